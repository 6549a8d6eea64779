// Stand-in for China Mobile MM in-app billing (SMS billing): receives the result of an order.
package mm.purchasesdk;

public interface OnPurchaseListener {
    void onBillingFinish(boolean paid, String msg);
}

// Stand-in for China Mobile MM in-app billing (SMS billing). No carrier here: every order answers
// unpaid unless a test set Purchase.paid.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    /** test hook: orders answer paid while true */
    public static boolean paid;
    private static final Purchase instance = new Purchase();

    public static Purchase getInstance() {
        return instance;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
    }

    public void order(Context context, String payCode, int count, String userData, boolean nextStep, OnPurchaseListener listener) {
        listener.onBillingFinish(paid, paid ? "订购成功" : "订购失败：未付费");
    }
}

/*
 * Receives billing results from the purchase SDK and hands them to the Ydmm module on the main
 * thread.
 */
package com.cybetec.pay.ydmm;

import com.cybetec.ABCSPay;
import com.cybetec.pay.Ydmm;

import mm.purchasesdk.OnPurchaseListener;

public class IAPListener implements OnPurchaseListener {
    private final IAPHandler handler;
    private final Ydmm pay;

    public IAPListener(IAPHandler handler, Ydmm pay) {
        this.handler = handler;
        this.pay = pay;
    }

    @Override
    public void onBillingFinish(final boolean paid, final String msg) {
        ABCSPay.log("计费结果", msg);
        // The result is logged on the calling thread. Posting through IAPHandler then runs
        // onSuccess or onFail on the main looper, whatever thread delivered the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    pay.onSuccess();
                } else {
                    pay.onFail(msg);
                }
            }
        });
    }
}

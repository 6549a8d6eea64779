/*
 * Payment channel over the mm.purchasesdk Purchase singleton. init registers the app id and key
 * and starts the SDK with an IAPListener, and buyOne places a one-unit order through it. Errors
 * thrown while starting the SDK or placing an order are passed to the matching handler.
 */
package com.cybetec.pay;

import android.content.Context;

import com.cybetec.ee.logic.LogicOrder;
import com.cybetec.ee.models.Config;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;
import com.cybetec.module.Pay;
import com.cybetec.pay.ydmm.IAPHandler;
import com.cybetec.pay.ydmm.IAPListener;

import mm.purchasesdk.Purchase;

public class Ydmm extends Pay {
    Purchase purchase;
    IAPListener iapListener;

    @Override
    public void init(Context context, Config config, final PaymentInitHandler paymentInitHandler) {
        super.init(context, config, paymentInitHandler);
        IAPHandler iapHandler = new IAPHandler(context);
        // The listener is given this instance and is reused by every order call.
        iapListener = new IAPListener(iapHandler, this);
        purchase = Purchase.getInstance();
        try {
            // A failure here is only printed, and init still goes on.
            purchase.setAppInfo(config.getAppid(), config.getAppkey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            purchase.init(context, iapListener);
        } catch (Exception e) {
            paymentInitHandler.onInitFail(e.toString());
        }
    }

    @Override
    public void buyOne(Context context, final LogicOrder order, final PaymentHandler paymentHandler) {
        super.buyOne(context, order, paymentHandler);
        try {
            // Quantity is fixed at 1, and extData is sent along with the service id.
            purchase.order(context, order.getServiceid(), 1, order.getExtData(), true, iapListener);
        } catch (Exception e) {
            e.printStackTrace();
            paymentHandler.onPaymentFail(e.toString());
        }
    }
}

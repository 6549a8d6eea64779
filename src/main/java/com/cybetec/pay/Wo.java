/*
 * Payment channel over the dcLoader Utils SDK. init sets the SDK up with the config's app and
 * company details and reports success right away, and buyOne sends a single-mode purchase. Results
 * come back through PayResultListener, which shows toasts and maps the SDK's flag to the handler
 * stored by buyOne.
 */
package com.cybetec.pay;

import android.content.Context;
import android.widget.Toast;

import com.cybetec.ABCSPay;
import com.cybetec.ee.logic.LogicOrder;
import com.cybetec.ee.models.Config;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;
import com.cybetec.module.Pay;
import com.unicom.dcLoader.Utils;

public class Wo extends Pay {

    /**
     * Kept from init so the listener can show toasts.
     */
    Context context;

    @Override
    public void init(Context context, Config config, PaymentInitHandler paymentInitHandler) {
        super.init(context, config, paymentInitHandler);
        this.context = context;
        ABCSPay.log(config.getAppid(), config.getCpCode(), config.getCpId(), config.getCompany(), config.getPhone(), config.getAppName());
        Utils.getInstances().init(context, config.getAppid(), config.getCpCode(), config.getCpId(), config.getCompany(), config.getPhone(), config.getAppName(), new PayResultListener());
        paymentInitHandler.onInitSuccess("");
    }

    @Override
    public void buyOne(Context context, LogicOrder order, PaymentHandler paymentHandler) {
        super.buyOne(context, order, paymentHandler);
        // Base info is set again on every purchase, before pay is called.
        Utils.getInstances().setBaseInfo(context, true, false, "http://203.0.113.11/order/cb/wo");
        ABCSPay.log(order.getServiceid(), order.getExtData(), order.getFeename(), order.getMoney() / 100 + "", order.getExtData(), order.getUname(), Utils.VacMode.single.toString());
        // The order's money is divided by 100 and sent as a string, and its extData fills two of
        // the arguments.
        Utils.getInstances().pay(context, order.getServiceid(), order.getExtData(), order.getFeename(), order.getMoney() / 100 + "", order.getExtData(), order.getUname(), Utils.VacMode.single, new PayResultListener());
    }

    /**
     * An inner class, so getHandler and getOrder read the enclosing Wo's handler and order set in
     * buyOne.
     */
    public class PayResultListener implements Utils.UnipayPayResultListener {
        @Override
        public void PayResult(String paycode, int flag, int subFlag, String error) {
            Toast.makeText(context, "flag=" + flag + ";code=" + paycode + ";error=" + error, Toast.LENGTH_LONG).show();
            // Flag 1 is success, 2 is failure and 3 is cancel; any other flag only shows the first
            // toast.
            switch (flag) {
                case 1:
                    Toast.makeText(context, "支付请求已提交,当收到短信表示您已充值成功", Toast.LENGTH_LONG).show();
                    getHandler().onPaymentSuccess(getOrder());
                    break;
                case 2:
                    Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
                    getHandler().onPaymentFail("支付失败");
                    break;
                case 3:
                    Toast.makeText(context, "支付取消", Toast.LENGTH_LONG).show();
                    getHandler().onPaymentFail("支付取消");
                    break;
            }
        }
    }
}

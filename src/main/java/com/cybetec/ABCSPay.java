/*
 * Keeps one Pay module per payment method in a process-wide singleton. init loads the module class
 * by name through reflection, initialises it and stores it under its method. submitOrder later
 * looks the module up by that same method string, so init has to have run for a method before an
 * order can use it.
 */
package com.cybetec;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cybetec.ee.logic.LogicOrder;
import com.cybetec.ee.models.Config;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;
import com.cybetec.module.Pay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付入口：每种支付方式(Config.getMethod()，即 com.cybetec.pay 下的模块类名)一个 Pay 模块
 */
public class ABCSPay {
    private static ABCSPay instance;
    private final Map<String, Pay> pays = new HashMap<String, Pay>();

    public static synchronized ABCSPay getInstance() {
        if (instance == null)
            instance = new ABCSPay();
        return instance;
    }

    public static void log(String... msg) {
        Log.d("ABCSPay", TextUtils.join(" ", msg));
    }

    public void init(Context context, Config config, PaymentInitHandler handler) {
        Pay pay;
        try {
            // Reflection needs a public no-argument constructor. Any exception here, including a
            // missing class or a class that is not a Pay, ends in onInitFail, and nothing is
            // stored.
            pay = (Pay) Class.forName("com.cybetec.pay." + config.getMethod()).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            handler.onInitFail(e.toString());
            return;
        }
        pay.init(context, config, handler);
        // The module is stored as soon as its init call returns, whatever it later reports to the
        // handler. A second init for the same method replaces the earlier module.
        pays.put(config.getMethod(), pay);
    }

    public void submitOrder(Context context, String method, String channel, String orderNo, String uname, String name,
                            String detail, int price, String company, String code, String cpId, PaymentHandler handler) {
        Pay pay = pays.get(method);
        if (pay == null) {
            handler.onPaymentFail("支付失败");
            return;
        }
        // code becomes the serviceid, name the feename, orderNo the extData and price the money.
        pay.buyOne(context, new LogicOrder(code, name, uname, orderNo, price), handler);
    }
}

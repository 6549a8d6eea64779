/*
 * WeChat payment channel: init builds a shared WxRealize from the config's app id. buyOne asks a
 * server over HTTP for a prepay code, then hands that code to WxRealize to start the payment.
 * Server replies with a bad status and network failures go straight to the payment handler.
 */
package com.cybetec.pay;

import android.content.Context;
import android.util.Log;

import com.cybetec.ee.logic.LogicOrder;
import com.cybetec.ee.models.Config;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;
import com.cybetec.module.Pay;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class Wechat extends Pay {
    /**
     * Static and created only in init, so buyOne needs init to have run on some instance first.
     */
    public static WxRealize wxRealize;
    private static final String Tag = "微信支付";

    @Override
    public void buyOne(Context context, final LogicOrder order, final PaymentHandler paymentHandler) {
        super.buyOne(context, order, paymentHandler);
        // Stored on WxRealize before the support check so that its later callbacks can report to
        // this purchase.
        wxRealize.handler = paymentHandler;
        wxRealize.order = order;
        if (!wxRealize.isSupportWxPay()) {
            paymentHandler.onPaymentFail("支付失败：未安装微信");
            return;
        }
        // The base address comes from the mj.pay system property, or the default if it is not set.
        // For service id 7 and user alice, the query ends in id=7&username=alice.
        String url = System.getProperty("mj.pay", "http://203.0.113.10:8080") + "/epay/WeiXinPay?method=prepay&game=mj&id=" + order.getServiceid() + "&username=" + order.getUname();
        Log.e(Tag, "发支付请求参数：" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                JSONObject jsonObject = JSONObject.parseObject(responseString);
                Log.e(Tag, "请求支付码获得：" + responseString);
                int state = jsonObject.getIntValue("status");
                String payCode = jsonObject.getString("msg");
                // Status 1 means msg holds the prepay code; any other status sends msg as the
                // failure text.
                if (state == 1) {
                    wxRealize.sendPayReq(payCode);
                } else {
                    paymentHandler.onPaymentFail(payCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                paymentHandler.onPaymentFail("支付失败");
            }
        });
    }

    @Override
    public void init(Context context, Config config, final PaymentInitHandler paymentInitHandler) {
        super.init(context, config, paymentInitHandler);
        wxRealize = new WxRealize();
        wxRealize.init(context, config.getAppid());
    }
}

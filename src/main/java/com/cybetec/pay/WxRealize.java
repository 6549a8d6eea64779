/*
 * Wraps one IWXAPI instance. init creates and registers it, isSupportWxPay checks the installed
 * app, and sendPayReq turns the server's prepay JSON into a PayReq and sends it. init must run
 * before the other methods, because they all dereference api.
 */
package com.cybetec.pay;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.cybetec.ee.models.Order;
import com.cybetec.handler.PaymentHandler;
import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.WxConstants;

/**
 * 微信 API 的封装；handler 和 order 留给支付结果的回调使用
 */
public class WxRealize {
    public PaymentHandler handler;
    public Order order;
    private IWXAPI api;

    public void init(Context context, String appId) {
        // A null appId falls back to the WxConstants value, which is then used for both creation
        // and registration.
        if (appId == null)
            appId = WxConstants.APP_ID;
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getCoreWxApi() {
        return api;
    }

    public boolean isSupportWxPay() {
        // Pay is possible only if the app is installed and its supported API level is at least the
        // SDK's pay constant.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    /** payCode: 服务器预支付返回的 JSON {appid, partnerid, prepayid, package, noncestr, timestamp, sign} */
    public void sendPayReq(String payCode) {
        // Any key missing from the JSON leaves the matching PayReq field null. The request is
        // still sent.
        JSONObject json = JSONObject.parseObject(payCode);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        api.sendReq(req);
    }
}

// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk) and the WeChat app behind it.
// WeChat counts as installed only with -Dmj.wx.installed=true. A sign-in request is answered with a fresh
// code and the errCode of -Dmj.wx.auth.errcode (default 0); a pay request is answered unpaid
// (ERR_USER_CANCEL) unless a test set WXAPIFactory.paid. As with WeChat, the answer starts
// <app package>.wxapi.WXEntryActivity (sign-in) or .wxapi.WXPayEntryActivity (pay), whose handleIntent reads it back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    /** test hook: pay requests answer paid while true */
    public static boolean paid;

    /**
     * appId and checkSignature are ignored here, while the WeChat SDK uses both to check the apps
     * involved.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            public boolean registerApp(String appId) {
                return isWXAppInstalled();
            }

            public boolean isWXAppInstalled() {
                return Boolean.getBoolean("mj.wx.installed");
            }

            public int getWXAppSupportAPI() {
                return isWXAppInstalled() ? Build.PAY_SUPPORTED_SDK_INT : 0;
            }

            // Any request is sent as it is; the WeChat SDK first runs the request's own argument
            // check and returns false when it fails.
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled())
                    return false;
                Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("wx.type", req.getType());
                if (req instanceof SendAuth.Req) {
                    intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
                    intent.putExtra("wx.errcode", Integer.getInteger("mj.wx.auth.errcode", 0));
                    intent.putExtra("wx.code", UUID.randomUUID().toString());
                } else {
                    intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                    intent.putExtra("wx.errcode", paid ? 0 : BaseResp.ErrCode.ERR_USER_CANCEL);
                }
                context.startActivity(intent);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int type = intent.getIntExtra("wx.type", 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra("wx.code");
                    resp = auth;
                } else if (type == 5) {
                    resp = new PayResp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("wx.errcode", BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

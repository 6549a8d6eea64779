/*
 * Activity that WeChat opens to deliver payment results. It passes its intent to the WeChat API,
 * which calls back onResp, then forwards the outcome to the handler and order stored on
 * Wechat.wxRealize and finishes. Requests are not handled and simply close it.
 */
package in.dalvino.mj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cybetec.pay.Wechat;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果的入口：把结果交给 Wechat.buyOne 设置的 handler
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Wechat.wxRealize.getCoreWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current when the running activity is reused for a later
		// result.
		setIntent(intent);
		Wechat.wxRealize.getCoreWxApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付的结果
		if (resp.getType() == 5) {
			// errCode 0 counts as success; a user cancel and every other code go to onPaymentFail,
			// each with its own message, and other response types only finish.
			if (resp.errCode == 0) {
				Wechat.wxRealize.handler.onPaymentSuccess(Wechat.wxRealize.order);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				Wechat.wxRealize.handler.onPaymentFail("支付取消");
			} else {
				Wechat.wxRealize.handler.onPaymentFail("支付失败");
			}
		}
		finish();
	}
}

/*
 * WeChat callback activity: each intent is passed to the shared WeChat API, which calls back onReq
 * or onResp. A successful authorization sends its code to the game server with a progress message
 * shown. Any other response maps its error code to a short toast. In every path the activity
 * finishes itself.
 */
package in.dalvino.mj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import in.MyApplication;
import in.dalvino.mj.platform.AndroidPlatformPayLogin;
import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.util.HttpUtils;
import in.dalvino.mj.platform.util.LogFast;

import net.sourceforge.simcpux.WxConstants;

/**
 * 微信回调的入口
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "微信登录相关的回调";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	/**
	 * 把 Intent 交给微信 API 处理，结果回调到本类
	 */
	private void handleIntent(Intent intent) {
		MyApplication.getWxRealize().getCoreWxApi().handleIntent(intent, this);
	}

	/**
	 * 先更新当前 Intent，再处理新的 Intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later calls to getIntent return this newest intent, not the one that first started the
		// activity.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are not handled; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogFast.info(TAG, "type: " + resp.getType() + "      openId: " + resp.openId + "       errCode: "
				+ resp.errCode + "      errStr: " + resp.errStr);

		String resultText = "登录结果：";

		// 1: 授权登录的回调
		if (resp.getType() == 1) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			LogFast.info(TAG, "url: " + authResp.url + "       code: " + authResp.code);

			if (resp.errCode == 0) {// 鉴权成功才有用
				Constant.platformCommon.showProgress("登录中。。");
				// The login result comes through the platform login callback. The activity
				// finishes at once, without waiting and without a toast.
				loginToGame(authResp);
				finish();
				return;
			}
		}

		// Any code not listed here is shown as an unknown error.
		if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			resultText = resultText + "取消";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
			resultText = resultText + "错误";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
			resultText = resultText + "发送请求失败";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
			resultText = resultText + "不支持错误";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
			resultText = resultText + "认证失败";
		} else {
			resultText = resultText + "未知错误";
		}

		Toast.makeText(this, resultText, Toast.LENGTH_SHORT).show();
		finish();
	}

	/** 请游戏服务器完成登录;code: 用来换取access_token的code。仅在ErrCode为0时有效 */
	private void loginToGame(SendAuth.Resp authResp) {
		RequestParams params = new RequestParams();
		params.put("appid", WxConstants.APP_ID);
		params.put("token", authResp.code);
		// The authorization code is sent under the key "token" to the mj.weichart base URL.
		// Constant.platformPayLogin must be an AndroidPlatformPayLogin, or the cast throws.
		HttpUtils.sendHttpRequestDoPost(System.getProperty("mj.weichart", "https://203.0.113.10:8010") + "/weichart", params,
				((AndroidPlatformPayLogin) Constant.platformPayLogin).getWxLoginCallBack());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

package in.dalvino.mj.platform;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.cybetec.ee.views.PaymentTypes;
import com.cybetec.ee.models.Order;
import com.cybetec.handler.PaymentHandler;
import com.fendatia.util.UtilCmd;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import http.HttpMgr;
import http.IHttpCallBackListener;
import in.MyApplication;
import in.dalvino.mj.platform.bean.Commodity;

import org.apache.http.Header;

/**
 * Android 平台的支付与登录
 */
public class AndroidPlatformPayLogin implements IPlatformPayLogin {
	private Activity activity;

	public AndroidPlatformPayLogin(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isSupportWxPay() {
		return MyApplication.getWxRealize().isSupportWxPay();
	}

	/** 微信授权登录，结果回调到 WXEntryActivity */
	@Override
	public void login(LoginType type) {
		if (type == LoginType.WX) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "qhmj";
					MyApplication.getWxRealize().getCoreWxApi().sendReq(req);
				}
			});
		}
	}

	@Override
	public void initPayCommodity() {
		HttpMgr.requestShopList(0, new IHttpCallBackListener() {
			@Override
			public void success(Object data) {
				Constant.listCommodities = JSON.parseArray((String) data, Commodity.class);
			}

			@Override
			public void error(Object data) {
			}

			@Override
			public void cancel(Object data) {
			}
		});
	}

	@Override
	public void showPay(final String commodityId, final String userName) {
		Constant.platformCommon.umengEvent("sendPay");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaymentTypes dialog = new PaymentTypes(activity, new PaymentHandler() {
					@Override
					public void onPaymentSuccess(Order order) {
						Constant.platformCommon.toast("支付成功！");
						Gdx.app.postRunnable(new Runnable() {
							@Override
							public void run() {
								UtilCmd.updateScore();
							}
						});
					}

					@Override
					public void onPaymentFail(String msg) {
						Constant.platformCommon.toast(msg);
					}
				});
				dialog.setName(commodityId);
				dialog.show();
			}
		});
	}

	/** 微信登录：游戏服务器返回 {"name":"..","pwd":".."}，用它登录游戏 */
	public TextHttpResponseHandler getCallBack() {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Constant.platformCommon.hideProgress();
				JSONObject json = JSON.parseObject(responseString);
				Constant.isTposUser = true;
				UtilCmd.User.aotoLoginSI(json.getString("name"), json.getString("pwd"));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Constant.platformCommon.hideProgress();
				Constant.platformCommon.toast("登录失败！");
			}
		};
	}
}

/*
 * Handles WeChat login and in-game purchases on Android. The constructor loads the payment config
 * from assets and initialises the payment SDK once per configured method. showPay later builds a
 * payment dialog from that config with one entry per method, and a successful payment refreshes
 * the score on the libGDX thread. initPayCommodity fetches the shop list from the game server into
 * Constant.listCommodities, and getWxLoginCallBack supplies the handler that turns the server's
 * answer to a WeChat login into a game login.
 */
package in.dalvino.mj.platform;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.badlogic.gdx.Gdx;
import com.cybetec.ABCSPay;
import com.cybetec.ee.views.PaymentTypes;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Code;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.MallOrder;
import com.cybetec.ee.models.Order;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import http.HttpMgr;
import http.IHttpCallBackListener;
import in.MyApplication;
import in.dalvino.mj.platform.bean.Commodity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Android 平台的支付与登录
 */
public class AndroidPlatformPayLogin implements IPlatformPayLogin {
	private Activity activity;
	/**
	 * Set once in the constructor and only read afterwards; showPay depends on every part of it.
	 */
	private PayConfig payConfig;

	/** 支付配置 assets/ee_pay.json：各支付方式，以及每个商品的名称、价格和各支付方式的计费代码 */
	static class PayConfig {
		App app;
		Mall mall;
		List<Config> configs;
		/**
		 * Keyed by commodity id; showPay expects every id it is given to be present here and in
		 * codes.
		 */
		Map<String, com.cybetec.ee.models.Commodity> commodities;
		/**
		 * Maps a commodity id, then a payment method name, to the billing code that method uses
		 * for that commodity.
		 */
		Map<String, Map<String, Code>> codes;
	}

	/** 读取支付配置，每种支付方式初始化一次 */
	public AndroidPlatformPayLogin(Activity activity) {
		this.activity = activity;
		// SupportNonPublicField lets fastjson fill PayConfig's package-private fields directly; a
		// missing or unreadable file becomes an IllegalStateException, so the object is never
		// built without a config.
		try (InputStream in = activity.getAssets().open("ee_pay.json")) {
			payConfig = JSON.parseObject(in, PayConfig.class, Feature.SupportNonPublicField);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Each method is initialised on its own; a failed init is only logged, and that method is
		// still added to the dialog in showPay.
		for (Config config : payConfig.configs) {
			ABCSPay.getInstance().init(activity, config, new PaymentInitHandler() {
				@Override
				public void onInitSuccess(String msg) {
				}

				@Override
				public void onInitFail(String msg) {
					ABCSPay.log("初始化失败", msg);
				}
			});
		}
	}

	@Override
	public boolean isSupportWxPay() {
		return MyApplication.getWxRealize().isSupportWxPay();
	}

	/** 微信授权登录，结果回调到 WXEntryActivity */
	@Override
	public void login(LoginType type) {
		// Only the WX type does anything; any other value, including null, is ignored.
		if (type == LoginType.WX) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SendAuth.Req req = new SendAuth.Req();
					// The snsapi_userinfo scope asks WeChat for the user's profile, and the state
					// string is echoed back with the response.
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
				// The body is parsed into Commodity beans, then the shop view refresh is posted to
				// the libGDX thread and runs only if a shop view exists.
				Constant.listCommodities = JSON.parseArray((String) data, Commodity.class);
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (GlobalData.shopView != null)
							GlobalData.shopView.updateView();
					}
				});
			}

			// Errors and cancels leave Constant.listCommodities as it was.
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
				PaymentHandler handler = new PaymentHandler() {
					@Override
					public void onPaymentSuccess(Order order) {
						// Success shows a toast and posts the score refresh to the libGDX thread;
						// failure just shows the SDK's message.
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
				};
				PaymentTypes dialog = new PaymentTypes(activity, handler);
				com.cybetec.ee.models.Commodity commodity = payConfig.commodities.get(commodityId);
				dialog.setName(commodity.getName());
				dialog.setDetail(commodity.getDetail());
				// The order id is the commodity id plus the current time in milliseconds, e.g.
				// commodity 3 at time 1234 gives 3-1234, so purchases made in different
				// milliseconds get different ids.
				MallOrder mallOrder = new MallOrder(commodityId + "-" + System.currentTimeMillis());
				for (Config config : payConfig.configs) {
					// Adds one payment method per config, each carrying the billing code that
					// method has for this commodity.
					dialog.addMethod(activity, config, payConfig.app, mallOrder, commodity, payConfig.mall,
							payConfig.codes.get(commodityId).get(config.getMethod()), userName, handler);
				}
				dialog.show();
			}
		});
	}

	/** 微信登录：游戏服务器返回 {"name":"..","pwd":".."}，用它登录游戏 */
	public TextHttpResponseHandler getWxLoginCallBack() {
		return new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Constant.platformCommon.hideProgress();
				// Expects a JSON object with name and pwd; the user is flagged as third-party
				// before the automatic login starts.
				JSONObject json = JSON.parseObject(responseString);
				Constant.isThirdPartyUser = true;
				UtilCmd.User.autoLoginSI(json.getString("name"), json.getString("pwd"));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// Both outcomes hide the progress dialog first.
				Constant.platformCommon.hideProgress();
				Constant.platformCommon.toast("登录失败！");
			}
		};
	}
}

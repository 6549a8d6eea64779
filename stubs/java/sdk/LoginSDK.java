// Stand-in for the social sign-in SDK (QQ / Weibo). No OAuth: login signs in with the game account
// the system property mj.login.account names ("name:pwd", pwd as the game server stores it) and
// calls loginError() when it is not set. Results come on the UI thread.
package sdk;

import android.app.Activity;

public class LoginSDK {
	private Activity activity;
	private LoginSDKHandler handler;

	public LoginSDK(Activity activity, String apiKey) {
		this.activity = activity;
	}

	public void setBaiduSDKHandler(LoginSDKHandler handler) {
		this.handler = handler;
	}

	public void login(String mediaType) {
		final String account = System.getProperty("mj.login.account");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int i = account == null ? -1 : account.indexOf(':');
				if (i < 0)
					handler.loginError();
				else
					handler.loginSuccess(account.substring(0, i), account.substring(i + 1));
			}
		});
	}
}

// Stand-in for the social sign-in SDK's (QQ / Weibo) result callback.
package sdk;

public interface LoginSDKHandler {
	void loginSuccess(String name, String pwd);

	void loginError();

	void shareSuccess(String type);

	void bindSuccess(String name, String pwd);

	void bindError();
}

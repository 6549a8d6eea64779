/*
 * Platform calls for login and payment; showPay takes a commodity id that the platform's payment
 * config must know.
 */
package in.dalvino.mj.platform;

/**
 * 平台支付与登录
 */
public interface IPlatformPayLogin {
	enum LoginType {
		WX
	}

	boolean isSupportWxPay();

	void login(LoginType type);

	/** 获取商品列表，放入 Constant.listCommodities */
	void initPayCommodity();

	void showPay(String commodityId, String userName);
}

/*
 * Callback pair that reports whether a payment module finished initialising.
 */
package com.cybetec.handler;

/**
 * @说明 支付模块初始化回调
 *
 */
public interface PaymentInitHandler {
	void onInitSuccess(String msg);

	void onInitFail(String msg);
}

/*
 * Callback pair that a payment module uses to report the outcome of one order.
 */
package com.cybetec.handler;

import com.cybetec.ee.models.Order;

/**
 * @说明 支付结果回调
 *
 */
public interface PaymentHandler {
	void onPaymentSuccess(Order order);

	void onPaymentFail(String msg);
}

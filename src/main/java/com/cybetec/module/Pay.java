/*
 * Base payment channel that the channel subclasses extend. init only logs the channel's name and
 * app id, and buyOne logs the order and stores its handler and order. onSuccess and onFail pass
 * results to that stored handler, so they depend on buyOne having run first. The other hooks do
 * nothing here.
 */
package com.cybetec.module;

import android.content.Context;

import com.cybetec.ABCSPay;
import com.cybetec.ee.logic.LogicOrder;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Order;
import com.cybetec.handler.PaymentHandler;
import com.cybetec.handler.PaymentInitHandler;

public class Pay {
    private PaymentHandler handler;
    private Order order;

    public void init(Context context, Config config, final PaymentInitHandler paymentInitHandler) {
        ABCSPay.log("初始化", getClass().getName(), config.getName(), config.getAppid());
    }

    /**
     * Subclasses call this first so that getHandler and getOrder return the current purchase when
     * their callbacks fire.
     */
    public void buyOne(Context context, final LogicOrder order, final PaymentHandler handler) {
        ABCSPay.getInstance();
        ABCSPay.log(order.getServiceid(), order.getFeename());
        setHandler(handler);
        setOrder(order);
    }

    public void moreGame(Context context) {
    }

    public void exit(Context context) {
    }

    public void login(Context context) {
    }

    public void showFubiao(Context context) {
    }

    public void hideFubiao() {
    }

    public PaymentHandler getHandler() {
        return handler;
    }

    public void setHandler(PaymentHandler handler) {
        this.handler = handler;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void onSuccess(){
        getHandler().onPaymentSuccess(getOrder());
    }

    public void onFail(String msg){
        getHandler().onPaymentFail(msg);
    }
}

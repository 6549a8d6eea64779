/*
 * Wraps one order number string that is set at construction and has no setter.
 */
package com.cybetec.ee.models;

/**
 * 商城订单号
 */
public class MallOrder {
    private String order;

    public MallOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }
}

package com.cybetec.ee.models;

/**
 * 商城订单号
 */
public class MallOrder {
    private String order;

    public String getOrder() {
        return order;
    }
}

/*
 * Holds a name, a detail and an int price, each exposed through a getter with no setter.
 */
package com.cybetec.ee.models;

/**
 * 商品，price 单位为分
 */
public class Commodity {
    private String name;
    private String detail;
    private int price;

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public int getPrice() {
        return price;
    }
}

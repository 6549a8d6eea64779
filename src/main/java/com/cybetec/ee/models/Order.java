/*
 * Payment order data. Its fields are protected so that subclasses such as LogicOrder can fill
 * them, while this class offers getters only.
 */
package com.cybetec.ee.models;

/**
 * 订单：serviceid 是支付方式的计费代码，extData 是商城订单号，money 单位为分
 */
public class Order {
    protected String serviceid;
    protected String feename;
    protected String uname;
    protected String extData;
    protected int money;

    public String getServiceid() {
        return serviceid;
    }

    public String getFeename() {
        return feename;
    }

    public String getUname() {
        return uname;
    }

    public String getExtData() {
        return extData;
    }

    public int getMoney() {
        return money;
    }
}

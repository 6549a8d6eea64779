/*
 * Read-only settings for one payment method, with a getter for each field and no setters.
 */
package com.cybetec.ee.models;

/**
 * 一种支付方式的配置，method 是 com.cybetec.pay 下的模块类名(Wechat、Wo、Ydmm)
 */
public class Config {
    /**
     * ABCSPay.init prefixes this with com.cybetec.pay and instantiates the result, so it must be a
     * simple class name whose class has a public no-argument constructor. It is also the key that
     * submitOrder looks up, so both calls must use the same string.
     */
    private String method;
    private String name;
    private String detail;
    private String icon;
    private String appid;
    private String appkey;
    private String cpCode;
    private String cpId;
    private String company;
    private String phone;
    private String appName;

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCompany() {
        return company;
    }

    public String getPhone() {
        return phone;
    }

    public String getAppName() {
        return appName;
    }
}

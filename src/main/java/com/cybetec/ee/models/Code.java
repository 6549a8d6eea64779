/*
 * Holds a single icode string, exposed only through a getter.
 */
package com.cybetec.ee.models;

/**
 * 某支付方式下商品的计费代码
 */
public class Code {
    private String icode;

    public String getIcode() {
        return icode;
    }
}

/*
 * Builds an Order in one call by setting every protected Order field from the constructor
 * arguments.
 */
package com.cybetec.ee.logic;

import com.cybetec.ee.models.Order;

public class LogicOrder extends Order {

    public LogicOrder(String serviceid, String feename, String uname, String extData, int money) {
        this.serviceid = serviceid;
        this.feename = feename;
        this.uname = uname;
        this.extData = extData;
        this.money = money;
    }
}

/*
 * Holds a single company string, exposed only through a getter.
 */
package com.cybetec.ee.models;

public class Mall {
    private String company;

    public String getCompany() {
        return company;
    }
}

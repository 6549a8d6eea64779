/*
 * Holds a single channel string, exposed only through a getter.
 */
package com.cybetec.ee.models;

public class App {
    private String channel;

    public String getChannel() {
        return channel;
    }
}

/*
 * Holder for a single token String with a getter and setter.
 */
package com.raldator.aiche_fenxiao.bean;

public class Token {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

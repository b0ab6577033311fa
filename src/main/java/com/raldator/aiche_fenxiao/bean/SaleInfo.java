/*
 * Holder wrapping just a list of sales orders, stored by reference without copying.
 */
package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class SaleInfo {

    private List<Performance> orders;

    public List<Performance> getOrders() {
        return orders;
    }

    public void setOrders(List<Performance> orders) {
        this.orders = orders;
    }
}

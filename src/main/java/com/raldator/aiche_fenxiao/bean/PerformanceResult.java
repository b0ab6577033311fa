/*
 * Holder for a sales summary: total sale and goal as doubles, the commission as text, and the list
 * of orders behind them.
 */
package com.raldator.aiche_fenxiao.bean;

import java.util.List;

/**
 * royalty is numeric text, null or empty when there is no commission policy.
 */
public class PerformanceResult {

    private double sale;
    private String royalty;
    private double goal;
    /**
     * The setter stores the list reference as given, and it stays null until set, so callers
     * iterating it need a null check.
     */
    private List<Performance> orders;

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }

    public String getRoyalty() {
        return royalty;
    }

    public void setRoyalty(String royalty) {
        this.royalty = royalty;
    }

    public double getGoal() {
        return goal;
    }

    public void setGoal(double goal) {
        this.goal = goal;
    }

    public List<Performance> getOrders() {
        return orders;
    }

    public void setOrders(List<Performance> orders) {
        this.orders = orders;
    }
}

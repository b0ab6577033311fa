package com.raldator.aiche_fenxiao.bean;

/**
 * goal is numeric text, null or empty when no goal is set.
 */
public class Goal {

    private String goal;
    private double sale;

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }
}

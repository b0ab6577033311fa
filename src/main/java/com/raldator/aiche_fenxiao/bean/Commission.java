package com.raldator.aiche_fenxiao.bean;

public class Commission {

    private int month;
    private double money;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}

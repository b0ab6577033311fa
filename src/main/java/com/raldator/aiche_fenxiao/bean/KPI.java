/*
 * Holder for one month's plan numbers: the month plus planned counts of new distribution members,
 * sales and new customers, all ints with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

public class KPI {

    /**
     * month is an int with no range check here; unset, it reads 0, as do all three plan counts.
     */
    private int month;
    private int newDistributionMemberPlan;
    private int salesPlan;
    private int newCustomerPlan;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getNewDistributionMemberPlan() {
        return newDistributionMemberPlan;
    }

    public void setNewDistributionMemberPlan(int newDistributionMemberPlan) {
        this.newDistributionMemberPlan = newDistributionMemberPlan;
    }

    public int getSalesPlan() {
        return salesPlan;
    }

    public void setSalesPlan(int salesPlan) {
        this.salesPlan = salesPlan;
    }

    public int getNewCustomerPlan() {
        return newCustomerPlan;
    }

    public void setNewCustomerPlan(int newCustomerPlan) {
        this.newCustomerPlan = newCustomerPlan;
    }
}

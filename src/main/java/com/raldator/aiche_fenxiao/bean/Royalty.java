/*
 * Holds a sale amount, a royalty amount and a list of Double values.
 */
package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class Royalty {
    private double sale;
    private double royalty;
    private List<Double> royalties;

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }

    public double getRoyalty() {
        return royalty;
    }

    public void setRoyalty(double royalty) {
        this.royalty = royalty;
    }

    public List<Double> getRoyalties() {
        return royalties;
    }

    /**
     * The list reference is stored and returned as is, so changes a caller makes to it show
     * through later getRoyalties calls.
     */
    public void setRoyalties(List<Double> royalties) {
        this.royalties = royalties;
    }
}

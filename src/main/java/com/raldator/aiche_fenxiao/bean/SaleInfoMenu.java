package com.raldator.aiche_fenxiao.bean;

/**
 * One row of the sales detail list: a month title (isTitle, title) or an order (performance).
 */
public class SaleInfoMenu {

    private String title;
    private Performance performance;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Performance getPerformance() {
        return performance;
    }

    public void setPerformance(Performance performance) {
        this.performance = performance;
    }

    private boolean isTitle;

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}

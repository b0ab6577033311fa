package com.raldator.aiche_fenxiao.bean;

/**
 * month is the zero-based index of the goal in the yearly list.
 */
public class Target {

    private Goal goal;
    private int month;

    public Goal getGoal() {
        return goal;
    }

    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }
}

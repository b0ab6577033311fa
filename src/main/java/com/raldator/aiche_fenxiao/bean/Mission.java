/*
 * Holder for one scheduled task: a title, a comment, a reminder time kept as text and a weekday
 * index, with plain accessors and no validation.
 */
package com.raldator.aiche_fenxiao.bean;

/**
 * week is an index into StaticData.week (0 = Sunday).
 */
public class Mission {

    private String comment;
    private String title;
    private String reminderTime;
    /**
     * No bounds check: a value outside 0 to 6 is stored as given.
     */
    private int week;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}

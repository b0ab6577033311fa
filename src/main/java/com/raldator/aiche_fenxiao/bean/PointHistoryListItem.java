/*
 * Holder for one points history row: a creation time, the point change as text and a description,
 * with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

/**
 * createAt is "date time", split at the space.
 */
public class PointHistoryListItem {

    private String createAt;
    /**
     * point is text, not a number, so any sum or sign check needs parsing first.
     */
    private String point;
    private String description;

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

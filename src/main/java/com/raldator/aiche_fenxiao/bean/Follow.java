/*
 * Mutable holder for one follow-up record: a level, a creation time and a comment, all kept as
 * text with plain getters and setters and no checks.
 */
package com.raldator.aiche_fenxiao.bean;

public class Follow {

    private String level;
    private String createAt;
    private String comment;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}

/*
 * Holder for one ordinary message: its id, a second target id, a type name, text, a creation time
 * and a read flag, all with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

/**
 * type is a MessageType name.
 */
public class NormalMessage {

    private long id;
    private long targetId;
    private String type;
    private String comment;
    private String createAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * read starts false, so a message counts as unread until setRead(true) is called.
     */
    private boolean read;

    public boolean getRead() {
        return read;
    }

    /**
     * Same value as getRead(); callers use both forms (read and isRead).
     */
    public boolean isRead() {
        return read;
    }

    /**
     * The single setter behind both getRead() and isRead().
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}

/*
 * Serializable holder for one system notice: a long id, a title, content, a creation time and a
 * read flag, with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;

public class SystemMessage implements Serializable {

    private long id;
    private String title;
    private String content;
    private String createAt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    /**
     * read starts false, so a notice stays unread until setRead(true); it is serialized along with
     * the other fields.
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
     * The one setter behind getRead() and isRead().
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}

/*
 * Serializable holder for one training item: an int id, a title, content, a creation time, a type
 * string and a video reference, with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;

/**
 * type is "VIDEO", "TEXT" or "ATTACHMENT".
 */
public class Train implements Serializable {

    /**
     * id reads 0 until set.
     */
    private int id;
    private String title;
    private String content;
    private String createAt;
    /**
     * type is a free String: nothing here rejects a value outside the three named ones, and it is
     * null until set.
     */
    private String type;
    private String video;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}

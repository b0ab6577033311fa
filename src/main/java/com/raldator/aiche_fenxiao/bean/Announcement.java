package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;

public class Announcement implements Serializable {

    private String title;
    private String content;
    private String createAt;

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
}

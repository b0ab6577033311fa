package com.raldator.aiche_fenxiao.bean;

/**
 * One row of the contact list: a department title (isTitle, title) or a seller (userInfo).
 */
public class ContactItem {

    private String title;
    private UserInfo userInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    private boolean isTitle;

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}

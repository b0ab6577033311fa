/*
 * Holds one menu entry's int imageRs, String textRs and int msgNum through plain getters and
 * setters with no checks, and msgNum reads 0 until set.
 */
package com.raldator.aiche_fenxiao.bean;

public class Menu {
    private int imageRs;
    private String textRs;
    private int msgNum;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public int getImageRs() {
        return imageRs;
    }

    public void setImageRs(int imageRs) {
        this.imageRs = imageRs;
    }

    public String getTextRs() {
        return textRs;
    }

    public void setTextRs(String textRs) {
        this.textRs = textRs;
    }
}

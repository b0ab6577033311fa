/*
 * Holder for one past reservation: brand, series and car names, the planned arrival time, when the
 * booking was made and a comment, all Strings with plain accessors and no checks.
 */
package com.raldator.aiche_fenxiao.bean;

public class ReservationHistoryItem {

    private String brandName;
    private String seriesName;
    private String carName;
    /**
     * Both appointmentArriveAt and createAt are raw text with no parsing here, so any ordering or
     * formatting of times must parse them first.
     */
    private String appointmentArriveAt;
    private String createAt;
    private String comment;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getAppointmentArriveAt() {
        return appointmentArriveAt;
    }

    public void setAppointmentArriveAt(String appointmentArriveAt) {
        this.appointmentArriveAt = appointmentArriveAt;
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

/*
 * Holder for one sales order: brand, series and car names, the transaction date as text, the
 * ticket price and a logo reference, with plain getters and setters.
 */
package com.raldator.aiche_fenxiao.bean;

public class Performance {

    private String brand;
    private String series;
    private String car;
    private String dateRealTranstion;
    /**
     * priceTicket is a double, so amounts carry binary floating-point rounding; summing many
     * orders can show tiny fractions, as 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double priceTicket;
    private String logo;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getDateRealTranstion() {
        return dateRealTranstion;
    }

    public void setDateRealTranstion(String dateRealTranstion) {
        this.dateRealTranstion = dateRealTranstion;
    }

    public double getPriceTicket() {
        return priceTicket;
    }

    public void setPriceTicket(double priceTicket) {
        this.priceTicket = priceTicket;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}

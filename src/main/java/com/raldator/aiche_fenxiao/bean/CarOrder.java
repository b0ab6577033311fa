package com.raldator.aiche_fenxiao.bean;

public class CarOrder {

    private int id;
    private String userName;
    private String userPhone;
    private String province;
    private String city;
    private String brand;
    private String series;
    private String car;
    private double priceDeposit;
    private double priceTicket;
    private double priceInsurance;
    private double pricePlate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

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

    public double getPriceDeposit() {
        return priceDeposit;
    }

    public void setPriceDeposit(double priceDeposit) {
        this.priceDeposit = priceDeposit;
    }

    public double getPriceTicket() {
        return priceTicket;
    }

    public void setPriceTicket(double priceTicket) {
        this.priceTicket = priceTicket;
    }

    public double getPriceInsurance() {
        return priceInsurance;
    }

    public void setPriceInsurance(double priceInsurance) {
        this.priceInsurance = priceInsurance;
    }

    public double getPricePlate() {
        return pricePlate;
    }

    public void setPricePlate(double pricePlate) {
        this.pricePlate = pricePlate;
    }
}

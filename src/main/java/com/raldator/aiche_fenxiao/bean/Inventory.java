/*
 * Serializable holder for one vehicle in stock: brand, series, product and shop names, the VIN,
 * exterior and interior text, a brand image reference, a status string, shop and vehicle ids and a
 * transfer flag. Every member is a plain getter or setter with no validation.
 */
package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;

/**
 * Java serialization needs every field to be serializable; all current fields are Strings or
 * primitives, so adding a field of a non-serializable type would make writing an instance throw
 * NotSerializableException.
 */
public class Inventory implements Serializable {

    private String brandName;
    private String seriesName;
    private String productName;
    private String shopName;
    private String vin;
    private String vehicleExterior;
    private String vehicleInterior;
    private String brandImg;
    private String status;
    /**
     * The int ids read 0 until set, so 0 can't be told apart from an unset id.
     */
    private int shopId;
    private int vehicleId;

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getVehicleExterior() {
        return vehicleExterior;
    }

    public void setVehicleExterior(String vehicleExterior) {
        this.vehicleExterior = vehicleExterior;
    }

    public String getVehicleInterior() {
        return vehicleInterior;
    }

    public void setVehicleInterior(String vehicleInterior) {
        this.vehicleInterior = vehicleInterior;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public void setBrandImg(String brandImg) {
        this.brandImg = brandImg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    /**
     * Declared after the accessors above but still part of the serialized state; it is false until
     * set.
     */
    private boolean isTransfer;

    public boolean isTransfer() {
        return isTransfer;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }
}

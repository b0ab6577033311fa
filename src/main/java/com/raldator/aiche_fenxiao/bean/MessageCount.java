/*
 * Holds per-category message counts that fastjson reads from JSON. Each @JSONField binds an
 * uppercase key to an Integer field with a different name, so the JSON keys and the Java names do
 * not match. The fields are boxed Integers, so a field whose key never arrives stays null instead
 * of 0.
 */
package com.raldator.aiche_fenxiao.bean;

import com.alibaba.fastjson.annotation.JSONField;

/***************************************
 功能描述：各消息数量
 ****************************************/

public class MessageCount {

    /**
     * Only the key in name must match the payload; the Java field and its accessors can be renamed
     * without touching the JSON mapping.
     */
    @JSONField(name = "BROADCAST_NOTICE")
    private Integer companyNotice;

    @JSONField(name = "CUSTOMER_ASSIGNMENT")
    private Integer customerAssignment;

    @JSONField(name = "ORDER_AUDIT")
    private Integer orderAudit;

    @JSONField(name = "VEHICLE_PURCHASE")
    private Integer purchaseRequest;

    @JSONField(name = "VEHICLE_STORAGE_TRANSITION")
    private Integer storageTransitionRequest;

    @JSONField(name = "VEHICLE_ACTIVITY")
    private Integer vehicleActivity;

    @JSONField(name = "PERFORMANCE_PLAN")
    private Integer performancePlan;

    /**
     * Getters return Integer and may return null; assigning that result to an int unboxes it and
     * throws NullPointerException.
     */
    public Integer getCompanyNotice() {
        return companyNotice;
    }

    public void setCompanyNotice(Integer companyNotice) {
        this.companyNotice = companyNotice;
    }

    public Integer getCustomerAssignment() {
        return customerAssignment;
    }

    public void setCustomerAssignment(Integer customerAssignment) {
        this.customerAssignment = customerAssignment;
    }

    public Integer getOrderAudit() {
        return orderAudit;
    }

    public void setOrderAudit(Integer orderAudit) {
        this.orderAudit = orderAudit;
    }

    public Integer getPurchaseRequest() {
        return purchaseRequest;
    }

    public void setPurchaseRequest(Integer purchaseRequest) {
        this.purchaseRequest = purchaseRequest;
    }

    public Integer getStorageTransitionRequest() {
        return storageTransitionRequest;
    }

    public void setStorageTransitionRequest(Integer storageTransitionRequest) {
        this.storageTransitionRequest = storageTransitionRequest;
    }

    public Integer getVehicleActivity() {
        return vehicleActivity;
    }

    public void setVehicleActivity(Integer vehicleActivity) {
        this.vehicleActivity = vehicleActivity;
    }

    public Integer getPerformancePlan() {
        return performancePlan;
    }

    /**
     * Setters accept null, which puts a count back into the unset state.
     */
    public void setPerformancePlan(Integer performancePlan) {
        this.performancePlan = performancePlan;
    }

}

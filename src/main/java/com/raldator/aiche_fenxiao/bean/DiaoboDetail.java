/*
 * Plain data holder for one record that ties a source shop and a target shop, a vehicle, a car and
 * a request with its comments together. Each private field has a getter and setter that store or
 * return the value unchanged, with no other logic. Ids are int, so an id never set reads 0 rather
 * than null, while String fields never set read null.
 */
package com.raldator.aiche_fenxiao.bean;

/***************************************
 功能描述：车辆调拨详情
 ****************************************/

public class DiaoboDetail {
    private String vin;
    /**
     * status is a String, not an enum, so any text is accepted and comparisons must match it
     * exactly.
     */
    private String status;
    /**
     * operator is an int while requestor is a String, so the two cannot be compared directly.
     */
    private int operator;
    private String processorComment;
    /**
     * int that defaults to 0 when never set, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int auditTimes;
    private String fromShopName;
    private String seriesName;
    private String brandName;
    private int reqId;
    private String no;
    /**
     * createAt stays a String; no parsing or time zone handling happens here.
     */
    private String createAt;
    private String neiSe;
    private String requestor;
    private String carName;
    private int vehicleId;
    private String requestorComment;
    private String waiSe;
    private int carId;

    /**
     * toShopId and fromShopId pair with toShopName and fromShopName, but each is set on its own
     * and nothing keeps an id and its name in step.
     */
    private int toShopId;
    private int fromShopId;


    public String getProcessorComment() {
        return processorComment;
    }

    public void setProcessorComment(String processorComment) {
        this.processorComment = processorComment;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequestor() {
        return requestor;
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getRequestorComment() {
        return requestorComment;
    }

    public void setRequestorComment(String requestorComment) {
        this.requestorComment = requestorComment;
    }

    /**
     * Declared among the accessors; where a field sits in the class does not change behaviour.
     */
    private String toShopName;

    public String getToShopName() {
        return toShopName;
    }

    public void setToShopName(String toShopName) {
        this.toShopName = toShopName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public int getVehicleOrderId() {
        return vehicleOrderId;
    }

    public void setVehicleOrderId(int vehicleOrderId) {
        this.vehicleOrderId = vehicleOrderId;
    }

    /**
     * Declared after its getter and setter, which Java allows because methods can use fields
     * declared anywhere in the class.
     */
    private int vehicleOrderId;


    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getReqId() {
        return reqId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public String getNeiSe() {
        return neiSe;
    }

    public void setNeiSe(String neiSe) {
        this.neiSe = neiSe;
    }

    public String getWaiSe() {
        return waiSe;
    }

    public void setWaiSe(String waiSe) {
        this.waiSe = waiSe;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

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

    public String getFromShopName() {
        return fromShopName;
    }

    public void setFromShopName(String fromShopName) {
        this.fromShopName = fromShopName;
    }

    /**
     * Returns 0 for a record whose count was never set.
     */
    public int getAuditTimes() {
        return auditTimes;
    }

    public void setAuditTimes(int auditTimes) {
        this.auditTimes = auditTimes;
    }

    public int getToShopId() {
        return toShopId;
    }

    public void setToShopId(int toShopId) {
        this.toShopId = toShopId;
    }

    public int getFromShopId() {
        return fromShopId;
    }

    public void setFromShopId(int fromShopId) {
        this.fromShopId = fromShopId;
    }
}

/*
 * Data holder for one order's details: ids, status text, vehicle text fields, many price amounts,
 * date strings, contact fields and three picture lists. Each accessor only reads or writes its
 * field, with no checks or derived values. The class and its nested PicsBean implement
 * Serializable, so a whole instance with its lists can go through Java serialization, for example
 * as an Intent extra.
 */
package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes it, and bytes written by the old shape then fail to read back.
 */
public class CarOrderDetail implements Serializable {

    /**
     * A wrapper Boolean, so it stays null when never set. Code that unboxes getApply() into a
     * boolean throws NullPointerException on null.
     */
    private Boolean apply;
    private String sellerName;
    /**
     * Held as text, unlike the double price fields, so it must be parsed before any arithmetic and
     * may fail to parse.
     */
    private String recommendedPrice;
    /**
     * id, vehicleId and stageTime are wrapper Integers that can be null. The primitive ids such as
     * buyerId read as 0 when absent.
     */
    private Integer id;
    private String no;
    private int buyerId;
    private int sellerId;
    private int shopId;
    /**
     * Free text with no set of allowed values enforced here. Comparisons against it must match the
     * exact string.
     */
    private String status;
    private String refuseReason;
    private Integer vehicleId;
    private int carId;
    private String brand;
    private String series;
    private String car;
    private String serveName;
    /**
     * Amounts are binary doubles, so sums of several fields can carry tails: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double price;
    private String deliveryLocation;
    private String otherConfiguration;
    private int extraServeId;
    private int point;
    private String description;
    private String approach;
    private String comment;
    private String priceTicketNote;
    private double priceFirst;
    private double priceCash;
    private double priceRetainage;
    /**
     * Dates are kept as raw strings with no parsing or format check.
     */
    private String datePriceRetainage;
    /**
     * An Integer, so a missing value stays null rather than 0.
     */
    private Integer stageTime;
    private double priceStage;
    /**
     * This group of doubles shares names with Baoxian's int fields. jiaoQiangXian belongs with it
     * but is declared last.
     */
    private double cheSunXian;
    private double diSanZeRenXian;
    private double cheShangZuoWeiXian;
    private double buJiMianPeiXian;
    private double daoQiangXian;
    private double boLiXian;
    private double huaHenXian;
    private double ziRanXian;
    private double gouZhiShuiYuJi;
    private double cheChuanShui;
    private double shangPaiFeiYong;
    private String userName;
    private String userPhone;
    private String datePlanTranstion;
    private String dateRealTranstion;
    /**
     * Stored as a double beside priceTicketDx, which is a String. The two fields are set
     * independently, and nothing keeps them in agreement.
     */
    private double priceTicket;
    private String priceTicketDx;
    private double priceDeposit;
    private String invoiceType;
    private double priceInsurance;
    private double priceFine;
    private double pricePlate;
    private String createAt;
    private String updateAt;
    private String neiSe;
    private String waiSe;
    private double jiaoQiangXian;

    /**
     * Returns the boxed value, which may be null.
     */
    public Boolean getApply() {
        return apply;
    }

    public void setApply(Boolean apply) {
        this.apply = apply;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getRecommendedPrice() {
        return recommendedPrice;
    }

    public void setRecommendedPrice(String recommendedPrice) {
        this.recommendedPrice = recommendedPrice;
    }

    /**
     * May return null when no id was set.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    /**
     * May return null when no vehicleId was set.
     */
    public Integer getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Integer vehicleId) {
        this.vehicleId = vehicleId;
    }
    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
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

    public String getDatePlanTranstion() {
        return datePlanTranstion;
    }

    public void setDatePlanTranstion(String datePlanTranstion) {
        this.datePlanTranstion = datePlanTranstion;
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

    public String getPriceTicketDx() {
        return priceTicketDx;
    }

    public void setPriceTicketDx(String priceTicketDx) {
        this.priceTicketDx = priceTicketDx;
    }

    public String getPriceTicketNote() {
        return priceTicketNote;
    }

    public void setPriceTicketNote(String priceTicketNote) {
        this.priceTicketNote = priceTicketNote;
    }

    public double getPriceDeposit() {
        return priceDeposit;
    }

    public void setPriceDeposit(double priceDeposit) {
        this.priceDeposit = priceDeposit;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public double getPriceInsurance() {
        return priceInsurance;
    }

    public void setPriceInsurance(double priceInsurance) {
        this.priceInsurance = priceInsurance;
    }

    public double getPriceFine() {
        return priceFine;
    }

    public void setPriceFine(double priceFine) {
        this.priceFine = priceFine;
    }

    public double getPricePlate() {
        return pricePlate;
    }

    public void setPricePlate(double pricePlate) {
        this.pricePlate = pricePlate;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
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

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }

    public String getOtherConfiguration() {
        return otherConfiguration;
    }

    public void setOtherConfiguration(String otherConfiguration) {
        this.otherConfiguration = otherConfiguration;
    }

    public int getExtraServeId() {
        return extraServeId;
    }

    public void setExtraServeId(int extraServeId) {
        this.extraServeId = extraServeId;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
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

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getApproach() {
        return approach;
    }

    public void setApproach(String approach) {
        this.approach = approach;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getPriceFirst() {
        return priceFirst;
    }

    public void setPriceFirst(double priceFirst) {
        this.priceFirst = priceFirst;
    }

    public double getPriceCash() {
        return priceCash;
    }

    public void setPriceCash(double priceCash) {
        this.priceCash = priceCash;
    }

    public double getPriceRetainage() {
        return priceRetainage;
    }

    public void setPriceRetainage(double priceRetainage) {
        this.priceRetainage = priceRetainage;
    }

    public String getDatePriceRetainage() {
        return datePriceRetainage;
    }

    public void setDatePriceRetainage(String datePriceRetainage) {
        this.datePriceRetainage = datePriceRetainage;
    }

    /**
     * May return null; unboxing that null into an int throws NullPointerException.
     */
    public Integer getStageTime() {
        return stageTime;
    }

    public void setStageTime(Integer stageTime) {
        this.stageTime = stageTime;
    }

    public double getPriceStage() {
        return priceStage;
    }

    public void setPriceStage(double priceStage) {
        this.priceStage = priceStage;
    }

    public double getJiaoQiangXian() {
        return jiaoQiangXian;
    }

    public void setJiaoQiangXian(double jiaoQiangXian) {
        this.jiaoQiangXian = jiaoQiangXian;
    }

    public double getCheSunXian() {
        return cheSunXian;
    }

    public void setCheSunXian(double cheSunXian) {
        this.cheSunXian = cheSunXian;
    }

    public double getDiSanZeRenXian() {
        return diSanZeRenXian;
    }

    public void setDiSanZeRenXian(double diSanZeRenXian) {
        this.diSanZeRenXian = diSanZeRenXian;
    }

    public double getCheShangZuoWeiXian() {
        return cheShangZuoWeiXian;
    }

    public void setCheShangZuoWeiXian(double cheShangZuoWeiXian) {
        this.cheShangZuoWeiXian = cheShangZuoWeiXian;
    }

    public double getBuJiMianPeiXian() {
        return buJiMianPeiXian;
    }

    public void setBuJiMianPeiXian(double buJiMianPeiXian) {
        this.buJiMianPeiXian = buJiMianPeiXian;
    }

    public double getDaoQiangXian() {
        return daoQiangXian;
    }

    public void setDaoQiangXian(double daoQiangXian) {
        this.daoQiangXian = daoQiangXian;
    }

    public double getBoLiXian() {
        return boLiXian;
    }

    public void setBoLiXian(double boLiXian) {
        this.boLiXian = boLiXian;
    }

    public double getHuaHenXian() {
        return huaHenXian;
    }

    public void setHuaHenXian(double huaHenXian) {
        this.huaHenXian = huaHenXian;
    }

    public double getZiRanXian() {
        return ziRanXian;
    }

    public void setZiRanXian(double ziRanXian) {
        this.ziRanXian = ziRanXian;
    }

    public double getGouZhiShuiYuJi() {
        return gouZhiShuiYuJi;
    }

    public void setGouZhiShuiYuJi(double gouZhiShuiYuJi) {
        this.gouZhiShuiYuJi = gouZhiShuiYuJi;
    }

    public double getCheChuanShui() {
        return cheChuanShui;
    }

    public void setCheChuanShui(double cheChuanShui) {
        this.cheChuanShui = cheChuanShui;
    }

    public double getShangPaiFeiYong() {
        return shangPaiFeiYong;
    }

    public void setShangPaiFeiYong(double shangPaiFeiYong) {
        this.shangPaiFeiYong = shangPaiFeiYong;
    }

    /**
     * These lists are declared after the accessors but are ordinary instance fields. Each stays
     * null until its setter runs.
     */
    private List<PicsBean> contractPics;
    private List<PicsBean> cardPics;
    private List<PicsBean> otherPics;

    public List<PicsBean> getContractPics() {
        return contractPics;
    }

    public void setContractPics(List<PicsBean> contractPics) {
        this.contractPics = contractPics;
    }

    public List<PicsBean> getCardPics() {
        return cardPics;
    }

    public void setCardPics(List<PicsBean> cardPics) {
        this.cardPics = cardPics;
    }

    public List<PicsBean> getOtherPics() {
        return otherPics;
    }

    public void setOtherPics(List<PicsBean> otherPics) {
        this.otherPics = otherPics;
    }

    /**
     * Must itself be Serializable. Writing an order whose lists hold a non-serializable element
     * throws NotSerializableException.
     */
    public static class PicsBean implements Serializable{
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

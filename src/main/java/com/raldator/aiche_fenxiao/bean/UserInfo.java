/*
 * Holder for one user's profile and figures: user and shop ids, name, position, avatar, mobile,
 * shop name, this month's sales, new customer and product counts, points and a list of permission
 * strings. Every member is a plain getter or setter.
 */
package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class UserInfo {

    private int userId;
    private String userName;
    private String position;
    private String avatar;
    private String mobile;
    private String shopName;
    private int shopId;
    /**
     * monthSales is a double while the counts and points are ints; all read zero until set, so
     * zero can't be told apart from missing.
     */
    private double monthSales;
    private int newCustomerCount;
    private int newProductCount;
    private int point;
    /**
     * permissions is kept by reference, so changing the list that was passed in or handed out
     * changes this object's view too; it is null until set, so a membership check needs a null
     * check first.
     */
    private List<String> permissions;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public double getMonthSales() {
        return monthSales;
    }

    public void setMonthSales(double monthSales) {
        this.monthSales = monthSales;
    }

    public int getNewCustomerCount() {
        return newCustomerCount;
    }

    public void setNewCustomerCount(int newCustomerCount) {
        this.newCustomerCount = newCustomerCount;
    }

    public int getNewProductCount() {
        return newProductCount;
    }

    public void setNewProductCount(int newProductCount) {
        this.newProductCount = newProductCount;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }
}

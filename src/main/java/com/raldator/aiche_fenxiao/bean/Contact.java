package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class Contact {

    private String department;
    private List<UserInfo> sellerOutputList;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public List<UserInfo> getSellerOutputList() {
        return sellerOutputList;
    }

    public void setSellerOutputList(List<UserInfo> sellerOutputList) {
        this.sellerOutputList = sellerOutputList;
    }
}

package com.raldator.aiche_fenxiao.bean;

import java.util.List;

public class BrandGroup {

    private String groupName;
    private List<Brand> brandList;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Brand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }
}

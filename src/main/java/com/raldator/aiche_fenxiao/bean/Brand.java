package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * title is not from the server: the brand lists copy the group name of BrandGroup into it.
 */
public class Brand implements Serializable {

    private int id;
    private String name;
    private String logo;
    private String title;
    private List<CarSeries> carSeriesList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CarSeries> getCarSeriesList() {
        return carSeriesList;
    }

    public void setCarSeriesList(List<CarSeries> carSeriesList) {
        this.carSeriesList = carSeriesList;
    }
}

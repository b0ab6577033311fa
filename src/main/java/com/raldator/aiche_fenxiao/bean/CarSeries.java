package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A car series (Brand.carSeriesList) or a car model (GET /brands/car?seriesId=).
 * Only car models carry recommendedPrice and colors.
 */
public class CarSeries implements Serializable {
    private int id;
    private String name;
    private Double recommendedPrice;
    private List<ColorsBean> colors = new ArrayList<>();

    public CarSeries() {
    }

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

    public Double getRecommendedPrice() {
        return recommendedPrice;
    }

    public void setRecommendedPrice(Double recommendedPrice) {
        this.recommendedPrice = recommendedPrice;
    }

    public List<ColorsBean> getColors() {
        return colors;
    }

    public void setColors(List<ColorsBean> colors) {
        this.colors = colors;
    }

    /**
     * One exterior/interior colour pair of a car model.
     */
    public static class ColorsBean implements Serializable {
        private int id;
        private String waiSe;
        private String neiSe;

        public ColorsBean() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWaiSe() {
            return waiSe;
        }

        public void setWaiSe(String waiSe) {
            this.waiSe = waiSe;
        }

        public String getNeiSe() {
            return neiSe;
        }

        public void setNeiSe(String neiSe) {
            this.neiSe = neiSe;
        }
    }
}

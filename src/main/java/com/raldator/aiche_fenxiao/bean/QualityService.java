/*
 * Serializable holder for one service offering: an int id, a name, a description and a double
 * price, with plain accessors.
 */
package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;

public class QualityService implements Serializable {

    private int id;
    private String serveName;
    private String description;
    /**
     * price reads 0.0 until set, so a free item and an unset price look alike.
     */
    private double price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}

package com.raldator.aiche_fenxiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the area tree sent by GET /area: province, then city, then district.
 * A district has no children.
 */
public class Area implements Serializable {
    private int id;
    private String name;
    private List<Area> children;

    public Area() {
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

    public List<Area> getChildren() {
        return children;
    }

    public void setChildren(List<Area> children) {
        this.children = children;
    }
}

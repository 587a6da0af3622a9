package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 汽车品牌: a car brand.
 */
public class CarBrand implements Serializable {
    private int id;
    private String name;
    private String logo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 汽车品牌: a car brand.
 */
public class CarBrand implements Serializable {
    private String id;
    private String name;
    private String logo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 汽车品牌: a car brand.
 */
public class CarBrand implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}

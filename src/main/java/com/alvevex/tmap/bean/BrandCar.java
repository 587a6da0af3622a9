package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 车系: one car series of a brand.
 */
public class BrandCar implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

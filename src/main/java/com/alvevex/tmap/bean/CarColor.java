package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 车身颜色: a colour name and its value.
 */
public class CarColor implements Serializable {
    private int id;
    private String name;
    private String value;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

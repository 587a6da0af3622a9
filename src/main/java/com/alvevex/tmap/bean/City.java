package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 城市: a city name and its code.
 */
public class City implements Serializable {
    private String name;
    private String code;

    public City(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}

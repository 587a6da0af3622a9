package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 权益商家: a business offering rights, shown on the map.
 */
public class BusRightsBean implements Serializable {
    private String name;
    private String addr;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 权益商家: a business offering rights, shown on the map.
 */
public class BusRightsBean implements Serializable {
    private String name;
    private String addr;
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public String getAddr() {
        return addr;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A group member's position.
 */
public class MemberLocationBean implements Serializable {
    private String name;
    private double lat;
    private double lng;

    public MemberLocationBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

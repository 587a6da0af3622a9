package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A place handed over from the web page: name, address and position.
 */
public class ResToJaveBean implements Serializable {
    private int id;
    private String name;
    private String address;
    private double latitude;
    private double longitude;

    public ResToJaveBean() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

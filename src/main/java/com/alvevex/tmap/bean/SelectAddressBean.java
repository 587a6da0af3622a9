package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * An address picked on the map for an activity.
 */
public class SelectAddressBean implements Serializable {
    private String addressName;
    private double lat;
    private double lng;

    public SelectAddressBean() {
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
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

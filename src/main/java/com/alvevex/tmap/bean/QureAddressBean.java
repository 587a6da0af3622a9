package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the repeated-address query: the position to look up.
 */
public class QureAddressBean implements Serializable {
    private double latitude;
    private double longitude;

    public QureAddressBean() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a congestion report.
 */
public class ReportCongestionBean implements Serializable {

    private String address;
    private double latitude;
    private double longitude;

    public ReportCongestionBean(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Signed body of the fuel partner's station detail.
 */
public class SxDetailBean implements Serializable {
    private int timestamp;
    private String appId;
    private String sign;
    private String stationId;
    private double latitude;
    private double longitude;
    private String oilName;

    public SxDetailBean(int timestamp, String appId, String sign, String stationId, double latitude, double longitude, String oilName) {
        this.timestamp = timestamp;
        this.appId = appId;
        this.sign = sign;
        this.stationId = stationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.oilName = oilName;
    }
}

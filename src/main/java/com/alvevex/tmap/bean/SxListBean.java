package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Signed body of the fuel partner's station list near a position.
 */
public class SxListBean implements Serializable {
    private int timestamp;
    private String appId;
    private String sign;
    private String lat;
    private String lng;

    public SxListBean(int timestamp, String appId, String sign, String lat, String lng) {
        this.timestamp = timestamp;
        this.appId = appId;
        this.sign = sign;
        this.lat = lat;
        this.lng = lng;
    }
}

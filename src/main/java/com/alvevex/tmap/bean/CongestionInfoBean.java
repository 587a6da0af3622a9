package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 拥堵信息: a reported congestion.
 */
public class CongestionInfoBean implements Serializable {
    private String congestion;
    private String dimension;
    private String longitude;

    public String getCongestion() {
        return congestion;
    }

    public String getDimension() {
        return dimension;
    }

    public String getLongitude() {
        return longitude;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the marquee query: the user's position.
 */
public class MarquessReqBean implements Serializable {
    private double latitude;
    private double longitude;

    public MarquessReqBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: the user's position for the nearby search.
 */
public class MqttNearByContent implements Serializable {
    private String userId;
    private double lat;
    private double lng;
    private int state;

    public MqttNearByContent(String userId, double lat, double lng, int state) {
        this.userId = userId;
        this.lat = lat;
        this.lng = lng;
        this.state = state;
    }
}

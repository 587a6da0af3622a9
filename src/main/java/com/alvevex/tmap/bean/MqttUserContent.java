package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: a user's name and position.
 */
public class MqttUserContent implements Serializable {
    private String userId;
    private String nickName;
    private double lat;
    private double lng;

    public MqttUserContent(String userId, String nickName, double lat, double lng) {
        this.userId = userId;
        this.nickName = nickName;
        this.lat = lat;
        this.lng = lng;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: a member's position, speed and heading.
 */
public class MqttMemberPoContent implements Serializable {
    private String userId;
    private double lat;
    private double lng;
    private double speed;
    private double direction;
    private long locTime;

    public MqttMemberPoContent(String userId, double lat, double lng, double speed, double direction, long locTime) {
        this.userId = userId;
        this.lat = lat;
        this.lng = lng;
        this.speed = speed;
        this.direction = direction;
        this.locTime = locTime;
    }
}

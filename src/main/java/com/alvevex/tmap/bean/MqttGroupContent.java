package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: a member's position in a group.
 */
public class MqttGroupContent implements Serializable {
    private String userId;
    private String groupId;
    private double lat;
    private double lng;
    private boolean isHide;

    public MqttGroupContent(String userId, String groupId, double lat, double lng, boolean isHide) {
        this.userId = userId;
        this.groupId = groupId;
        this.lat = lat;
        this.lng = lng;
        this.isHide = isHide;
    }
}

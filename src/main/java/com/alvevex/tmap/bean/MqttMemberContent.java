package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: a member's position in a group and their voice state.
 */
public class MqttMemberContent implements Serializable {
    private String userId;
    private String groupId;
    private double lat;
    private double lng;
    private boolean isHide;
    private String sleepMode;

    public MqttMemberContent(String userId, String groupId, double lat, double lng, boolean isHide, String sleepMode) {
        this.userId = userId;
        this.groupId = groupId;
        this.lat = lat;
        this.lng = lng;
        this.isHide = isHide;
        this.sleepMode = sleepMode;
    }
}

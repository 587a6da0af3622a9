package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: a member's position in a team chat.
 */
public class MqttChatLocationContent implements Serializable {
    private String userId;
    private String teamId;
    private double lat;
    private double lng;
    private boolean state;

    public MqttChatLocationContent(String userId, String teamId, double lat, double lng, boolean state) {
        this.userId = userId;
        this.teamId = teamId;
        this.lat = lat;
        this.lng = lng;
        this.state = state;
    }
}

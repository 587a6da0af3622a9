package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT keep-alive message of a user.
 */
public class MqttKeepAliveContent implements Serializable {
    private String userId;

    public MqttKeepAliveContent(String userId) {
        this.userId = userId;
    }
}

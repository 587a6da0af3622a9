package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of an MQTT message from a nearby user.
 */
public class MqttNearByNormalContent implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }
}

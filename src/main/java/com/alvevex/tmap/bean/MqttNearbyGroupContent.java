package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of an MQTT message about a nearby group.
 */
public class MqttNearbyGroupContent implements Serializable {
    private String groupId;
    private double lat;
    private double lng;

    public String getGroupId() {
        return groupId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

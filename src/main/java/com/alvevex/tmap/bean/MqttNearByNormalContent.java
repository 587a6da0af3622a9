package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of an MQTT message from a nearby user.
 */
public class MqttNearByNormalContent implements Serializable {
    private String userId;
    private String avatar;
    private String carBrandLogo;
    private double lat;
    private double lng;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: a nearby user's profile and position.
 */
public class MqttNearByFriendsContent implements Serializable {
    private String userId;
    private String userName;
    private String avatar;
    private String sex;
    private double lat;
    private double lng;
    private int groupStatus;
    private boolean isHide;

    public MqttNearByFriendsContent(String userId, String userName, String avatar, String sex, double lat, double lng, int groupStatus, boolean isHide) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.sex = sex;
        this.lat = lat;
        this.lng = lng;
        this.groupStatus = groupStatus;
        this.isHide = isHide;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * MQTT message: taking the talkie microphone in a group.
 */
public class MqttQiangMaiContent implements Serializable {
    private String userId;
    private String groupId;
    private boolean isHide;

    public MqttQiangMaiContent(String userId, String groupId, boolean isHide) {
        this.userId = userId;
        this.groupId = groupId;
        this.isHide = isHide;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of an MQTT talkie message, as received.
 */
public class MqttContent implements Serializable {
    private String messageId;
    private String userId;
    private String groupId;
    private String chatId;
    private List<String> onlineMembers;
    private String currentHoldUserId;
    private String targetUserId;
    private String fromUserId;
    private String fromUserName;
    private String fromUserAvatar;
    private double lat;
    private double lng;
    private boolean isHide;
    private String inviteId;

    public String getMessageId() {
        return messageId;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getChatId() {
        return chatId;
    }

    public List<String> getOnlineMembers() {
        return onlineMembers;
    }

    public String getCurrentHoldUserId() {
        return currentHoldUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isHide() {
        return isHide;
    }

    public String getInviteId() {
        return inviteId;
    }
}

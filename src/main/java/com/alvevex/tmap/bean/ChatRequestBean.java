package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the chat group calls; each call fills the fields it needs.
 */
public class ChatRequestBean implements Serializable {
    private long id;
    private String groupId;
    private String chatId;
    private String chatType;
    private String msgId;
    private String name;
    private String newName;
    private String nickname;
    private String content;
    private String location;
    private String objectName;
    private double lat;
    private double lng;
    private double latitude;
    private double longitude;
    private boolean all;
    private String sharedUserId;
    private String targetAdminId;
    private String targetUserId;
    private List<String> targetUserIds;

    public ChatRequestBean() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setSharedUserId(String sharedUserId) {
        this.sharedUserId = sharedUserId;
    }

    public void setTargetAdminId(String targetAdminId) {
        this.targetAdminId = targetAdminId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetUserIds(List<String> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }
}

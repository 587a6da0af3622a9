/*
 * Carries the reply to a group add request: two group ids, an existed flag, a result code and
 * message, and the group name. It can be built empty and filled by setters, or filled in one call
 * through the six-argument constructor. Nothing is validated or derived.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * @param locationGroupId 地理群组ID
 * @param chatGroupId     群聊群组ID
 * @param isExisted       是否已经存在
 * @param code            返回码
 * @param message         返回结果描述
 * @param groupName       群名称
 */

public class GroupFromAddResponse implements Serializable {

    private String locationGroupId;
    private String chatGroupId;
    /**
     * The accessors are isExisted and setExisted, so JavaBeans introspection names the property
     * existed, while field-based mapping sees isExisted.
     */
    private boolean isExisted;
    /**
     * The code is kept as a String, so compare it with equals, not as a number.
     */
    private String code;
    private String message;
    private String groupName;

    public GroupFromAddResponse() {
    }

    /**
     * Arguments follow field declaration order. Because the two ids, the code and the message are
     * all Strings, swapping any two of them still compiles.
     */
    public GroupFromAddResponse(String locationGroupId, String chatGroupId, boolean isExisted, String code, String message, String groupName) {
        this.locationGroupId = locationGroupId;
        this.chatGroupId = chatGroupId;
        this.isExisted = isExisted;
        this.code = code;
        this.message = message;
        this.groupName = groupName;
    }

    public String getLocationGroupId() {
        return locationGroupId;
    }

    public void setLocationGroupId(String locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(String chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public boolean isExisted() {
        return isExisted;
    }

    public void setExisted(boolean existed) {
        isExisted = existed;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return "GroupFromAddResponse{" +
                "locationGroupId='" + locationGroupId + '\'' +
                ", chatGroupId='" + chatGroupId + '\'' +
                ", isExisted=" + isExisted +
                ", code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", groupName='" + groupName + '\'' +
                '}';
    }
}

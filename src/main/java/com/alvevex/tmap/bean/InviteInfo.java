/*
 * Describes one received group invitation: the sender's id, nickname and avatar, the group id, a
 * chat room id and a creation time. It can be created empty or through a six-argument constructor,
 * then read through getters. Nothing is checked or derived.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 收到的邀请
 */
public class InviteInfo implements Serializable {

    private String fromUserId;
    private String fromUserNickname;
    private String groupId;
    /**
     * The creation time is a String as received. Compare or sort it only after parsing, since text
     * order matches time order only for fixed-width formats.
     */
    private String creationTimestamp;
    private String fromUserAvatar;
    private String chatRoomId;

    public InviteInfo() {
    }

    /**
     * Arguments follow field declaration order. All six are Strings, so the compiler cannot catch
     * two swapped values.
     */
    public InviteInfo(String fromUserId, String fromUserNickname, String groupId, String creationTimestamp, String fromUserAvatar, String chatRoomId) {
        this.fromUserId = fromUserId;
        this.fromUserNickname = fromUserNickname;
        this.groupId = groupId;
        this.creationTimestamp = creationTimestamp;
        this.fromUserAvatar = fromUserAvatar;
        this.chatRoomId = chatRoomId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public void setFromUserNickname(String fromUserNickname) {
        this.fromUserNickname = fromUserNickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(String creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    @Override
    public String toString() {
        // Prints every field, with nulls shown as null.
        return "InviteInfo{" +
                "fromUserId='" + fromUserId + '\'' +
                ", fromUserNickname='" + fromUserNickname + '\'' +
                ", groupId='" + groupId + '\'' +
                ", creationTimestamp='" + creationTimestamp + '\'' +
                ", fromUserAvatar='" + fromUserAvatar + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                '}';
    }
}

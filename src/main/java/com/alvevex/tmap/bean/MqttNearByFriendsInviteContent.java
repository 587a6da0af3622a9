/*
 * Holds the payload of a nearby-friends invitation: an invite ID, the sender's ID, display name
 * and avatar URL, and the ID of the user being invited. It implements Serializable and is the type
 * of the content field in MqttNearbyFriendsInviteBean, so it travels inside that envelope when it
 * is serialized.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class MqttNearByFriendsInviteContent implements Serializable {
    private String inviteId;//邀请ID
    private String fromUserAvatar;//邀请人头像URL
    private String fromUserId;//邀请人ID
    private String fromUserName;//邀请人名称
    private String targetUserId;//被邀请人id

    /**
     * Sets all five fields in one call with no checks, so any of them may be null or empty; the
     * setters below can replace each value later.
     */
    public MqttNearByFriendsInviteContent(String inviteId, String fromUserAvatar,
                                          String fromUserId, String fromUserName, String targetUserId) {
        this.inviteId = inviteId;
        this.fromUserAvatar = fromUserAvatar;
        this.fromUserId = fromUserId;
        this.fromUserName = fromUserName;
        this.targetUserId = targetUserId;
    }

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}

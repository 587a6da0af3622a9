package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A phone book contact in the friend invite list, with its friend status.
 */
public class FriendsInviteBean implements Serializable {
    private int friendStatusId;
    private String phoneNumber;
    private String userId;
    private String nickname;
    private String avatar;
    private String sortPin;
    private boolean isCheck;

    public FriendsInviteBean(int friendStatusId, String phoneNumber, String userId, String nickname, String avatar, String sortPin, boolean isCheck) {
        this.friendStatusId = friendStatusId;
        this.phoneNumber = phoneNumber;
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sortPin = sortPin;
        this.isCheck = isCheck;
    }

    public int getFriendStatusId() {
        return friendStatusId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}

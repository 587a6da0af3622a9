/*
 * Serializable contact entry holding a status id, phone number, user id, nickname, avatar and sort
 * letter. An instance is either built empty and filled by setters, or filled in one constructor
 * call.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class FriendStatus implements Serializable{
    private int friendStatusId;//联系人或通讯录
    private String phoneNumber;//手机号
    private String userId;//环信名称
    private String nickname;//昵称
    private String avatar;//头像地址
    private String sortPin;//排序首字母

    /**
     * Leaves friendStatusId at 0 and every String null until the setters run.
     */
    public FriendStatus() {
    }

    /**
     * The arguments follow the field order. Five of them are Strings, so passing any two in the
     * wrong order still compiles.
     */
    public FriendStatus(int friendStatusId, String phoneNumber, String userId, String nickname, String avatar, String sortPin) {
        this.friendStatusId = friendStatusId;
        this.phoneNumber = phoneNumber;
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.sortPin = sortPin;
    }

    public String getSortPin() {
        return sortPin;
    }

    public void setSortPin(String sortPin) {
        this.sortPin = sortPin;
    }

    public int getFriendStatusId() {
        return friendStatusId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setFriendStatusId(int friendStatusId) {
        this.friendStatusId = friendStatusId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        // sortPin is left out of the printed form, so two entries that differ only in sort letter
        // print the same.
        return "FriendStatus{" +
                "friendStatusId=" + friendStatusId +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userId='" + userId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}

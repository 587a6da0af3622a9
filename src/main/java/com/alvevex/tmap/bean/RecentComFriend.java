package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 最近联系人: a recent chat partner, a friend (type 0) or a group.
 */
public class RecentComFriend implements Serializable {
    private int type;
    private String userId;
    private String tmapId;
    private String nickname;
    private String remarkName;
    private String avatar;
    private String phoneNumber;
    private boolean isDelete;
    private boolean isCheck;

    public RecentComFriend() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTmapId() {
        return tmapId;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}

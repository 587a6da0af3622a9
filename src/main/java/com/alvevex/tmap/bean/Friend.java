package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 好友: a friend as the friend API returns it and as the chat screens pass it on.
 */
public class Friend implements Serializable {
    private String id;
    public String userId;
    public String tmapId;
    public String avatar;
    public String nickname;
    public String remarkName;
    public String phoneNumber;
    private String rateTag;
    public boolean isDelete;
    private boolean isAdmin;
    private boolean isCheck;
    private boolean isSelect;

    public Friend() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /** Never null: a friend without one has "" (the Kotlin screens read it as a plain String). */
    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** Never null: a friend without one has "" (the Kotlin screens read it as a plain String). */
    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** Never null: a friend without one has "" (the Kotlin screens read it as a plain String). */
    public String getRemarkName() {
        return remarkName == null ? "" : remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRateTag() {
        return rateTag;
    }

    public void setRateTag(String rateTag) {
        this.rateTag = rateTag;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

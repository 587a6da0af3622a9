/*
 * Serializable record of one talkie member: ids, avatar, nickname and three status flags. It has
 * only the implicit no-argument constructor. A new instance therefore has null strings and all
 * flags false until the setters run.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 对讲成员信息
 */
public class TalkieMember implements Serializable {
    private String id;
    private String tmapId; //tmapID，即tmap平台的id
    private String avatar;  //头像
    private String nickname; //昵称
    private boolean isShielded; //是否屏蔽对讲
    private boolean isOffline; //是否离线
    private boolean isAdmin; //如果成员是讲组的管理员

    public void setId(String id) {
        this.id = id;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * The fields carry an is prefix but the accessors are isShielded/setShielded,
     * isOffline/setOffline and isAdmin/setAdmin. Accessor-based tools therefore see the properties
     * as shielded, offline and admin.
     */
    public void setShielded(boolean shielded) {
        isShielded = shielded;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }


    public String getId() {
        return id;
    }

    public String getTmapId() {
        return tmapId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isShielded() {
        return isShielded;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    /**
     * Returns Object's class-name-and-hash text, so logging a member shows none of its fields.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}

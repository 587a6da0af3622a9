package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 群成员: a chat group member as the group detail lists it (groupMemberInfoVoList).
 */
public class ChatGroupMemberInfo2 implements Serializable {
    private String id;
    private String tmapId;
    private String avatar;
    private String nickName;
    private boolean isAdmin;

    public String getId() {
        return id;
    }

    public String getTmapId() {
        return tmapId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }
}

/*
 * DBFlow model for one chat group row, holding a group id as primary key, avatar, name, chatRoomId
 * and two flags, isAdmin and isRemoved. ChatGroupDbBean_Table reads and writes its fields
 * directly, and ChatGroupDao fills it and converts it to ChatGroup.
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
  * 数据库聊天群组
  */
public class ChatGroupDbBean extends BaseModel implements Serializable {
    /**
     * Package-private so ChatGroupDbBean_Table, in the same package, can bind and load it
     * directly; it is the table's primary key.
     */
    String id;//       群组id
    public String avatar;//       头像
    public String name;//        名称
    public String chatRoomId;//        环信群组id
    public boolean isAdmin;
    public boolean isRemoved;//      是否被从群组中移除


    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }

    public String getId() {
        return id;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    /**
     * Sets every column except isRemoved, so the flag keeps its current value, which is false on a
     * new instance.
     */
    public void insertData(String groupId, String avatar, String name, String chatRoomId, boolean isAdmin) {
        this.id = groupId;
        this.avatar = avatar;
        this.name = name;
        this.chatRoomId = chatRoomId;
        this.isAdmin = isAdmin;
    }

    @Override
    public String toString() {
        return "ChatGroupDbBean{" +
                "id='" + id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", isAdmin=" + isAdmin +
                ", isRemoved=" + isRemoved +
                '}';
    }
}

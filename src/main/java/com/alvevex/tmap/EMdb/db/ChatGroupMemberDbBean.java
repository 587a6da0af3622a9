package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 群成员: one member of a chat group, keyed by the member id.
 */
@Table(database = YTDb.class)
public class ChatGroupMemberDbBean extends BaseModel {
    @Column
    @PrimaryKey
    String id;
    @Column
    public String groupId;
    @Column
    public String chatRoomId;
    @Column
    public String tmapId;
    @Column
    public String avatar;
    @Column
    public String nickname;
    @Column
    public boolean isAdmin;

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

    public boolean isAdmin() {
        return isAdmin;
    }

    public void insertData(String id, String groupId, String chatRoomId, String tmapId, String avatar, String nickname, boolean isAdmin) {
        this.id = id;
        this.groupId = groupId;
        this.chatRoomId = chatRoomId;
        this.tmapId = tmapId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.isAdmin = isAdmin;
    }
}

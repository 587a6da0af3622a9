/*
 * DBFlow row for one friend in YTDb, keyed by id, with isDelete as the soft-delete flag that
 * FriendDao sets instead of removing rows. Its two bulk setters differ only in that flag:
 * insertData always clears it, and updateIsDelete takes it as an argument. Neither one writes to
 * the database; callers follow with save() or update().
 */
package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

@Table(database = YTDb.class)
public class FriendDbBean extends BaseModel implements Serializable {
    /**
     * FriendDao fills the primary key from Friend.getId() or UserInfo.getGuid(), so saving a bean
     * with an existing id overwrites that row.
     */
    @Column
    @PrimaryKey
    String id;
    @Column
    public String avatar;
    @Column
    public String tmapId;
    @Column
    public String nickname;
    @Column
    public String userId;
    /**
     * Primitive, so a new bean starts not deleted.
     */
    @Column
    public boolean isDelete;
    //备注名
    @Column
    public String remarkName;

    @Column
    public String phoneNumber;

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTmapId() {
        return tmapId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    //插入具体的数据：
    public void insertData(String id, String avatar, String tmapId, String nickname, String userId, String remarkName, String phoneNumber) {
        this.id = id;
        this.avatar = avatar;
        this.tmapId = tmapId;
        this.nickname = nickname;
        this.userId = userId;
        this.isDelete = false;
        this.remarkName = remarkName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Rewrites every column, the id included. FriendDao passes the row's own values with true to
     * mark the row deleted.
     */
    public void updateIsDelete(String id, String avatar, String tmapId, String nickname, String userId, boolean isDelete, String remarkName, String phoneNumber) {
        this.id = id;
        this.avatar = avatar;
        this.tmapId = tmapId;
        this.nickname = nickname;
        this.userId = userId;
        this.isDelete = isDelete;
        this.remarkName = remarkName;
        this.phoneNumber = phoneNumber;
    }

}

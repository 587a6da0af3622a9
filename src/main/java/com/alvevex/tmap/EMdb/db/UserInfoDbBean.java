package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The logged-in user's profile, keyed by the server's user id. The cars are in CarDbBean.
 */
@Table(database = YTDb.class)
public class UserInfoDbBean extends BaseModel {
    @Column
    @PrimaryKey
    public int id;
    @Column
    public String avatar;
    @Column
    public String tmapId;
    @Column
    public String nickname;
    @Column
    public String phoneNumber;
    @Column
    public int sexId;
    @Column
    public String sex;

    public int getId() {
        return id;
    }

    public String getTmapId() {
        return tmapId;
    }

    public void insertData(int id, String avatar, String tmapId, String nickname, String phoneNumber, int sexId, String sex) {
        this.id = id;
        this.avatar = avatar;
        this.tmapId = tmapId;
        this.nickname = nickname;
        this.phoneNumber = phoneNumber;
        this.sexId = sexId;
        this.sex = sex;
    }
}

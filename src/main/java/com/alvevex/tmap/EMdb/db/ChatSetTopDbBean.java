package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 置顶聊天: one row per pinned chat (friend or group id in userId), with the time it was pinned.
 */
@Table(database = YTDb.class)
public class ChatSetTopDbBean extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    int id;
    @Column
    public String userId;
    @Column
    public long time;

    public String getUserId() {
        return userId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void insertData(String userId, long time) {
        this.userId = userId;
        this.time = time;
    }
}

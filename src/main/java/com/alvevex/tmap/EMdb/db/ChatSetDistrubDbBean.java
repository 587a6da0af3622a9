package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 消息免打扰: whether the chat with userId is muted.
 */
@Table(database = YTDb.class)
public class ChatSetDistrubDbBean extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    int id;
    @Column
    public String userId;
    @Column
    public boolean isDistrub;

    public boolean isDistrub() {
        return isDistrub;
    }

    public void setDistrub(boolean isDistrub) {
        this.isDistrub = isDistrub;
    }

    public void insertData(String userId, boolean isDistrub) {
        this.userId = userId;
        this.isDistrub = isDistrub;
    }
}

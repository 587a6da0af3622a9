package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 自动播报: whether messages of the chat with userId are read out automatically.
 */
@Table(database = YTDb.class)
public class ChatAutomaticDbBean extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    int id;
    @Column
    public String userId;
    @Column
    public boolean isAutomatic;

    public void setAutomatic(boolean isAutomatic) {
        this.isAutomatic = isAutomatic;
    }

    public void insertData(String userId, boolean isAutomatic) {
        this.userId = userId;
        this.isAutomatic = isAutomatic;
    }
}

package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 隐藏位置: whether the own location is hidden in the chat with userId.
 */
@Table(database = YTDb.class)
public class ChatHideLocationDbBean extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    int id;
    @Column
    public String userId;
    @Column
    public boolean isHide;

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    public void insertData(String userId, boolean isHide) {
        this.userId = userId;
        this.isHide = isHide;
    }
}

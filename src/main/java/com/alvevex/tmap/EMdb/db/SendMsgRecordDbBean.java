package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Who a spoken message went to: the recognised text (voiceContent) and the friend it was sent to.
 */
@Table(database = YTDb.class)
public class SendMsgRecordDbBean extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    int id;
    @Column
    public String userId;
    @Column
    public String name;
    @Column
    public String voiceContent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void insertData(String userId, String name, String voiceContent) {
        this.userId = userId;
        this.name = name;
        this.voiceContent = voiceContent;
    }
}

package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 埋点: one recorded event, kept until it is uploaded in a BuriedPointDataBean.
 */
@Table(database = YTDb.class)
public class BuriedPointBean extends BaseModel {
    @Column
    @PrimaryKey
    private int id;
    @Column
    private String eventType;
    @Column
    private String eventTime;

    public BuriedPointBean() {
    }

    public BuriedPointBean(int id, String eventType, String eventTime) {
        this.id = id;
        this.eventType = eventType;
        this.eventTime = eventTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }
}

package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A navigation destination and the spoken phrases (statement, comma-terminated) that led to it.
 */
@Table(database = YTDb.class)
public class NaviVoiceRecordBean extends BaseModel {
    @Column
    @PrimaryKey
    private int id;
    @Column
    private String addressName;
    @Column
    private String statement;
    @Column
    private double lat;
    @Column
    private double lng;

    public NaviVoiceRecordBean() {
    }

    public NaviVoiceRecordBean(String addressName, String statement, double lat, double lng) {
        this.addressName = addressName;
        this.statement = statement;
        this.lat = lat;
        this.lng = lng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

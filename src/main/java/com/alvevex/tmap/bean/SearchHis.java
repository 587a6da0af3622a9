package com.alvevex.tmap.bean;

import com.alvevex.tmap.EMdb.db.YTDb;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 搜索历史: one searched place, newest rows last.
 */
@Table(database = YTDb.class)
public class SearchHis extends BaseModel {
    @Column
    @PrimaryKey
    public int id;
    @Column
    public String address;
    @Column
    public int from;
    @Column
    public String dateTime;
    @Column
    public double lat;
    @Column
    public double lon;
    @Column
    public String other;

    public SearchHis() {
    }

    public SearchHis(int id, String address, int from, String dateTime, double lat, double lon, String other) {
        this.id = id;
        this.address = address;
        this.from = from;
        this.dateTime = dateTime;
        this.lat = lat;
        this.lon = lon;
        this.other = other;
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setOther(String other) {
        this.other = other;
    }
}

package com.alvevex.tmap.bean;

import com.alvevex.tmap.EMdb.db.YTDb;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 常用地址: a place kept for quick choice, with its title, position and detail.
 */
@Table(database = YTDb.class)
public class CommonAd extends BaseModel {
    @Column
    @PrimaryKey
    private int id;
    @Column
    private String adTitle;
    @Column
    private double lat;
    @Column
    private double lng;
    @Column
    private String adDetail;
    @Column
    private int type;

    public CommonAd() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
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

    public String getAdDetail() {
        return adDetail;
    }

    public void setAdDetail(String adDetail) {
        this.adDetail = adDetail;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

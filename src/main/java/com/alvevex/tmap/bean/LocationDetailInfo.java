package com.alvevex.tmap.bean;

import com.alvevex.tmap.EMdb.db.YTDb;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 途经点: a waypoint chosen for a route or a shared location message.
 */
@Table(database = YTDb.class)
public class LocationDetailInfo extends BaseModel {
    @Column
    @PrimaryKey
    public int id;
    @Column
    public double latitude;
    @Column
    public double longitude;
    @Column
    public String locationAddress;
    @Column
    public String addressDetail;

    public LocationDetailInfo() {
    }

    public LocationDetailInfo(double latitude, double longitude, String locationAddress, String addressDetail) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationAddress = locationAddress;
        this.addressDetail = addressDetail;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void insertData(int id, double latitude, double longitude, String locationAddress, String addressDetail) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationAddress = locationAddress;
        this.addressDetail = addressDetail;
    }
}

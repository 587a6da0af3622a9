package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 打卡地点: a recorded place (start point, destination, clock-in); the create, delete and update calls
 * send the same bean.
 */
public class AddressInfoBean implements Serializable {
    private Integer id;
    private Integer cityCode;
    private String detail;
    private String latitude;
    private String longitude;
    private String name;
    private String province;
    private String locationName;
    private Integer locationType;
    private String notes;
    private String lat;
    private String lng;
    private long createTime;

    public AddressInfoBean(String id) {
        this.id = Integer.valueOf(id);
    }

    public AddressInfoBean(Integer cityCode, String detail, String latitude, String longitude, String name) {
        this.cityCode = cityCode;
        this.detail = detail;
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

    public AddressInfoBean(String id, Integer locationType, String locationName, String lat, String lng, String notes) {
        this.id = Integer.valueOf(id);
        this.locationType = locationType;
        this.locationName = locationName;
        this.lat = lat;
        this.lng = lng;
        this.notes = notes;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Integer getLocationType() {
        return locationType;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id == null ? null : id.toString();
    }
}

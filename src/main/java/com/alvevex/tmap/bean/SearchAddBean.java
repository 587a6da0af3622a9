package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 搜索地点: a place found by the address search.
 */
public class SearchAddBean implements Serializable {
    private String title;
    private String address;
    private double lat;
    private double lng;
    private String dis;

    public SearchAddBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getDis() {
        return dis;
    }

    public void setLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}

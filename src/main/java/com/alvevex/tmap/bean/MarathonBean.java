/*
 * Holds one route point: longitude and latitude, an optional address name and time, and a
 * direction string.
 */
package com.alvevex.tmap.bean;

public class MarathonBean {
    private String addressName;
    private double lat;
    private double lng;
    private long time;
    private String fangxiang;


    /**
     * The longitude parameter comes before latitude, although the fields declare lat first; new
     * MarathonBean(name, 116.4, 39.9, t, dir) sets lng to 116.4 and lat to 39.9.
     */
    public MarathonBean(String addressName, double lng, double lat, long time, String fangxiang) {
        this.addressName = addressName;
        this.lat = lat;
        this.lng = lng;
        this.time = time;
        this.fangxiang = fangxiang;
    }

    /**
     * This short form leaves addressName null and time 0, so points built this way give those
     * defaults from their getters.
     */
    public MarathonBean(double lng, double lat, String fangxiang) {
        this.lat = lat;
        this.lng = lng;
        this.fangxiang = fangxiang;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getFangxiang() {
        return fangxiang;
    }

    public void setFangxiang(String fangxiang) {
        this.fangxiang = fangxiang;
    }
}

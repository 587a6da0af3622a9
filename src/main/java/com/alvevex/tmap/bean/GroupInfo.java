/*
 * Holds one entry of a group list, including the group's location, and can work out the
 * straight-line distance from a given point in kilometres. The distance field starts at -1, and
 * only cacluteDistance or setDistance change it. So -1 marks a group whose distance has not been
 * computed.
 */
package com.alvevex.tmap.bean;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.Serializable;

public class GroupInfo implements Serializable {

    private String id;  //群组id
    private String name; //群名称
    private boolean isCreator = false; //是否创建人
    private boolean isAdmin = false; //是否管理员
    private int memberCount; //群人数
    private int temperatureId;

    private long lastEnterTimestamp;

    private double lat;
    private double lng;
    /**
     * Stays -1 until a distance is computed; a skipped calculation leaves it at -1 or at its last
     * value.
     */
    private double distance = -1;
    private String groupNumber;
    private String district;

    public boolean isAdmin() {
        return isAdmin;
    }

    public long getLastEnterTimestamp() {
        return lastEnterTimestamp;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setLastEnterTimestamp(long lastEnterTimestamp) {
        this.lastEnterTimestamp = lastEnterTimestamp;
    }

    public int getTemperatureId() {
        return temperatureId;
    }

    public String getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getName() {
        return name;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setTemperatureId(int temperatureId) {
        this.temperatureId = temperatureId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void cacluteDistance(LatLng start) {
        // Returns without change when either stored coordinate is at most 0.2, which also skips
        // any point with a negative latitude or longitude.
        if (lat <= 0.2 || lng <= 0.2) return;
        // This check uses strictly below 0.2, so a start latitude of exactly 0.2 passes, while a
        // stored latitude of 0.2 does not. start must not be null, because its fields are read
        // here.
        if (start.latitude < 0.2 || start.longitude < 0.2) return;

        LatLng latLng = new LatLng(lat, lng);
        float distance = AMapUtils.calculateLineDistance(latLng, start);
        // calculateLineDistance returns metres, so dividing by 1000 gives kilometres: 2500 m is
        // stored as 2.5.
        this.distance = distance / 1000.0;
    }

}

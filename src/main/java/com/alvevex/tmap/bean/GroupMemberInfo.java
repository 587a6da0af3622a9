/*
 * Holds one group member's profile, car details, flags and coordinates, and adds two location
 * helpers. cacluteDistance stores the straight-line distance in kilometres from a given point.
 * getAddress starts an asynchronous AMap reverse geocode, and its callback writes the district
 * field, so district keeps its old value until that callback runs. The geocoder is held in a
 * transient field and is left out when the bean is serialized.
 */
package com.alvevex.tmap.bean;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.Serializable;

/**
 * 群成员信息
 */
public class GroupMemberInfo implements Serializable {

    private String id;  //成员id
    private String tmapId; //成员number
    private String avatar; //成员头像
    private String nickname; //成员昵称
    private String carColor; //车辆颜色
    private String carBrandLogo; //车辆logo
    private String carBrand; //车辆品牌
    private boolean isShielded; //是否屏蔽
    private boolean isOffline; //是否离线
    private double lat;
    private double lng;
    private String location;
    private boolean isAdmin;
    private boolean hide;   //隐藏享，不进行添加到群组
    private String district;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getId() {
        return id;
    }

    public String getTmapId() {
        return tmapId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isShielded() {
        return isShielded;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShielded(boolean shielded) {
        isShielded = shielded;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    /**
     * Stays 0.0 until cacluteDistance or setDistance sets it; cacluteDistance never writes it for
     * a member with a zero coordinate.
     */
    private double distance;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Computes only when both lat and lng are non-zero. calculateLineDistance gives metres, which
     * are divided by 1000 into kilometres: 1500 m becomes 1.5, is stored and is returned. If
     * either coordinate is exactly 0.0, it returns 0.0 and leaves the field as it was, so the
     * return value and getDistance can then differ.
     */
    public double cacluteDistance(LatLng startPoint) {
        if (lat != 0.0 && lng != 0.0) {
            LatLng latLng = new LatLng(lat, lng);
            float distance = AMapUtils.calculateLineDistance(latLng, startPoint);
            this.distance = distance / 1000.0;
            return this.distance;
        }
        return 0.0;
    }

    /**
     * Transient, so serialization skips it; each getAddress call replaces it.
     */
    private transient GeocodeSearch geocodeSearch;

    /**
     * Sends a reverse geocode for the current lat and lng and returns at once; the district
     * arrives later through GeocodeSearchListener. The context is used only to build the geocoder.
     */
    public void getAddress(final Context context) {
        try {
            // If construction throws, the exception is printed and the field keeps whatever an
            // earlier call stored. On a first call it stays null, and no query is sent.
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearchListener());
            LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
            // The arguments are the point, a radius of 200 and the AMap coordinate type string.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Non-static, so it can write the enclosing member's district field.
     */
    private class GeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        @Override
        public void onRegeocodeSearched(RegeocodeResult address, int i) {
            // A non-success code or a missing result leaves district unchanged.
            if (i != AMapException.CODE_AMAP_SUCCESS || address == null) {
                return;
            }
            RegeocodeAddress regeocodeAddress = address.getRegeocodeAddress();
            if (regeocodeAddress != null) {
                district = regeocodeAddress.getDistrict();
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeAddress, int i) {

        }
    }

    @Override
    public String toString() {
        // Prints the identity, car, flag and coordinate fields; location, hide, distance and
        // district are not included.
        return "GroupMemberInfo{" +
                "id='" + id + '\'' +
                ", tmapId='" + tmapId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", carColor='" + carColor + '\'' +
                ", carBrandLogo='" + carBrandLogo + '\'' +
                ", carBrand='" + carBrand + '\'' +
                ", isShielded=" + isShielded +
                ", isOffline=" + isOffline +
                ", isAdmin=" + isAdmin +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}

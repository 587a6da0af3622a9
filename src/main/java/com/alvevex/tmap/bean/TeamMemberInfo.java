/*
 * Holds one team member's profile, map position, car details and display flags, and derives two
 * values from the stored position. cacluteDistance measures the straight-line distance in
 * kilometres to a given point and caches it in distance. getAddress starts an asynchronous
 * reverse-geocode whose inner listener later writes the result into district. The object is
 * Serializable, but the search object is transient, so a deserialized copy has none until
 * getAddress runs again.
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

public class TeamMemberInfo implements Serializable {
    private double lat;//纬度
    private double lng;//经度
    private String avatar;
    private String nickname;
    private String tmapId;//形聚号
    private String rateTag;
    private String location;
    private String carColor;
    private String carBrand; //车品牌名称
    private String carBrandLogo;//车图标logo
    private String district;
    private String userId; //用户ID
    /**
     * Kilometres to the last point passed to cacluteDistance, or whatever setDistance stored; a
     * call that hits the zero-coordinate case leaves it untouched.
     */
    private double distance;
    private boolean hasAdmin;
    private boolean hasHide;//地图前台不显示
    private String sex;
    private boolean isCheck;
    private boolean isOffLines;//true  不在线
    private boolean friend;
    /**
     * Transient, so serialization skips it, and each getAddress call replaces it with a new search
     * object.
     */
    private transient GeocodeSearch geocodeSearch;

    public TeamMemberInfo() {
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isHasAdmin() {
        return hasAdmin;
    }

    public void setHasAdmin(boolean hasAdmin) {
        this.hasAdmin = hasAdmin;
    }

    public boolean isHasHide() {
        return hasHide;
    }

    public void setHasHide(boolean hasHide) {
        this.hasHide = hasHide;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTmapId() {
        return tmapId;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRateTag() {
        return rateTag;
    }

    public void setRateTag(String rateTag) {
        this.rateTag = rateTag;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public boolean isOffLines() {
        return isOffLines;
    }

    public void setOffLines(boolean offLines) {
        isOffLines = offLines;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    /**
     * Returns the straight-line distance in kilometres from this member's position to coordinate,
     * and also stores it in distance.
     */
    public double cacluteDistance(LatLng coordinate) {
        // A latitude or longitude of exactly 0 is treated as no position: the method returns 0 and
        // the cached distance is left as it was.
        if (lat == 0 || lng == 0) {
            return 0d;
        }
        LatLng p = new LatLng(lat, lng);
        // The library returns metres, so dividing by 1000 gives kilometres; for example, 2500
        // metres becomes 2.5.
        distance = AMapUtils.calculateLineDistance(p, coordinate) / 1000d;
        return distance;
    }

    /**
     * Starts a reverse-geocode of lat and lng and returns at once; the answer reaches district
     * only through GeocodeSearchListener, and nothing is returned to the caller.
     */
    public void getAddress(Context context) {
        try {
            geocodeSearch = new GeocodeSearch(context);
        } catch (AMapException e) {
            // If construction fails, the field keeps the instance from any earlier call, so the
            // null check below skips the search only when no call has ever succeeded.
            e.printStackTrace();
        }
        if (geocodeSearch != null) {
            GeocodeSearchListener geocodeSearchListener = new GeocodeSearchListener();
            geocodeSearch.setOnGeocodeSearchListener(geocodeSearchListener);
            LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
            // Asks for addresses within a 200 metre radius, with the point given in the map
            // library's own coordinate type.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * Non-static inner class, so its callback can write the enclosing member's district field.
     */
    private class GeocodeSearchListener implements GeocodeSearch.OnGeocodeSearchListener {

        /**
         * Forward geocoding is never requested here, so this callback has nothing to handle.
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            // A non-success code, a missing result or a missing address all leave district as it
            // was.
            if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                    || regeocodeResult.getRegeocodeAddress() == null) {
                return;
            }
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            // Overwrites district whenever a successful callback arrives, which is after
            // getAddress has already returned.
            district = regeocodeAddress.getDistrict();
        }
    }
}

package com.alvevex.tmap.bean;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import java.io.Serializable;

/**
 * 公开群: a public chat group shown on the map, with the caller's join status.
 */
public class PublicChat implements Serializable {
    private String chatGroupId;
    private String easemobGroupId;
    private String statusCode;
    private String name;
    private String avatar;
    private String location;
    private String tag;
    private String introduction;
    private String number;
    private String createTime;
    private String totalMemberCount;
    private String limitCount;
    private double latitude;
    private double longitude;
    private double distance;

    public String getChatGroupId() {
        return chatGroupId;
    }

    public String getEasemobGroupId() {
        return easemobGroupId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLocation() {
        return location;
    }

    public String getTag() {
        return tag;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNumber() {
        return number;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTotalMemberCount() {
        return totalMemberCount;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double cacluteDistance(LatLng startPoint) {
        if (latitude != 0.0 && longitude != 0.0) {
            distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), startPoint) / 1000.0;
            return distance;
        }
        return 0.0;
    }
}

package com.alvevex.tmap.view.activity.amap.dbinfo;

import org.litepal.crud.LitePalSupport;

/**
 * LitePal-mapped row: a navigation destination a contact asked for (naviUserName) by voice, and
 * whether that navigation is finished.
 */
public class NaviUserInfo extends LitePalSupport {
    private String naviUserName;
    private String naviAddr;
    private String naviVoiceAddr;
    private double latitude;
    private double longitude;
    private boolean isFinish;

    public NaviUserInfo() {
    }

    public void setNaviUserName(String naviUserName) {
        this.naviUserName = naviUserName;
    }

    public void setNaviAddr(String naviAddr) {
        this.naviAddr = naviAddr;
    }

    public void setNaviVoiceAddr(String naviVoiceAddr) {
        this.naviVoiceAddr = naviVoiceAddr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}

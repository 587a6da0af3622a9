package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the one-click (carrier) login.
 */
public class OneClickLoginRequestBean implements Serializable {
    private String accessToken;
    private String iconurl;
    private double lat;
    private double lng;

    public OneClickLoginRequestBean() {
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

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
    private String nickname;
    private String inviteInfo;
    private String productFlavor;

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

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public void setProductFlavor(String productFlavor) {
        this.productFlavor = productFlavor;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of binding a phone number to a WeChat login.
 */
public class BindWechatPhoneBean implements Serializable {
    private String wechatId;
    private String phone;
    private String verifyCode;
    private String nickname;
    private String avatar;
    private double lat;
    private double lng;
    private String productFlavor;

    public BindWechatPhoneBean() {
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setProductFlavor(String productFlavor) {
        this.productFlavor = productFlavor;
    }
}

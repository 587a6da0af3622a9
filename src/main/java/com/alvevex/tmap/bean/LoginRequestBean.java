package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the login, register, verify code and password calls.
 */
public class LoginRequestBean implements Serializable {
    private String phoneNumber;
    private String verifyCode;
    private String password;
    private String newPassword;
    private String nickname;
    private String avatar;
    private String iconurl;
    private String wechatId;
    private String phone;
    private String accessToken;
    private String invite_code;
    private String inviteInfo;
    private String objectName;
    private String productFlavor;
    private String deviceSystem;
    private String deviceToken;
    private double lat;
    private double lng;

    public LoginRequestBean() {
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setProductFlavor(String productFlavor) {
        this.productFlavor = productFlavor;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

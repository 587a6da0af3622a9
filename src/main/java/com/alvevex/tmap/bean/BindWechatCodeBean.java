package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of binding a WeChat account with a verify code.
 */
public class BindWechatCodeBean implements Serializable {
    private String wechatId;
    private String phone;
    private String verifyCode;
    private String nickname;
    private String avatar;

    public BindWechatCodeBean() {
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
}

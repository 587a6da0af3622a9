package com.alvevex.tmap.bean;

/**
 * Answer of the WeChat login: for a WeChat account bound to a phone, the login (id, token); for one
 * that isn't yet, the WeChat account the phone is to be bound to (wechatId, nickname, avatar).
 */
public class WechatLoginResponseBean extends OneClickLoginResponseBean {
    private String wechatId;
    private String nickname;
    private String avatar;

    public String getWechatId() {
        return wechatId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}

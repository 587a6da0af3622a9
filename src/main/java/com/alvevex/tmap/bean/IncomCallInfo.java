/*
 * Carries the caller details shown for an incoming call: avatar and car image URLs, nickname,
 * number and user id, with getters and setters.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 打电话来显示过来的数据
 */

public class IncomCallInfo implements Serializable {

    /**
     * 头像
     */
    private String avaterImgUrl;
    /**
     * 名字
     */
    private String nickName;
    /**
     * 电话号码
     */
    private String tmapNumber;
    /**
     * 车的图片url
     */
    private String carImaUrl;
    /**
     * 用户id
     */
    private String userId;

    public IncomCallInfo() {

    }

    /**
     * Parameters run car image URL, nickname, number, avatar URL, user id, which is not the field
     * declaration order. All are Strings, so a swapped argument compiles without warning.
     */
    public IncomCallInfo(String carImaUrl, String nickName, String tmapNumber, String avaterImgUrl,String userId) {
        this.carImaUrl = carImaUrl;
        this.nickName = nickName;
        this.tmapNumber = tmapNumber;
        this.avaterImgUrl = avaterImgUrl;
        this.userId = userId;
    }

    public String getCarImaUrl() {
        return carImaUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTmapNumber() {
        return tmapNumber;
    }

    public String getAvaterImgUrl() {
        return avaterImgUrl;
    }

    public void setCarImaUrl(String carImaUrl) {
        this.carImaUrl = carImaUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTmapNumber(String tmapNumber) {
        this.tmapNumber = tmapNumber;
    }

    public void setAvaterImgUrl(String avaterImgUrl) {
        this.avaterImgUrl = avaterImgUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, so logs show only the class name and hash code, and none
        // of the fields.
        return super.toString();
    }
}

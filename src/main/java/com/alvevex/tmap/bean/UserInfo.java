package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息: a user's profile as the user API returns it.
 */
public class UserInfo implements Serializable {
    private int id;
    private String guid;
    private String tmapId;
    private String nickname;
    private String remarkName;
    private String avatar;
    private String phoneNumber;
    private int sexId;
    private String sex;
    private String tag;
    private String location;
    private String provinceAreaName;
    private String cityAreaName;
    private double lat;
    private double lng;
    private IntegralInfoVo integralInfoVo;
    private List<Car> cars;

    public UserInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public String getTmapId() {
        return tmapId;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getSexId() {
        return sexId;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /** "" when the user has no tag: callers read it as text (trim, equalsIgnoreCase). */
    public String getTag() {
        return tag == null ? "" : tag;
    }

    public String getLocation() {
        return location;
    }

    public String getProvinceAreaName() {
        return provinceAreaName;
    }

    public String getCityAreaName() {
        return cityAreaName;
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

    public IntegralInfoVo getIntegralInfoVo() {
        return integralInfoVo;
    }

    /** Empty when the user has no car: UserInfoDao.saveUserInfo walks the list. */
    public List<Car> getCars() {
        return cars == null ? new ArrayList<>() : cars;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }
}

/*
 * Serializable user record that bundles a device type and device token with profile data: ids,
 * nickname, phone, a numeric sex code, a car list, avatar, invite code and an objectName string.
 * It only stores values; nothing is derived or checked.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

public class UserRequestBean implements Serializable {
    /**
     * 设备类型
     */
    private String deviceSystem;
    /**
     * 设备号
     */
    private String deviceToken;

    private String tmapId;
    private String nickname;
    private String phoneNumber;
    /**
     * Like id, an int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int sexId;
    /**
     * The setter stores the caller's list reference and the getter hands back that same reference,
     * so edits made through either side show up in this object.
     */
    private List<Car> cars;
    private String avatar;
    private int id;
    private String invite_code;

    private  String objectName;
    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTmapId() {
        return tmapId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }


    public int getSexId() {
        return sexId;
    }

    public List<Car> getCars() {
        return cars;
    }

    public int getId() {
        return id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTmapId(String tmapId) {
        this.tmapId = tmapId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSexId(int sexId) {
        this.sexId = sexId;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getDeviceSystem() {
        return deviceSystem;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @Override
    public String toString() {
        return super.toString();
    }


}

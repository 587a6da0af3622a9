package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 救援电话: a rescue or insurance hotline.
 */
public class RescuePhoneBean implements Serializable {
    private String province;
    private String name;
    private String highSpeedName;
    private String phone;
    private int type;

    public RescuePhoneBean(String province, String highSpeedName, String name, String phone, int type) {
        this.province = province;
        this.highSpeedName = highSpeedName;
        this.name = name;
        this.phone = phone;
        this.type = type;
    }

    public RescuePhoneBean(String name, String phone, int type) {
        this.name = name;
        this.phone = phone;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getHighSpeedName() {
        return highSpeedName;
    }

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}

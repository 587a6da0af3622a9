package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 救援电话: a rescue or insurance hotline.
 */
public class RescuePhoneBean implements Serializable {
    private String province;
    private String name;
    private String fullName;
    private String phone;
    private int type;

    public RescuePhoneBean(String province, String name, String fullName, String phone, int type) {
        this.province = province;
        this.name = name;
        this.fullName = fullName;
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

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }
}

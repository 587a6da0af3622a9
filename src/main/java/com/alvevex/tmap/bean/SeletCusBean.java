package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 客服入口: a service entry (id and icon) of the customer service page, with its phone number.
 */
public class SeletCusBean implements Serializable {
    private String id;
    private int mipmap;
    private String phoneNum;

    public SeletCusBean(String id, int mipmap) {
        this.id = id;
        this.mipmap = mipmap;
    }

    public int getMipmap() {
        return mipmap;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 推荐地点: a place recommended on the home map.
 */
public class RecommendAddressBean implements Serializable {
    private String name;
    private String address;
    private String phone;
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 合作商家: a partner business shown as a point on the map and in the featured list.
 */
public class CooperationCompanyBean implements Serializable {
    private String name;
    private String phone;
    private String address;
    private String lat;
    private String lng;
    private String descUrl;
    private String businessKey;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public String getBusinessKey() {
        return businessKey;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 加油站信息: a fuel station as the search shows it.
 */
public class GasStationInfoBean implements Serializable {
    private String name;
    private String address;
    private double lat;
    private double lng;
    private String qubie;
    private String searchType;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getQubie() {
        return qubie;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商家轮播: a business shown in the home banner, with its offer texts.
 */
public class BannerTestBean implements Serializable {
    private int type;
    private String typeStr;
    private String name;
    private String address;
    private String phone;
    private String imgUrl;
    private double lat;
    private double lng;
    private String yhj;
    private String yhjStr;
    private String yj;
    private String yysj;

    public BannerTestBean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getYhj() {
        return yhj;
    }

    public void setYhj(String yhj) {
        this.yhj = yhj;
    }

    public String getYhjStr() {
        return yhjStr;
    }

    public void setYhjStr(String yhjStr) {
        this.yhjStr = yhjStr;
    }

    public String getYj() {
        return yj;
    }

    public void setYj(String yj) {
        this.yj = yj;
    }

    public String getYysj() {
        return yysj;
    }

    public void setYysj(String yysj) {
        this.yysj = yysj;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 优惠: a nearby offer (fuel, car wash, charging) shown on the home map.
 */
public class YouhuiBean implements Serializable {
    private String name;
    private String address;
    private String phone;
    private String img;
    private double lat;
    private double lng;
    private int distance;
    private int type;
    private String typeStr1;
    private String typeStr2;
    private String zhe;
    private String tips;
    private CarWastBean carWastBean;
    private GasStationBean gasStationBean;
    private ChargeInfoBean chargeInfoBean;

    public YouhuiBean() {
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeStr1() {
        return typeStr1;
    }

    public void setTypeStr1(String typeStr1) {
        this.typeStr1 = typeStr1;
    }

    public String getTypeStr2() {
        return typeStr2;
    }

    public void setTypeStr2(String typeStr2) {
        this.typeStr2 = typeStr2;
    }

    public String getZhe() {
        return zhe;
    }

    public void setZhe(String zhe) {
        this.zhe = zhe;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public CarWastBean getCarWastBean() {
        return carWastBean;
    }

    public void setCarWastBean(CarWastBean carWastBean) {
        this.carWastBean = carWastBean;
    }

    public GasStationBean getGasStationBean() {
        return gasStationBean;
    }

    public void setGasStationBean(GasStationBean gasStationBean) {
        this.gasStationBean = gasStationBean;
    }

    public ChargeInfoBean getChargeInfoBean() {
        return chargeInfoBean;
    }

    public void setChargeInfoBean(ChargeInfoBean chargeInfoBean) {
        this.chargeInfoBean = chargeInfoBean;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车门店: a car-wash shop near the user.
 */
public class CarWastBean implements Serializable {
    private String shopName;
    private String address;
    private String telephone;
    private String doorPhotoUrl;
    private double latitude;
    private double longitude;
    private List<CarWastListBean.CarWastInfo.ServiceInfo> serviceList;

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getDoorPhotoUrl() {
        return doorPhotoUrl;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<CarWastListBean.CarWastInfo.ServiceInfo> getServiceList() {
        return serviceList;
    }
}

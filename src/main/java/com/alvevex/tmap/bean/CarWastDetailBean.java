package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车门店详情: a car-wash shop with its services.
 */
public class CarWastDetailBean implements Serializable {
    private String shopName;
    private String address;
    private String telephone;
    private String doorPhotoUrl;
    private List<ImgInfo> imgList;
    private String openTimeStart;
    private String openTimeEnd;
    private String score;
    private double latitude;
    private double longitude;
    private List<ServiceInfo> serviceList;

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

    public List<ImgInfo> getImgList() {
        return imgList;
    }

    public String getOpenTimeStart() {
        return openTimeStart;
    }

    public String getOpenTimeEnd() {
        return openTimeEnd;
    }

    public String getScore() {
        return score;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<ServiceInfo> getServiceList() {
        return serviceList;
    }

    public static class ImgInfo implements Serializable {
        private String shopImgUrl;

        public String getShopImgUrl() {
            return shopImgUrl;
        }
    }

    public static class ServiceInfo implements Serializable {
        private String serviceCode;
        private String serviceName;
        private Integer price;
        private Integer finalPrice;
        private boolean isSelect;

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public Integer getPrice() {
            return price;
        }

        public Integer getFinalPrice() {
            return finalPrice;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}

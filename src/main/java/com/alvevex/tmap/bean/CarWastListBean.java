package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 洗车门店列表: one page of car-wash shops.
 */
public class CarWastListBean implements Serializable {
    private Integer total_count;
    private List<CarWastInfo> items;

    public Integer getTotal_count() {
        return total_count;
    }

    public List<CarWastInfo> getItems() {
        return items;
    }

    public static class CarWastInfo implements Serializable {
        private String shopCode;
        private String shopName;
        private String address;
        private String city;
        private String doorPhotoUrl;
        private double latitude;
        private double longitude;
        private String score;
        private String totalNum;
        private String distance;
        private String searchType;
        private List<ServiceInfo> serviceList;

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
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

        public String getScore() {
            return score;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getDistance() {
            return distance;
        }

        public void setSearchType(String searchType) {
            this.searchType = searchType;
        }

        public List<ServiceInfo> getServiceList() {
            return serviceList;
        }

        public static class ServiceInfo implements Serializable {
            private String serviceName;
            private String price;
            private String finalPrice;

            public String getServiceName() {
                return serviceName;
            }

            public String getPrice() {
                return price;
            }

            public String getFinalPrice() {
                return finalPrice;
            }
        }
    }
}

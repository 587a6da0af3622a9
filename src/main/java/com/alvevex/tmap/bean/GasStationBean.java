package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站: a fuel station of the fuel partner, with its prices per fuel.
 */
public class GasStationBean implements Serializable {
    private String id;
    private String name;
    private String address;
    private String city;
    private String logo_small;
    private double lat;
    private double lng;
    private String editNum;
    private List<SxPriceInfo> prices;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLogo_small() {
        return logo_small;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getEditNum() {
        return editNum;
    }

    public void setEditNum(String editNum) {
        this.editNum = editNum;
    }

    public List<SxPriceInfo> getPrices() {
        return prices;
    }

    public static class SxPriceInfo implements Serializable {
        private String oilName;
        private String priceYfq;
        private String priceGun;
        private String priceOfficial;

        public String getOilName() {
            return oilName;
        }

        public String getPriceYfq() {
            return priceYfq;
        }

        public String getPriceGun() {
            return priceGun;
        }

        public String getPriceOfficial() {
            return priceOfficial;
        }
    }
}

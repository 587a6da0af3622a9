package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 附近商家: the shops near the user.
 */
public class NearbyMerchantsBean implements Serializable {
    private String name;
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public static class splbInfo implements Serializable {
        private String id;
        private String name;
        private String sold;
        private String price;
        private String originalPrice;
        private String qubie;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSold() {
            return sold;
        }

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getQubie() {
            return qubie;
        }
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 加油订单列表: the user's fuel orders.
 */
public class GasStationOrderBean implements Serializable {
    private List<ItemInfo> items;

    public List<ItemInfo> getItems() {
        return items;
    }

    public static class ItemInfo implements Serializable {
        private long id;
        private String stationName;
        private String oilName;
        private String realMoney;
        private String payTime;
        private int status;

        public long getId() {
            return id;
        }

        public String getStationName() {
            return stationName;
        }

        public String getOilName() {
            return oilName;
        }

        public String getRealMoney() {
            return realMoney;
        }

        public String getPayTime() {
            return payTime;
        }

        public int getStatus() {
            return status;
        }
    }
}

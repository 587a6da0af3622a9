package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站详情: a fuel station with its fuels, prices and pumps.
 */
public class GasStationDetailBean implements Serializable {
    private String id;
    private String name;
    private String address;
    private String logo_big;
    private double lat;
    private double lng;
    private double orderAmountMin;
    private double orderAmountMax;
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

    public String getLogo_big() {
        return logo_big;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getOrderAmountMin() {
        return orderAmountMin;
    }

    public double getOrderAmountMax() {
        return orderAmountMax;
    }

    public List<SxPriceInfo> getPrices() {
        return prices;
    }

    public static class SxPriceInfo implements Serializable {
        private String oilName;
        private String priceYfq;
        private String priceOfficial;
        private List<GunNoInfo> gunNos;

        public String getOilName() {
            return oilName;
        }

        public String getPriceYfq() {
            return priceYfq;
        }

        public String getPriceOfficial() {
            return priceOfficial;
        }

        public List<GunNoInfo> getGunNos() {
            return gunNos;
        }

        public static class GunNoInfo implements Serializable {
            private String gunNo;
            private boolean isSelect;

            public String getGunNo() {
                return gunNo;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}

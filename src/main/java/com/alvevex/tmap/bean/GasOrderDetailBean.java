package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 加油订单详情: a fuel order.
 */
public class GasOrderDetailBean implements Serializable {
    private String id;
    private String gasId;
    private String gunId;
    private String stationName;
    private String oilName;
    private String totalMoney;
    private String realMoney;
    private String payTime;
    private Integer status;

    public String getId() {
        return id;
    }

    public String getGasId() {
        return gasId;
    }

    public String getGunId() {
        return gunId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getOilName() {
        return oilName;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public Integer getStatus() {
        return status;
    }
}

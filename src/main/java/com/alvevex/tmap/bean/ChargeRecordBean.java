package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 充电记录: one charging order.
 */
public class ChargeRecordBean implements Serializable {
    private String orderId;
    private String chargeStationCode;
    private String chargeStationName;
    private String startChargeTime;
    private String endChargeTime;
    private String totalPower;
    private int totalElecMoney;
    private String originalSeviceMoney;
    private String originalTotalMoney;
    private String discountAmount;
    private String payMoney;
    private String payDate;
    private int orderStatus;

    public String getOrderId() {
        return orderId;
    }

    public String getChargeStationCode() {
        return chargeStationCode;
    }

    public String getChargeStationName() {
        return chargeStationName;
    }

    public String getStartChargeTime() {
        return startChargeTime;
    }

    public String getEndChargeTime() {
        return endChargeTime;
    }

    public String getTotalPower() {
        return totalPower;
    }

    public int getTotalElecMoney() {
        return totalElecMoney;
    }

    public String getOriginalSeviceMoney() {
        return originalSeviceMoney;
    }

    public String getOriginalTotalMoney() {
        return originalTotalMoney;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayDate() {
        return payDate;
    }

    public int getOrderStatus() {
        return orderStatus;
    }
}

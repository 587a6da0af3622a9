package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 洗车订单详情: a car-wash order.
 */
public class CarWastDetailInfoBean implements Serializable {
    private String id;
    private String order;
    private String price;
    private int status;

    public String getId() {
        return id;
    }

    public String getOrder() {
        return order;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }
}

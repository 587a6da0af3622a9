package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 洗车订单: a car-wash order.
 */
public class CarWastOrderBean implements Serializable {
    private String shopName;
    private String price;
    private int status;
    private long createdAt;
    private long id;

    public String getShopName() {
        return shopName;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }
}

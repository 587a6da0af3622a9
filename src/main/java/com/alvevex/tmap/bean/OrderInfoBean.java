package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 订单: an order of the rights shop.
 */
public class OrderInfoBean implements Serializable {
    private String id;
    private String goodsName;
    private String price;
    private String qubie;
    private int status;
    private long updateTime;

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getQubie() {
        return qubie;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}

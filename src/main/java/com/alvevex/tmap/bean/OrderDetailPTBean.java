package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 普通商品订单详情: an order of ordinary goods.
 */
public class OrderDetailPTBean implements Serializable {
    private String goodsName;
    private String price;
    private int status;
    private long updateTime;

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}

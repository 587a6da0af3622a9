package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商品详情: one goods item of the rights shop.
 */
public class ShopDetailBean implements Serializable {
    private String id;
    private String name;
    private String img;
    private String price;
    private String originalPrice;
    private Integer orderType;
    private String usefulLife;
    private String sold;
    private String repertory;
    private String qubie;
    private String raiobId;
    private String raiobName;
    private String spDetails;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public String getUsefulLife() {
        return usefulLife;
    }

    public String getSold() {
        return sold;
    }

    public String getRepertory() {
        return repertory;
    }

    public String getQubie() {
        return qubie;
    }

    public String getRaiobId() {
        return raiobId;
    }

    public String getRaiobName() {
        return raiobName;
    }

    public String getSpDetails() {
        return spDetails;
    }
}

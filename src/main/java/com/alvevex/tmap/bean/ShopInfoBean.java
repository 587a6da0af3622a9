package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商品信息: a goods item in an order.
 */
public class ShopInfoBean implements Serializable {
    private String id;
    private String shopName;
    private String img;
    private String price;
    private String originalPrice;
    private String kucun;
    private String sold;
    private String qubie;

    public ShopInfoBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getKucun() {
        return kucun;
    }

    public void setKucun(String kucun) {
        this.kucun = kucun;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getQubie() {
        return qubie;
    }

    public void setQubie(String qubie) {
        this.qubie = qubie;
    }
}

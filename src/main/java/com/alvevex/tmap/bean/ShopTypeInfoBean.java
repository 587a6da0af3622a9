package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商品分类: a category of the rights shop.
 */
public class ShopTypeInfoBean implements Serializable {
    private String id;
    private String name;
    private String img;
    private String price;
    private String originalPrice;
    private String repertory;
    private String qubie;
    private String sold;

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

    public String getRepertory() {
        return repertory;
    }

    public String getQubie() {
        return qubie;
    }

    public String getSold() {
        return sold;
    }
}

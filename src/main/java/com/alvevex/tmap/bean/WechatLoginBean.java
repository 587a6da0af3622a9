package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the WeChat login.
 */
public class WechatLoginBean implements Serializable {
    private String wechatId;
    private String productFlavor;
    private double lat;
    private double lng;

    public WechatLoginBean() {
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setProductFlavor(String productFlavor) {
        this.productFlavor = productFlavor;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}

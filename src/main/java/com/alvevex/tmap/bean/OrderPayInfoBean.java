/*
 * Holds a single payment URL for an order, read and written through one getter and setter.
 */
package com.alvevex.tmap.bean;

/**
 * 订单支付信息
 */

public class OrderPayInfoBean {

    //微信支付链接
    private String wxPayUrl;

    public String getWxPayUrl() {
        return wxPayUrl;
    }

    public void setWxPayUrl(String wxPayUrl) {
        this.wxPayUrl = wxPayUrl;
    }
}

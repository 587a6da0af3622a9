package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Signed body of the fuel partner's order detail.
 */
public class SxOrderDetailBean implements Serializable {
    private int timestamp;
    private String appId;
    private String sign;
    private String orderId;

    public SxOrderDetailBean(int timestamp, String appId, String sign, String orderId) {
        this.timestamp = timestamp;
        this.appId = appId;
        this.sign = sign;
        this.orderId = orderId;
    }
}

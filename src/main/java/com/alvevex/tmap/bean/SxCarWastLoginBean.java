package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Signed body of the car-wash partner's login by phone number.
 */
public class SxCarWastLoginBean implements Serializable {
    private int timestamp;
    private String appId;
    private String sign;
    private String phoneNumber;

    public SxCarWastLoginBean(int timestamp, String appId, String sign, String phoneNumber) {
        this.timestamp = timestamp;
        this.appId = appId;
        this.sign = sign;
        this.phoneNumber = phoneNumber;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of adding or changing a shipping address.
 */
public class AddShippingAddrRequestBean implements Serializable {
    private int id;
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String receiveArea;
    private int defaultAddress;
    private int tag;

    public AddShippingAddrRequestBean() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setReceiveArea(String receiveArea) {
        this.receiveArea = receiveArea;
    }

    public void setDefaultAddress(int defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}

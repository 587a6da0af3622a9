package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of the order cancel, confirm and delete calls.
 */
public class CancelOrderBean implements Serializable {
    private String orderNum;

    public CancelOrderBean() {
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}

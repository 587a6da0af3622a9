package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of exchanging goods of the points mall.
 */
public class ReqUnicomUrlBean implements Serializable {
    private String code;
    private String goodsColor;
    private int goodsNum;
    private String payType;
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String receiveArea;
    private String shareUser;

    public ReqUnicomUrlBean() {
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public void setShareUser(String shareUser) {
        this.shareUser = shareUser;
    }
}

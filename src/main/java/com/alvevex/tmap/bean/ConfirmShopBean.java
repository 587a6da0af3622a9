package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a mall order.
 */
public class ConfirmShopBean implements Serializable {
    private String goodsCode;
    private String goodsName;
    private int goodsNumber;
    private String phone;
    private String businessId;
    private String businessName;
    private String orderType;
    private String price;
    private String originPrice;
    private String receiveName;
    private String receivePhone;
    private String receiveAddress;
    private String receiveArea;
    private String payType;
    private String tampId;
    private String cardId;
    private String qubie;
    private String img;
    private String usefulLife;
    private String raiobId;

    public ConfirmShopBean() {
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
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

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTampId(String tampId) {
        this.tampId = tampId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setQubie(String qubie) {
        this.qubie = qubie;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUsefulLife(String usefulLife) {
        this.usefulLife = usefulLife;
    }

    public void setRaiobId(String raiobId) {
        this.raiobId = raiobId;
    }
}

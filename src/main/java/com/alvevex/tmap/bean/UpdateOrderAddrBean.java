/*
 * Carries an order number together with a receiver's address, area, name and phone, all as strings
 * with plain getters and setters. Unlike several neighbouring beans, it does not implement
 * Serializable, so it cannot be passed where a Serializable is required.
 */
package com.alvevex.tmap.bean;

public class UpdateOrderAddrBean {

    /**
     * The only field that names which order the other four values belong to.
     */
    private String orderNum;
    private String receiveAddress;
    private String receiveArea;
    private String receiveName;
    private String receivePhone;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveArea() {
        return receiveArea;
    }

    public void setReceiveArea(String receiveArea) {
        this.receiveArea = receiveArea;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }
}

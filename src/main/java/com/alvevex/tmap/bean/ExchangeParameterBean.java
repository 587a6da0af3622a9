/*
 * Carries an exchange code together with the recipient's name, phone, area and address, as plain
 * fields with getters and setters and no checks.
 */
package com.alvevex.tmap.bean;

public class ExchangeParameterBean {
    /**
     * The setters accept any value, null included, and nothing here checks the format of the phone
     * number or the address.
     */
    private String code;
    private String receiveAddress;
    private String receiveArea;
    private String receiveName;
    private String receivePhone;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

/*
 * Carries a signed request made of timestamp, sx_appid, sign, gas_id, oil_name, gun_id, amount and
 * client, all taken by the constructor. phone is the one field the constructor leaves out. It
 * stays null until setPhone is called, so any caller that needs it must set it after construction.
 */
package com.alvevex.tmap.bean;

public class SxSytBean {
    private int timestamp;
    private String sx_appid;
    private String sign;
    private String gas_id;
    private String oil_name;
    private String gun_id;
    private String amount;
    private String client;
    private String phone;

    /**
     * The seven String arguments after timestamp are assigned in field order. Because they share a
     * type, swapping two of them compiles without any error.
     */
    public SxSytBean(int timestamp, String sx_appid, String sign, String gas_id, String oil_name, String gun_id, String amount, String client) {
        this.timestamp = timestamp;
        this.sx_appid = sx_appid;
        this.sign = sign;
        this.gas_id = gas_id;
        this.oil_name = oil_name;
        this.gun_id = gun_id;
        this.amount = amount;
        this.client = client;
    }

    /**
     * Returns null unless setPhone has run, since no constructor assigns phone.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public String getSx_appid() {
        return sx_appid;
    }

    public void setSx_appid(String sx_appid) {
        this.sx_appid = sx_appid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGas_id() {
        return gas_id;
    }

    public void setGas_id(String gas_id) {
        this.gas_id = gas_id;
    }

    public String getOil_name() {
        return oil_name;
    }

    public void setOil_name(String oil_name) {
        this.oil_name = oil_name;
    }

    public String getGun_id() {
        return gun_id;
    }

    public void setGun_id(String gun_id) {
        this.gun_id = gun_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}

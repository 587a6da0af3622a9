/*
 * Carries a signed request made of timestamp, sx_appid, sign, gas_id, oil_name and price, all
 * required by the single constructor. price is kept as a String, so any parsing or formatting of
 * the amount happens outside this class.
 */
package com.alvevex.tmap.bean;

public class SxYhBean {
    private int timestamp;
    private String sx_appid;
    private String sign;
    private String gas_id;
    private String oil_name;
    private String price;//金额

    /**
     * The five String arguments after timestamp are assigned by position, so the call site must
     * follow this exact order.
     */
    public SxYhBean(int timestamp, String sx_appid, String sign, String gas_id, String oil_name, String price) {
        this.timestamp = timestamp;
        this.sx_appid = sx_appid;
        this.sign = sign;
        this.gas_id = gas_id;
        this.oil_name = oil_name;
        this.price = price;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

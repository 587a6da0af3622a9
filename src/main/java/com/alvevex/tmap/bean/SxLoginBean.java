/*
 * Carries the four values of a signed login request: an int timestamp, an app id, a signature and
 * a phone number. The only constructor takes all four, so no empty instance can be made. Setters
 * can change any field afterwards.
 */
package com.alvevex.tmap.bean;

public class SxLoginBean {
    private int timestamp;
    private String sx_appid;
    private String sign;
    private String phone;

    public SxLoginBean(int timestamp, String sx_appid, String sign, String phone) {
        this.timestamp = timestamp;
        this.sx_appid = sx_appid;
        this.sign = sign;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Quotes timestamp, sign and phone in the output but prints sx_appid bare. sign and phone
        // appear exactly as stored.
        return "SxLoginBean{" +
                "timestamp='" + timestamp + '\'' +
                ", sx_appid=" + sx_appid +
                ", sign='" + sign + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}

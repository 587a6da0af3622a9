/*
 * Carries a signed, paged request made of an int timestamp, sx_appid, sign, page and per_page.
 * page and per_page are kept as Strings rather than numbers. The single five-argument constructor
 * sets every field, and setters can change them later.
 */
package com.alvevex.tmap.bean;

public class SxOrderBean {
    private int timestamp;
    private String sx_appid;
    private String sign;
    private String page;
    private String per_page;

    /**
     * page and per_page are the last two arguments and share a type, so the call site must keep
     * this order.
     */
    public SxOrderBean(int timestamp, String sx_appid, String sign, String page, String per_page) {
        this.timestamp = timestamp;
        this.sx_appid = sx_appid;
        this.sign = sign;
        this.page = page;
        this.per_page = per_page;
    }

    public String getPer_page() {
        return per_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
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

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }


}

/*
 * Serializable holder for two payment URL strings with a getter and setter each; neither value is
 * checked or built here.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class UnicomUrlBean implements Serializable {
    private String wxPayUrl;
    private String woPayUrl;

    public String getWxPayUrl() {
        return wxPayUrl;
    }

    public void setWxPayUrl(String wxPayUrl) {
        this.wxPayUrl = wxPayUrl;
    }

    public String getWoPayUrl() {
        return woPayUrl;
    }

    public void setWoPayUrl(String woPayUrl) {
        this.woPayUrl = woPayUrl;
    }
}

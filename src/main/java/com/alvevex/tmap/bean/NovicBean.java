package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 新手指南: a guide entry and its page.
 */
public class NovicBean implements Serializable {
    private int type;
    private String url;

    public NovicBean() {
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Signed body of the fuel partner's station list, one page.
 */
public class SxAllListBean implements Serializable {
    private int timestamp;
    private String appId;
    private String sign;
    private int page;
    private int pageSize;

    public SxAllListBean(int timestamp, String appId, String sign, int page, int pageSize) {
        this.timestamp = timestamp;
        this.appId = appId;
        this.sign = sign;
        this.page = page;
        this.pageSize = pageSize;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 群二维码: the QR code link of a chat group and its expiry date (yyyyMMdd).
 */
public class RQCode implements Serializable {
    private String url;
    private String expired;

    public String getUrl() {
        return url;
    }

    public String getExpired() {
        return expired;
    }
}

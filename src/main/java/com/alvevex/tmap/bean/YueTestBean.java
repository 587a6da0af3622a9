package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a reservation (预约) at a business.
 */
public class YueTestBean implements Serializable {
    private String busiId;
    private String busiName;

    public YueTestBean() {
    }

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public String getBusiName() {
        return busiName;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a reservation (预约) at a business.
 */
public class YueTestBean implements Serializable {
    private Integer busiId;
    private String busiName;

    public YueTestBean() {
    }

    public Integer getBusiId() {
        return busiId;
    }

    public void setBusiId(Integer busiId) {
        this.busiId = busiId;
    }

    public String getBusiName() {
        return busiName;
    }

    public void setBusiName(String busiName) {
        this.busiName = busiName;
    }
}

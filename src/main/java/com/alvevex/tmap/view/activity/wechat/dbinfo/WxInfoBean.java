package com.alvevex.tmap.view.activity.wechat.dbinfo;

import java.io.Serializable;

/**
 * A WeChat contact as the WeChat read-out keeps it, sent when loading head portraits.
 */
public class WxInfoBean implements Serializable {
    private int id;
    private String userId;
    private String petName;
    private String img;
    private String type;
    private boolean broadcast;

    public WxInfoBean() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }
}

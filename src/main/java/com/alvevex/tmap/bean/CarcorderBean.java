package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of binding a dash-cam.
 */
public class CarcorderBean implements Serializable {
    private String name;
    private String imei;
    private String iccid;

    public CarcorderBean() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}

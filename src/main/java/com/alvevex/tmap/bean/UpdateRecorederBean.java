package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of changing a bound dash-cam.
 */
public class UpdateRecorederBean implements Serializable {
    private int id;
    private String name;
    private String imei;
    private String iccid;

    public UpdateRecorederBean() {
    }

    public void setId(int id) {
        this.id = id;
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

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImei() {
        return imei;
    }

    public String getIccid() {
        return iccid;
    }
}

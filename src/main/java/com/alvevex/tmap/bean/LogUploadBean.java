package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of reporting an uploaded log file.
 */
public class LogUploadBean implements Serializable {
    private String objectName;
    private String source;
    private String descInfo;

    public LogUploadBean() {
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }
}

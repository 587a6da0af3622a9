package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A dash-cam operation: what to do and on which file.
 */
public class RecorderOpeartionBean implements Serializable {
    private String type;
    private String file;

    public String getType() {
        return type;
    }

    public String getFile() {
        return file;
    }
}

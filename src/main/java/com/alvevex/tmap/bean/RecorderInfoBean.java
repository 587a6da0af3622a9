package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 记录仪信息: the dash-cam's contents.
 */
public class RecorderInfoBean implements Serializable {
    private String contents;

    public String getContents() {
        return contents;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 首页功能: a function entry of the home page.
 */
public class HomeFunctionBean implements Serializable {
    private String name;
    private String type;
    private String drawable;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDrawable() {
        return drawable;
    }
}

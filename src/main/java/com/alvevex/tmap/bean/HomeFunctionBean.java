package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 首页功能: a function entry of the home page.
 */
public class HomeFunctionBean implements Serializable {
    private String name;
    private int type;
    private int drawable;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getDrawable() {
        return drawable;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 首页图标: an icon entry of the home page.
 */
public class IconInfo implements Serializable {
    private int id;
    private String iconName;
    private String iconAddress;

    public IconInfo() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconAddress() {
        return iconAddress;
    }

    public void setIconAddress(String iconAddress) {
        this.iconAddress = iconAddress;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 微信说法: a phrase of the WeChat voice skills in its group (0 messages, 1 text); type 0 is a heading.
 */
public class WechatIntentBean implements Serializable {
    private String name;
    private int group;
    private int type;

    public WechatIntentBean(String name, int group, int type) {
        this.name = name;
        this.group = group;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

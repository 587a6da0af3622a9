package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of using a lottery chance.
 */
public class LuckDrawBean implements Serializable {
    private int type;

    public LuckDrawBean() {
    }

    public void setType(int type) {
        this.type = type;
    }
}

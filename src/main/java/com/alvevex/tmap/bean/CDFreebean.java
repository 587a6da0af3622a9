package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 充电免费: the free-charging offer type.
 */
public class CDFreebean implements Serializable {
    private int type;

    public CDFreebean() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

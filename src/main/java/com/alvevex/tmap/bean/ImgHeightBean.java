package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A picture height choice (percent) of the camera settings.
 */
public class ImgHeightBean implements Serializable {
    private int value;
    private boolean isSelect;

    public ImgHeightBean(int value, boolean isSelect) {
        this.value = value;
        this.isSelect = isSelect;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}

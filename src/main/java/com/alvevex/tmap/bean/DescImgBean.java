package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A description picture of a goods item.
 */
public class DescImgBean implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}

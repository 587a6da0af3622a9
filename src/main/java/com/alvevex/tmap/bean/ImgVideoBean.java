package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * An image or video of a post: its path and type.
 */
public class ImgVideoBean implements Serializable {
    private String path;
    private int type;

    public ImgVideoBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

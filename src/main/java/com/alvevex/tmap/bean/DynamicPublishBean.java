package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of publishing a community post.
 */
public class DynamicPublishBean implements Serializable {
    private String title;
    private String content;
    private String city;
    private String imgList;

    public DynamicPublishBean() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态草稿: an unsent post kept as a draft.
 */
public class DynamicPublishSaveBean implements Serializable {
    private String title;
    private String content;
    private List<ImgVideoBean> imgList;

    public DynamicPublishSaveBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImgVideoBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgVideoBean> imgList) {
        this.imgList = imgList;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页轮播: one banner of the home page; type tells what a tap opens (to_music, to_news, ...).
 */
public class Banner implements Serializable {
    private long id;
    private String type;
    private String title;
    private String content;
    private String imageUrl;
    private String linkUrl;
    private String extendContent;
    private String extendField1;
    private boolean isNeedConfirm;
    private boolean isNeedLocation;
    private boolean isNeedSoftNav;
    private List<RecommendNewsVoBean> recommendNewsVoList;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getExtendContent() {
        return extendContent;
    }

    public String getExtendField1() {
        return extendField1;
    }

    public boolean isNeedConfirm() {
        return isNeedConfirm;
    }

    public boolean isNeedLocation() {
        return isNeedLocation;
    }

    public boolean isNeedSoftNav() {
        return isNeedSoftNav;
    }

    public List<RecommendNewsVoBean> getRecommendNewsVoList() {
        return recommendNewsVoList;
    }
}

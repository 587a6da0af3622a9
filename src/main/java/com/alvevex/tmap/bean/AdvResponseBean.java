package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 弹窗广告: the pop-up advert, how often it may show and when it last changed.
 */
public class AdvResponseBean implements Serializable {
    private String imageUrl;
    private String linkUrl;
    private boolean isPopUpEveryday;
    private int maxPopUpCount;
    private long lastModifyTS;
    private String shareTitle;
    private String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isPopUpEveryday() {
        return isPopUpEveryday;
    }

    public int getMaxPopUpCount() {
        return maxPopUpCount;
    }

    public long getLastModifyTS() {
        return lastModifyTS;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getDescription() {
        return description;
    }
}

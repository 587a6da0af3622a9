package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of publishing or editing a community activity or topic.
 */
public class ActivityPublishDtoBean implements Serializable {
    private String communityId;
    private String title;
    private String content;
    private String city;
    private String imgList;
    private String startTime;
    private String addressName;
    private String addressLngLat;
    private String musterName;
    private String musterLngLat;

    public ActivityPublishDtoBean() {
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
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

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setAddressLngLat(String addressLngLat) {
        this.addressLngLat = addressLngLat;
    }

    public void setMusterName(String musterName) {
        this.musterName = musterName;
    }

    public void setMusterLngLat(String musterLngLat) {
        this.musterLngLat = musterLngLat;
    }
}

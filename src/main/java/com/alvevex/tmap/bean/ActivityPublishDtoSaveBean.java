package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动草稿: an unsent activity kept as a draft.
 */
public class ActivityPublishDtoSaveBean implements Serializable {
    private String title;
    private String content;
    private String city;
    private List<ImgVideoBean> imgList;
    private String startTime;
    private String addressName;
    private String addressLat;
    private String addressLng;
    private String musterName;
    private String musterLat;
    private String musterLng;

    public ActivityPublishDtoSaveBean() {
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<ImgVideoBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgVideoBean> imgList) {
        this.imgList = imgList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(String addressLat) {
        this.addressLat = addressLat;
    }

    public String getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(String addressLng) {
        this.addressLng = addressLng;
    }

    public String getMusterName() {
        return musterName;
    }

    public void setMusterName(String musterName) {
        this.musterName = musterName;
    }

    public String getMusterLat() {
        return musterLat;
    }

    public void setMusterLat(String musterLat) {
        this.musterLat = musterLat;
    }

    public String getMusterLng() {
        return musterLng;
    }

    public void setMusterLng(String musterLng) {
        this.musterLng = musterLng;
    }
}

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
    private double addressLat;
    private double addressLng;
    private String musterName;
    private double musterLat;
    private double musterLng;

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

    public double getAddressLat() {
        return addressLat;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public double getAddressLng() {
        return addressLng;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public String getMusterName() {
        return musterName;
    }

    public void setMusterName(String musterName) {
        this.musterName = musterName;
    }

    public double getMusterLat() {
        return musterLat;
    }

    public void setMusterLat(double musterLat) {
        this.musterLat = musterLat;
    }

    public double getMusterLng() {
        return musterLng;
    }

    public void setMusterLng(double musterLng) {
        this.musterLng = musterLng;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a feedback message with its pictures.
 */
public class FeedBackRequestBean implements Serializable {
    private String userId;
    private String shopGuid;
    private String phone;
    private String content;
    private List<String> picUrls;

    public FeedBackRequestBean(String userId, String shopGuid, String phone, String content, List<String> picUrls) {
        this.userId = userId;
        this.shopGuid = shopGuid;
        this.phone = phone;
        this.content = content;
        this.picUrls = picUrls;
    }
}

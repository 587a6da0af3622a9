package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * What a share sends: title, text, image and link of a community post.
 */
public class ShareContentBean implements Serializable {
    private String title;
    private String content;
    private String imgUrl;
    private String id;
    private int type;
    private String url;

    public ShareContentBean(String title, String content, String imgUrl, String id, int type, String url) {
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.id = id;
        this.type = type;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}

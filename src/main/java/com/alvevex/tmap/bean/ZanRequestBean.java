package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of liking or unliking a post or comment.
 */
public class ZanRequestBean implements Serializable {
    private String communityId;
    private String type;
    private String doType;

    public ZanRequestBean() {
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDoType(String doType) {
        this.doType = doType;
    }
}

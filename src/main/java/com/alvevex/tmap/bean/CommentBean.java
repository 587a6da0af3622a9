package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a comment on a community post.
 */
public class CommentBean implements Serializable {
    private String communityId;
    private String content;
    private String toUserId;
    private String type;

    public CommentBean() {
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 集结活动: the rally attached to a community post.
 */
public class RallyInfoBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}

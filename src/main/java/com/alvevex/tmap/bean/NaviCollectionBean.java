package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A member's distance to the navigation target.
 */
public class NaviCollectionBean implements Serializable {
    private String userId;
    private int distance;

    public NaviCollectionBean() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}

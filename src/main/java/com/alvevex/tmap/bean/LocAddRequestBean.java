package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of adding members to a location group.
 */
public class LocAddRequestBean implements Serializable {
    private String locationGroupId;
    private List<String> targetUserIds;

    public LocAddRequestBean() {
    }

    public void setLocationGroupId(String locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setTargetUserIds(List<String> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of leaving or removing members from a location group.
 */
public class LocGroupQuitRequestBean implements Serializable {
    private String groupId;
    private String locationGroupId;
    private List<String> targetUserIds;

    public LocGroupQuitRequestBean() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLocationGroupId(String locationGroupId) {
        this.locationGroupId = locationGroupId;
    }

    public void setTargetUserIds(List<String> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the team (location sharing) calls; each call fills the fields it needs.
 */
public class TeamReqBean implements Serializable {
    private String teamId;
    private String guid;
    private String name;
    private String description;
    private String teamWord;
    private String groupId;
    private boolean fromGroup;
    private double lat;
    private double lng;
    private String shareUserGuid;
    private boolean hasHide;
    private boolean all;
    private String targetUserId;
    private List<String> targetUserIds;

    public TeamReqBean() {
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTeamWord(String teamWord) {
        this.teamWord = teamWord;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setFromGroup(boolean fromGroup) {
        this.fromGroup = fromGroup;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setShareUserGuid(String shareUserGuid) {
        this.shareUserGuid = shareUserGuid;
    }

    public void setHasHide(boolean hasHide) {
        this.hasHide = hasHide;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setTargetUserIds(List<String> targetUserIds) {
        this.targetUserIds = targetUserIds;
    }
}

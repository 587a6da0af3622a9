package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 集合点: a meeting place flagged in a team or chat group.
 */
public class TeamPlaceInfo implements Serializable {
    private int id;
    private String guid;
    private String name;
    private String description;
    private double lat;
    private double lng;
    private String shareUserGuid;
    private String shareUserName;
    private String sharedUserName;

    public int getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getShareUserGuid() {
        return shareUserGuid;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public String getSharedUserName() {
        return sharedUserName;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商家: a business with its queue length (lineUpNum) and the user's position.
 */
public class BusinessTestBean implements Serializable {
    private Integer id;
    private String name;
    private String address;
    private String coordinate;
    private String activity;
    private String type;
    private Integer lineUpNum;
    private String myLocation;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getActivity() {
        return activity;
    }

    public String getType() {
        return type;
    }

    public Integer getLineUpNum() {
        return lineUpNum;
    }

    public void setLineUpNum(Integer lineUpNum) {
        this.lineUpNum = lineUpNum;
    }

    public String getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(String myLocation) {
        this.myLocation = myLocation;
    }
}

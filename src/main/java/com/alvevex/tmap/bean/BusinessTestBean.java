package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 商家: a business with its queue length (lineUpNum) and the user's position.
 */
public class BusinessTestBean implements Serializable {
    private String id;
    private String name;
    private String address;
    private String coordinate;
    private String activity;
    private int type;
    private int lineUpNum;
    private String myLocation;

    public String getId() {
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

    public int getType() {
        return type;
    }

    public int getLineUpNum() {
        return lineUpNum;
    }

    public void setLineUpNum(int lineUpNum) {
        this.lineUpNum = lineUpNum;
    }

    public String getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(String myLocation) {
        this.myLocation = myLocation;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 通话记录: a recent call.
 */
public class RecentCallsBean implements Serializable {
    private String name;
    private String number;
    private String time;
    private int type;

    public RecentCallsBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

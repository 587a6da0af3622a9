package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A business's queue length and the user's position.
 */
public class TmapBusinessBean implements Serializable {
    private Integer id;
    private int lineUpNum;
    private String myLocation;

    public Integer getId() {
        return id;
    }

    public int getLineUpNum() {
        return lineUpNum;
    }

    public String getMyLocation() {
        return myLocation;
    }
}

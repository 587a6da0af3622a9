package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A business's queue length and the user's position.
 */
public class TmapBusinessBean implements Serializable {
    private String id;
    private int lineUpNum;
    private String myLocation;

    public String getId() {
        return id;
    }

    public int getLineUpNum() {
        return lineUpNum;
    }

    public String getMyLocation() {
        return myLocation;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of marking a community message read.
 */
public class AlrReadBean implements Serializable {
    private int id;

    public AlrReadBean() {
    }

    public void setId(int id) {
        this.id = id;
    }
}

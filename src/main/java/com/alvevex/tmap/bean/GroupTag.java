package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 群标签: a tag a group can carry.
 */
public class GroupTag implements Serializable {
    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}

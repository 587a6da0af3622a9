package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 群标签: a tag a group can carry.
 */
public class GroupTag implements Serializable {
    private Integer id;
    private String name;
    private Boolean selected;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getSelected() {
        return selected;
    }
}

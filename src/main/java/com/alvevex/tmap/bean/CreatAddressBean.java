package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of creating an address tag.
 */
public class CreatAddressBean implements Serializable {
    private String name;

    public CreatAddressBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of renaming an address tag.
 */
public class EditAddressBean implements Serializable {
    private int addressTagId;
    private String name;

    public EditAddressBean() {
    }

    public int getAddressTagId() {
        return addressTagId;
    }

    public void setAddressTagId(int addressTagId) {
        this.addressTagId = addressTagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

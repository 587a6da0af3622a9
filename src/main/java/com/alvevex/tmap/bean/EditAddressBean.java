package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of renaming an address tag.
 */
public class EditAddressBean implements Serializable {
    private String addressTagId;
    private String name;

    public EditAddressBean() {
    }

    public String getAddressTagId() {
        return addressTagId;
    }

    public void setAddressTagId(String addressTagId) {
        this.addressTagId = addressTagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

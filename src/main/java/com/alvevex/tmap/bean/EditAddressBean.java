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

    public void setAddressTagId(String addressTagId) {
        this.addressTagId = addressTagId;
    }

    public void setName(String name) {
        this.name = name;
    }
}

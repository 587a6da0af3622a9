package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of deleting a shipping address.
 */
public class DeleteShippingRequestBean implements Serializable {
    private int id;

    public DeleteShippingRequestBean() {
    }

    public void setId(int id) {
        this.id = id;
    }
}

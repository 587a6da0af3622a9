package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of a mall order.
 */
public class ConfirmShopBean implements Serializable {

    public ConfirmShopBean() {
    }
}

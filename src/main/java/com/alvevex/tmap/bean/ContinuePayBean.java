package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Answer of paying an unpaid order again.
 */
public class ContinuePayBean implements Serializable {
    private String id;
    private String orderNumber;
    private String price;
    private String shop_name;

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getShop_name() {
        return shop_name;
    }
}

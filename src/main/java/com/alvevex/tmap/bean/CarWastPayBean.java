/*
 * Holds a shop name, an id and a price, all kept as strings and set together by the constructor.
 */
package com.alvevex.tmap.bean;

public class CarWastPayBean {
    /**
     * The fields start with capitals, so the constructor and setters can assign them without this
     * even though the parameters are lowercase.
     */
    private String Shop_name;
    private String Id;
    private String Price;

    public CarWastPayBean(String shop_name, String id, String price) {
        Shop_name = shop_name;
        Id = id;
        Price = price;
    }

    public String getShop_name() {
        return Shop_name;
    }

    public void setShop_name(String shop_name) {
        Shop_name = shop_name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }
}

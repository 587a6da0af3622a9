/*
 * Carries the values needed to create an order: an authorization string, channel and
 * payment-method codes, shop code, name and image, a service code, the current and original
 * prices, and a product string. The boxed Integer fields may hold null, unlike int fields. The
 * class has no no-argument constructor, so every instance starts from the eleven-argument
 * constructor, although all fields except alvevex_id can be changed later by their setters.
 */
package com.alvevex.tmap.bean;

public class CarCreateOrderBean {
    private String authorization;
    /**
     * Boxed, so null can be passed for channel_id, price, origin_price and pay_method.
     */
    private Integer channel_id;
    private String shop_code;
    private String shop_name;
    private String shop_image;
    private String service_code;
    private Integer price;
    private Integer origin_price;
    private Integer pay_method;
    private String product;
    private String alvevex_id;

    /**
     * Arguments are stored in declaration order with no checks, so null or out-of-range values are
     * kept as given.
     */
    public CarCreateOrderBean(String authorization, Integer channel_id, String shop_code, String shop_name, String shop_image, String service_code, Integer price, Integer origin_price, Integer pay_method, String product, String alvevex_id) {
        this.authorization = authorization;
        this.channel_id = channel_id;
        this.shop_code = shop_code;
        this.shop_name = shop_name;
        this.shop_image = shop_image;
        this.service_code = service_code;
        this.price = price;
        this.origin_price = origin_price;
        this.pay_method = pay_method;
        this.product = product;
        // alvevex_id has no getter or setter; only this constructor can set it.
        this.alvevex_id = alvevex_id;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public Integer getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(Integer channel_id) {
        this.channel_id = channel_id;
    }

    public String getShop_code() {
        return shop_code;
    }

    public void setShop_code(String shop_code) {
        this.shop_code = shop_code;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_image() {
        return shop_image;
    }

    public void setShop_image(String shop_image) {
        this.shop_image = shop_image;
    }

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    /**
     * Returns whatever value the constructor or setPrice stored, with no conversion; origin_price
     * is kept separately through getOrigin_price.
     */
    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(Integer origin_price) {
        this.origin_price = origin_price;
    }

    public Integer getPay_method() {
        return pay_method;
    }

    public void setPay_method(Integer pay_method) {
        this.pay_method = pay_method;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}

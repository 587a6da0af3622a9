/*
 * Holds one fuel price record as six text fields, with plain getters and setters and no other
 * logic.
 */
package com.alvevex.tmap.bean;

public class GasYhPriceBean {
    /**
     * Every amount, litres and fee included, is kept as a String. Nothing here parses or checks
     * the numbers, so callers must convert them and handle null or malformed text. Unlike most
     * beans in this package, the class does not implement Serializable.
     */
    private String oilName;
    private String totalPrice;
    private String realPrice;
    private String litre;
    private String promotionAmount;
    private String serviceFee;

    public String getOilName() {
        return oilName;
    }

    public void setOilName(String oilName) {
        this.oilName = oilName;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getLitre() {
        return litre;
    }

    public void setLitre(String litre) {
        this.litre = litre;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public void setPromotionAmount(String promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }
}

/*
 * Holds the subset of Car's fields used when sending a car: colour id, brand-car id, plate number,
 * traffic-limit prompt flag and car id. The ints start at 0, the strings at null and the flag at
 * false.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class CarRequestBean implements Serializable{
    private int colorId;
    private int brandCarId;
    private String licensePlateNumber;
    /**
     * The accessors drop the "is" prefix only in the setter name, setPromptLimitTraffic.
     */
    private boolean isPromptLimitTraffic;
    private String carId;

    public int getColorId() {
        return colorId;
    }

    public int getBrandCarId() {
        return brandCarId;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public boolean isPromptLimitTraffic() {
        return isPromptLimitTraffic;
    }

    public String getCarId() {
        return carId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setBrandCarId(int brandCarId) {
        this.brandCarId = brandCarId;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setPromptLimitTraffic(boolean promptLimitTraffic) {
        isPromptLimitTraffic = promptLimitTraffic;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public CarRequestBean() {
    }

    @Override
    public String toString() {
        // Gives Object's default class-name-and-hash string, without any field values.
        return super.toString();
    }
}

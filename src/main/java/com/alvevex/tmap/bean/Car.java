/*
 * Holds one car's data: numeric colour, brand and model ids, display strings such as name, colour,
 * brand, logo and plate, location strings, and a traffic-limit prompt flag. Only plain getters and
 * setters are declared. The int fields default to 0, the strings to null and the flag to false.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class Car implements Serializable {

    private int colorId;
    private int brandId;
    private int brandCarId;
    private String carName;
    private String province;
    private String carId;
    private String colorValue;
    private String colorName;
    private String brandLogo;
    private String brandName;
    private String licensePlateNumber;
    private String city;
    /**
     * The field keeps the "is" prefix, while its accessors are named isPromptLimitTraffic and
     * setPromptLimitTraffic.
     */
    private boolean isPromptLimitTraffic;

    public int getColorId() {
        return colorId;
    }

    public int getBrandId() {
        return brandId;
    }

    public int getBrandCarId() {
        return brandCarId;
    }

    public String getCarName() {
        return carName;
    }

    public String getProvince() {
        return province;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandCarId(int brandCarId) {
        this.brandCarId = brandCarId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * Creates an empty car; every field keeps its default until a setter runs.
     */
    public Car() {
    }

    public String getCarId() {
        return carId;
    }

    public String getColorValue() {
        return colorValue;
    }

    public String getColorName() {
        return colorName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public String getCity() {
        return city;
    }

    public boolean isPromptLimitTraffic() {
        return isPromptLimitTraffic;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPromptLimitTraffic(boolean promptLimitTraffic) {
        // The parameter name differs from the field name, so the field is assigned without this.
        isPromptLimitTraffic = promptLimitTraffic;
    }
    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash string; none of the car's fields appear in
        // it.
        return super.toString();
    }
}

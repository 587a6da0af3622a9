/*
 * Holds a response with a code and a message string, at most one Car, and lists of CarColor,
 * BrandCar and CarBrand values. Each field is set independently and stays null until its setter
 * runs.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

public class CarResponseBean implements Serializable{

    /**
     * A single car object, separate from the three option lists below.
     */
    private Car car;
    private String message;
    private String code;
    private List<CarColor> colors;
    private List<BrandCar> brandCars;
    private List<CarBrand> brands;

    public Car getCar() {
        return car;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CarColor> getColors() {
        return colors;
    }

    public List<BrandCar> getBrandCars() {
        return brandCars;
    }

    public List<CarBrand> getBrands() {
        return brands;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setColors(List<CarColor> colors) {
        this.colors = colors;
    }

    public void setBrandCars(List<BrandCar> brandCars) {
        this.brandCars = brandCars;
    }

    public void setBrands(List<CarBrand> brands) {
        this.brands = brands;
    }

    public CarResponseBean() {
    }

    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash string, so the response's contents are not
        // shown.
        return super.toString();
    }
}

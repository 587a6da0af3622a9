package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of choosing the default car.
 */
public class MyDefaultCarBean implements Serializable {
    private String carId;

    public MyDefaultCarBean() {
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}

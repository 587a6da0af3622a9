package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of choosing the default car.
 */
public class MyDefaultCarBean implements Serializable {
    private int carId;

    public MyDefaultCarBean() {
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of binding a new car.
 */
public class CarBindBean implements Serializable {
    private int brandCarId;
    private int seriesId;
    private String carCode;
    private String carType;
    private String licensePlateNumber;
    private String driveNumber;
    private String registerTime;

    public CarBindBean() {
    }

    public void setBrandCarId(int brandCarId) {
        this.brandCarId = brandCarId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setDriveNumber(String driveNumber) {
        this.driveNumber = driveNumber;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of changing a bound car.
 */
public class ChangeCarInfoBean implements Serializable {
    private String carId;
    private int brandCarId;
    private int seriesId;
    private String carCode;
    private String carType;
    private String licensePlateNumber;
    private String driveNumber;
    private String registerTime;

    public ChangeCarInfoBean() {
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

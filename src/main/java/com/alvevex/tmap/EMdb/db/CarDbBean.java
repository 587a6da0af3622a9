package com.alvevex.tmap.EMdb.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class CarDbBean extends BaseModel implements Serializable
{
    /**
     * This is the table's primary key, package-private so the adapter in the same package can read
     * it directly. It is never generated, and it stays 0 unless set, so unsaved beans left at 0
     * all share one key.
     */
    int id;

    /**
     * This is a text field separate from the numeric row key id, and it is not used to match rows.
     */
    public String carId;//车辆ID
    public int colorId;//车辆颜色id
    public String colorValue;// 车色值
    public String colorName;// 车辆颜色
    public String brandLogo;//汽车品牌logo
    public int brandId;//汽车品牌id
    public String brandName;//汽车品牌名称

    public int brandCarId;//品牌汽车id
    public String carName;//汽车系列名称
    public String licensePlateNumber;//车牌号
    public String province;//省份
    /**
     * The flag is stored as INTEGER 1 or 0. A NULL or missing column loads back as false.
     */
    public boolean isPromptLimitTraffic;//是否提示限行


    public int getId() {
        return id;
    }

    public String getCarId() {
        return carId;
    }

    public int getColorId() {
        return colorId;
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

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public int getBrandCarId() {
        return brandCarId;
    }

    public String getCarName() {
        return carName;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public String getProvince() {
        return province;
    }

    public boolean isPromptLimitTraffic() {
        return isPromptLimitTraffic;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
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

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandCarId(int brandCarId) {
        this.brandCarId = brandCarId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it. Both act on the same field.
     */
    public void setPromptLimitTraffic(boolean promptLimitTraffic) {
        isPromptLimitTraffic = promptLimitTraffic;
    }
    /**
     * This only assigns all thirteen fields in one call. Nothing is written to the database until
     * save or update is called afterwards.
     */
    public void insertData(int id,
                           String carId,
                           int colorId,
                           String colorValue,
                           String colorName,
                           String brandLogo,
                           int brandId,
                           String brandName,
                           int brandCarId,
                           String carName,
                           String licensePlateNumber,
                           String province,
                           boolean isPromptLimitTraffic) {
        this.id = id;
        this.carId = carId;
        this.colorId = colorId;
        this.colorValue = colorValue;
        this.colorName = colorName;
        this.brandLogo = brandLogo;
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandCarId = brandCarId;
        this.carName = carName;
        this.licensePlateNumber = licensePlateNumber;
        this.province = province;
        this.isPromptLimitTraffic = isPromptLimitTraffic;

    }

}

package com.alvevex.tmap.bean;

import com.alvevex.tmap.EMdb.db.YTDb;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;
import java.io.Serializable;

/**
 * 收藏地址: one saved address, as the address API sends and takes it and as it is kept locally.
 */
@Table(database = YTDb.class)
public class AddressBeanNew extends BaseModel implements Serializable {
    @Column
    @PrimaryKey
    private String addressId;
    @Column
    private String name;
    @Column
    private String description;
    @Column
    private double latitude;
    @Column
    private double longitude;
    @Column
    private int addressTagId;
    @Column
    private int tagId;
    @Column
    private String category;
    @Column
    private String tagCode;
    @Column
    private int displayOrder;

    public AddressBeanNew() {
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getAddressTagId() {
        return addressTagId;
    }

    public void setAddressTagId(int addressTagId) {
        this.addressTagId = addressTagId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTagCode() {
        return tagCode;
    }

    public void setTagCode(String tagCode) {
        this.tagCode = tagCode;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }
}

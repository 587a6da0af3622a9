package com.alvevex.tmap.bean;

import com.alvevex.tmap.EMdb.db.YTDb;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 地址分类: one address tag (home, company, user tags), keyed by the server's tag id.
 */
@Table(database = YTDb.class)
public class AddressClassBean extends BaseModel {
    @Column
    private String name;
    @Column
    private String code;
    @Column
    private boolean isCommon;
    @Column
    @PrimaryKey
    private int id;

    public AddressClassBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isCommon() {
        return isCommon;
    }

    public void setCommon(boolean isCommon) {
        this.isCommon = isCommon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

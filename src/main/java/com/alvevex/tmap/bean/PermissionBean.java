package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 权限说明: a permission, what it is used for and whether it is granted.
 */
public class PermissionBean implements Serializable {
    private String name;
    private int type;
    private String ms;
    private boolean isSelect;

    public PermissionBean(String name, int type, String ms, boolean isSelect) {
        this.name = name;
        this.type = type;
        this.ms = ms;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getMs() {
        return ms;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

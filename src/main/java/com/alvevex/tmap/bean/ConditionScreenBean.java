package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 筛选条件: one sort or filter choice of a list screen; type is the key sent to the server.
 */
public class ConditionScreenBean implements Serializable {
    private String name;
    private boolean isSelect;
    private String type;

    public ConditionScreenBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    public ConditionScreenBean(String name, boolean isSelect, String type) {
        this.name = name;
        this.isSelect = isSelect;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getType() {
        return type;
    }
}

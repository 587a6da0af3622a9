package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 筛选条件: one sort or filter choice of a list screen; value is the key sent to the server.
 */
public class ConditionScreenBean implements Serializable {
    private String name;
    private boolean isSelect;
    private String value;

    public ConditionScreenBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    public ConditionScreenBean(String name, boolean isSelect, String value) {
        this.name = name;
        this.isSelect = isSelect;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }
}

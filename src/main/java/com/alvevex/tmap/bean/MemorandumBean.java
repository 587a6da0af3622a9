package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * Body of creating a memorandum (备忘录) entry.
 */
public class MemorandumBean implements Serializable {
    private String userId;
    private String name;
    private String site;
    private String image;
    private double money;
    private double capacity;

    public MemorandumBean() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }
}

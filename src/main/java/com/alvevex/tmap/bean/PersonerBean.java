package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A SIM card contact.
 */
public class PersonerBean implements Serializable {
    private int id;
    private String name;
    private String number;

    public PersonerBean(int id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }
}

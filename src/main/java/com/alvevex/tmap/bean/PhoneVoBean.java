package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A phone number entry.
 */
public class PhoneVoBean implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

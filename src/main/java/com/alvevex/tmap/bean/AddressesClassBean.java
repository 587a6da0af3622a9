/*
 * Holds a response made of a code string, a message string and a list of AddressClassBean entries,
 * the type that AddressClassBean_Table stores in SQLite.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

public class AddressesClassBean implements Serializable {
    private String code;
    private String message;

    private List<AddressClassBean> addresses;

    /**
     * Leaves all fields null until the setters run.
     */
    public AddressesClassBean() {

    }

    public AddressesClassBean(String code, String message, List<AddressClassBean> addresses) {
        this.code = code;
        this.message = message;
        this.addresses = addresses;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AddressClassBean> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressClassBean> addresses) {
        this.addresses = addresses;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, and any null field is printed as "null".
        return "AddressesBean{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", addresses=" + addresses +
                '}';
    }
}

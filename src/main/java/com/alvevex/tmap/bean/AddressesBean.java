/*
 * Holds a response made of a code string, a message string and a list of AddressBeanNew entries,
 * each settable through the constructor or its setter.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;
import java.util.List;

public class AddressesBean implements Serializable {

    private String code;
    private String message;

    private List<AddressBeanNew> addresses;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public AddressesBean() {

    }

    public AddressesBean(String code, String message, List<AddressBeanNew> addresses) {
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

    public List<AddressBeanNew> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressBeanNew> addresses) {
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

package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * 通讯录联系人: a phone book entry with its pinyin sort keys.
 */
public class PhoneDto implements Serializable {
    private String name;
    private String telPhone;
    private String sortLetters;
    private String sortPin;

    public PhoneDto() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortPin() {
        return sortPin;
    }

    public void setSortPin(String sortPin) {
        this.sortPin = sortPin;
    }
}

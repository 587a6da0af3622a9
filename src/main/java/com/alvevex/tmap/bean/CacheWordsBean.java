/*
 * Pairs a list of voice command strings with a single service code string. Both fields stay null
 * until their setters are called.
 */
package com.alvevex.tmap.bean;

import java.util.List;

public class CacheWordsBean {

    //语音内容
    private List<String> commandWords;
    //语音类型
    private String serviceCode;

    public List<String> getCommandWords() {
        return commandWords;
    }

    public void setCommandWords(List<String> commandWords) {
        this.commandWords = commandWords;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }
}

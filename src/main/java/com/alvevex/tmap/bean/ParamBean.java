/*
 * Pairs two string values, com and num, each with a plain getter and setter and no validation;
 * both start as null.
 */
package com.alvevex.tmap.bean;

public class ParamBean {

    private String com;
    private String num;

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

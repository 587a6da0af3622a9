/*
 * Holds one preformatted amount string, unit included, with a getter and setter.
 */
package com.alvevex.tmap.bean;

public class YueBean {

    /**
     * yue : 20.00元
     */

    private String yue;

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }
}

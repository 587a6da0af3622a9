/*
 * Declares seven private fields with no constructor or accessors, so only reflection can reach
 * them.
 */
package com.alvevex.tmap.bean;

public class SxCarWashBean {
    private String app_id;
    private int timestamp;
    private String lat;
    private String lng;
    private String sign;
    private String priority;
    private String city_name;
}

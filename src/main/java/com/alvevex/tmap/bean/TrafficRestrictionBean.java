/*
 * Holds one traffic restriction record as eight plain strings, each with a getter and setter that
 * keep the field's underscore name. Nothing is parsed, validated or defaulted, so a field that was
 * never set stays null.
 */
package com.alvevex.tmap.bean;

public class TrafficRestrictionBean {


    private String broadcast;
    private String carType;
    private String city;
    /**
     * Stored as text; the class does not split or check it, so reading any list format is left to
     * the caller.
     */
    private String tail_number;
    private String traffic_area;
    private String traffic_car_num;
    private String traffic_rule;
    /**
     * Free text as supplied; no time parsing happens here.
     */
    private String traffic_time;


    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTail_number() {
        return tail_number;
    }

    public void setTail_number(String tail_number) {
        this.tail_number = tail_number;
    }

    public String getTraffic_area() {
        return traffic_area;
    }

    public void setTraffic_area(String traffic_area) {
        this.traffic_area = traffic_area;
    }

    public String getTraffic_car_num() {
        return traffic_car_num;
    }

    public void setTraffic_car_num(String traffic_car_num) {
        this.traffic_car_num = traffic_car_num;
    }

    public String getTraffic_rule() {
        return traffic_rule;
    }

    public void setTraffic_rule(String traffic_rule) {
        this.traffic_rule = traffic_rule;
    }

    public String getTraffic_time() {
        return traffic_time;
    }

    public void setTraffic_time(String traffic_time) {
        this.traffic_time = traffic_time;
    }
}

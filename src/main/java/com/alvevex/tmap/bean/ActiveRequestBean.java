/*
 * Serializable, mutable holder for a route request: start and end points as longitude/latitude
 * pairs plus a distance, read and changed through plain getters and setters.
 */
package com.alvevex.tmap.bean;

import java.io.Serializable;

public class ActiveRequestBean implements Serializable{

    private double startPointLng;
    private double startPointLat;
    private double endPointLng;
    private double endPointLat;
    /**
     * Stored as given, with no unit conversion or validation.
     */
    private double distance;

    /**
     * Each point takes longitude before latitude, start point first; swapping them silently stores
     * the wrong coordinates.
     */
    public ActiveRequestBean(double startPointLng, double startPointLat, double endPointLng,
                             double endPointLat, double distance) {
        this.startPointLng = startPointLng;
        this.startPointLat = startPointLat;
        this.endPointLng = endPointLng;
        this.endPointLat = endPointLat;
        this.distance = distance;
    }

    public double getStartPointLng() {
        return startPointLng;
    }

    public double getStartPointLat() {
        return startPointLat;
    }

    public double getEndPointLng() {
        return endPointLng;
    }

    public double getEndPointLat() {
        return endPointLat;
    }

    public double getDistance() {
        return distance;
    }

    public void setStartPointLng(double startPointLng) {
        this.startPointLng = startPointLng;
    }

    public void setStartPointLat(double startPointLat) {
        this.startPointLat = startPointLat;
    }

    public void setEndPointLng(double endPointLng) {
        this.endPointLng = endPointLng;
    }

    public void setEndPointLat(double endPointLat) {
        this.endPointLat = endPointLat;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Delegates to Object.toString, so the output is the class name and hash code, not any field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}

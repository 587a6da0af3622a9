package com.alvevex.tmap.bean;

import java.io.Serializable;

/**
 * A position with its time, as recorded for the track.
 */
public class LocationRecordBean implements Serializable {
    private long time;
    private double lat;
    private double lng;

    public LocationRecordBean(long time, double lat, double lng) {
        this.time = time;
        this.lat = lat;
        this.lng = lng;
    }
}

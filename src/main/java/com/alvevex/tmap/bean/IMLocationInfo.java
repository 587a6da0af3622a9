package com.alvevex.tmap.bean;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import java.io.Serializable;

/**
 * A place near a shared chat location, with its distance from the user in km.
 */
public class IMLocationInfo implements Serializable {
    private String name;
    private String address;
    private double lat;
    private double lng;
    private double distance;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public double cacluteDistance(LatLng startPoint) {
        if (lat != 0.0 && lng != 0.0) {
            distance = AMapUtils.calculateLineDistance(new LatLng(lat, lng), startPoint) / 1000.0;
            return distance;
        }
        return 0.0;
    }
}

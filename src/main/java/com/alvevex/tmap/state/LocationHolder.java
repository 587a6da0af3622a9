/*
 * Eagerly created singleton that holds the last Location set by any caller and converts it to an
 * AMap LatLng; it starts with no location.
 */
package com.alvevex.tmap.state;

import android.location.Location;

import com.amap.api.maps.model.LatLng;

public class LocationHolder {
    private static LocationHolder INSTANCE = new LocationHolder();

    private LocationHolder(){
    }

    private Location location;
    public static LocationHolder getInstance(){
        return INSTANCE;
    }

    public Location getLocation(){
        return location;
    }

    public void setLocation(Location location){
        this.location = location;
    }

    /**
     * Requires setLocation with a non-null value first; otherwise this throws
     * NullPointerException.
     */
    public LatLng toLatLng(){
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }
}

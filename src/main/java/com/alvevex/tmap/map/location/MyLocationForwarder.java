/*
 * Forwards every my-location change reported by the map to the shared LocationHolder singleton, so
 * other code can read the latest position.
 */
package com.alvevex.tmap.map.location;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.alvevex.tmap.state.LocationHolder;

public class MyLocationForwarder implements AMap.OnMyLocationChangeListener {
    @Override
    public void onMyLocationChange(Location location) {
        LocationHolder.getInstance().setLocation(location);
    }
}

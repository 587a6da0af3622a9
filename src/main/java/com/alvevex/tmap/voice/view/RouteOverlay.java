package com.alvevex.tmap.voice.view;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.alvevex.tmap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route layers drawn on an AMap: start and end markers, step markers and the route
 * line, all kept so the layer can take them off again or zoom the camera to them.
 */
public class RouteOverlay {

    protected final Context mContext;
    protected AMap aMap;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected boolean nodeIconVisible = true;
    protected final List<Marker> stationMarkers = new ArrayList<>();
    protected final List<Polyline> allPolyLines = new ArrayList<>();
    protected Marker startMarker;
    protected Marker endMarker;

    public RouteOverlay(Context context) {
        mContext = context;
    }

    /**
     * Takes the layer's markers and lines off the map.
     */
    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        for (Marker marker : stationMarkers) {
            marker.remove();
        }
        stationMarkers.clear();
        for (Polyline line : allPolyLines) {
            line.remove();
        }
        allPolyLines.clear();
    }

    /**
     * Moves the camera so the whole route, start to end, is in view.
     */
    public void zoomToSpan() {
        if (startPoint == null || endPoint == null || aMap == null) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder().include(startPoint).include(endPoint);
        for (Polyline line : allPolyLines) {
            for (LatLng point : line.getPoints()) {
                bounds.include(point);
            }
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    protected void addStartAndEndMarker() {
        startMarker = aMap.addMarker(new MarkerOptions().position(startPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_position_start)).title("起点"));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_position_end)).title("终点"));
    }

    protected void addStationMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            allPolyLines.add(polyline);
        }
    }

    protected BitmapDescriptor getWalkBitmapDescriptor() {
        return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
    }

    protected int getWalkColor() {
        return Color.parseColor("#6DB74D");
    }

    /**
     * Line width in px.
     */
    protected float getRouteWidth() {
        return 18f;
    }
}

/*
 * Draws one walking route on an AMap map as a single textured polyline with start and end markers.
 * The constructor stores the map and the path, and converts the start and end points to LatLng.
 * addToMap then rebuilds the polyline options, appends each step's points in order, and hands the
 * markers and the line to the RouteOverlay base. Any failure while drawing is printed and
 * swallowed, so markers can be on the map without the line.
 */
package com.alvevex.tmap.voice.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.MapUtils2;

import java.util.List;

/**
 * 步行路线图层。
 */

public class WalkRouteOverlay extends RouteOverlay {

    /**
     * initPolyline rebuilds this on each addToMap, so repeated calls do not stack old points onto
     * the new line.
     */
    private PolylineOptions polylineOptions;
    /**
     * Created on the first addToMap and reused afterwards.
     */
    private BitmapDescriptor markerIcon = null;
    private WalkPath walkPath;

    /**
     * 通过此构造函数创建步行线路图层。
     *
     * @param context 当前activity。
     * @param amap    地图对象。
     * @param path    步行路线规划的一个方案。
     * @param start   起点。
     * @param end     终点。
     */
    public WalkRouteOverlay(Context context, AMap amap, WalkPath path,
                            LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = amap;
        walkPath = path;
        startPoint = MapUtils2.toLatLng(start);
        endPoint = MapUtils2.toLatLng(end);
    }

    /**
     * 添加步行路线到地图中。
     */
    public void addToMap() {
        initPolyline();
        try {
            List<WalkStep> walkPaths = walkPath.getSteps();
            // Steps are appended in list order. A step with an empty polyline makes get(0) throw;
            // the catch below absorbs it, which stops the loop and skips the markers and the line.
            for (int i = 0; i < walkPaths.size(); i++) {
                WalkStep walkPath = walkPaths.get(i);
                LatLng latLng = MapUtils2.toLatLng(walkPath.getPolyline().get(0));
                addStepPoints(walkPath);
            }
            // Markers are added before the line is handed to the map.
            addStartAndEndMarker();
            addPolylineToMap();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 连接两个步行段。
     *
     * @param Step1 段1
     * @param Step2 段2
     */
    private void connectSteps(WalkStep Step1, WalkStep Step2) {
        LatLonPoint point1 = lastPointOf(Step1);
        LatLonPoint point2 = firstPointOf(Step2);
        // A two-point segment bridges the end of Step1 to the start of Step2 only when equals
        // reports them different.
        if (!point1.equals(point2)) {
            drawLine(point1, point2);
        }
    }

    private LatLonPoint lastPointOf(WalkStep Step) {
        // Throws on an empty polyline, as firstPointOf does.
        return Step.getPolyline().get(Step.getPolyline().size() - 1);
    }

    private LatLonPoint firstPointOf(WalkStep Step) {
        return Step.getPolyline().get(0);
    }

    private void drawLine(LatLonPoint point1, LatLonPoint point2) {
        addPolylinePoint(MapUtils2.toLatLng(point1), MapUtils2.toLatLng(point2));
    }

    private void addPolylinePoint(LatLng point1, LatLng point2) {
        polylineOptions.add(point1, point2);
    }

    private void addStepPoints(WalkStep step) {
        polylineOptions.addAll(MapUtils2.toLatLngList(step.getPolyline()));
    }

    private void addStepMarker(WalkStep step, LatLng latLng) {
        // The title combines orientation and road and the snippet holds the instruction;
        // visibility follows the base nodeIconVisible, and the anchor centres the icon on the
        // point.
        addStationMarker(new MarkerOptions()
                .position(latLng)
                .title("方向:" + step.getOrientation() + "\n道路:"
                        + step.getRoad()).snippet(step.getInstruction()).visible(nodeIconVisible)
                .anchor(0.5f, 0.5f).icon(markerIcon));
    }

    private void initPolyline() {
        if (markerIcon == null) {
            markerIcon = getWalkBitmapDescriptor();
        }
        polylineOptions = null;
        polylineOptions = new PolylineOptions();

        // The custom texture draws the line; color and width come from RouteOverlay getters.
        polylineOptions.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.custtexture_green)) ;

        polylineOptions.color(getWalkColor()).width(getRouteWidth());
    }

    private void addPolylineToMap() {
        addPolyLine(polylineOptions);
    }
}

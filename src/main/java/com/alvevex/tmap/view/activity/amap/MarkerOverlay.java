/*
 * Draws a list of points on an AMap as default-style markers, with an optional separate center
 * marker, and moves the camera to frame them. The constructors copy the given points into an
 * internal list. addMarkers and addPoint turn list entries into markers and tag each marker with
 * its list index through setObject, so a tapped marker can be mapped back to its point. setCenter
 * creates the center marker on first use and only moves it afterwards. zoomToFit frames the points
 * mirrored around the center so the center stays in the middle, while fitPoints frames only the
 * points and hides the center marker.
 */
package com.alvevex.tmap.view.activity.amap;

import android.content.Context;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.alvevex.tmap.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MarkerOverlay {
    private String tag = MarkerOverlay.class.getSimpleName();
    private AMap map;
    private Context context;
    private LatLng center;
    private Marker centerMarker;
    /**
     * Owned copy of the caller's points; points added later go here, not into the caller's list.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Markers created by this overlay, in the same order as their indexes in points.
     */
    private ArrayList<Marker> markers = new ArrayList<>();

    public MarkerOverlay(AMap aMap, List<LatLng> points, LatLng center) {
        this.map = aMap;
        this.center = center;
        addPoints(points);
    }

    public MarkerOverlay(AMap aMap, List<LatLng> points, LatLng center, Context context) {
        this.map = aMap;
        this.context = context;
        this.center = center;
        addPoints(points);
    }

    /**
     * A null or empty list leaves points empty instead of failing.
     */
    private void addPoints(List<LatLng> points) {
        if (points != null && points.size() > 0) {
            for (LatLng point : points) {
                this.points.add(point);
            }
        }
    }

    /**
     * Hue 180 sets the center apart from point markers, which use hue 0 for the initial points and
     * 330 for points added later. The info window opens at once, so the title shows without a tap.
     */
    private void addCenterMarker() {
        centerMarker = map.addMarker(new MarkerOptions().
                icon(BitmapDescriptorFactory.defaultMarker(180)).
                position(center).
                title("中心点")
        );
        centerMarker.showInfoWindow();

    }

    /**
     * The first call creates the marker at the new center and later calls reuse it. Each call
     * makes it visible again in case fitPoints hid it.
     */
    public void setCenter(LatLng center) {
        this.center = center;
        if(centerMarker==null){
            addCenterMarker();
        }
        centerMarker.setPosition(center);
        centerMarker.setVisible(true);
        centerMarker.showInfoWindow();
    }


    /**
     * When context is non-null, inflates the POI item layout and starts a Glide load of
     * urls[position] into its round image; it returns null in both cases. position must be a valid
     * index into urls.
     */
    protected BitmapDescriptor loadImage(Context context,int position,List<String> urls) {
        if(context!=null){
            View view = View.inflate(context, R.layout.view_poi_overlay_item, null);
            CircleImageView img = (CircleImageView) view.findViewById(R.id.iv_poi_img);
            Glide.with(context).load(urls.get(position)).thumbnail(0.1f).into(img);
        }
        return null;
    }



    public void addMarkers() {
        try {
            for (int i=0;i<points.size();i++) {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(points.get(i))
                        .icon(BitmapDescriptorFactory.defaultMarker(0)));
                // The marker's object is its index into points, which also matches its position in
                // markers.
                marker.setObject(i);
                markers.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeMarkers() {

        // The points stay in the list, so a later addMarkers call recreates their markers.
        if(markers.size()>0&&(markers!=null)){
            for (Marker m : markers) {
                m.remove();
            }
        }
        if (centerMarker != null) {
            centerMarker.remove();
        }
    }

    /**
     * 移动镜头到当前的视角。
     *
     */
    public void zoomToFit() {
        // Does nothing unless there is at least one point and setCenter has already created the
        // center marker.
        if (points.size() > 0 && centerMarker != null) {
            if (map == null) {
                return;
            }
            centerMarker.setVisible(true);
            centerMarker.showInfoWindow();
            // Mirroring each point through the center makes the bounds symmetric about it. For
            // example, center (30, 120) and point (31, 121) also include (29, 119), so the camera
            // centers on (30, 120).
            LatLngBounds bounds = computeMirroredBounds(center, points);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }


    private LatLngBounds computeMirroredBounds(LatLng center,List<LatLng> points){
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (center!=null) {


                for (int i = 0; i < points.size(); i++) {
                    LatLng currentPoint = points.get(i);
                    // Reflection through the center gives the point at the same offset on the
                    // opposite side, e.g. 2*30 - 31 = 29.
                    double lat = center.latitude * 2 - currentPoint.latitude;
                    double lng = center.longitude * 2 - currentPoint.longitude;
                    LatLng mirroredPoint = new LatLng(lat, lng);

                    b.include(currentPoint);
                    b.include(mirroredPoint);
                }

        }
        return b.build();
    }

    public void fitPoints() {
        if (points.size() > 0) {
            if (map == null) {
                return;
            }
            if (centerMarker != null) {
                // Hidden so the center does not appear as part of a view that was fitted to the
                // points alone.
                centerMarker.setVisible(false);
            }
            LatLngBounds bounds = computeBounds(points);
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    private LatLngBounds computeBounds(List<LatLng> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i=0;i<points.size();i++) {
            b.include(points.get(i));
        }
        return b.build();
    }


    /**
     * 从地图上添加一个Marker
     */
    public void addPoint(LatLng latLng) {
        // Appending first makes points.size() - 1 the new point's index, which the marker stores
        // as its object.
        points.add(latLng);
        Marker marker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.defaultMarker(330)));
        marker.setObject(points.size() - 1);
        markers.add(marker);
    }



}

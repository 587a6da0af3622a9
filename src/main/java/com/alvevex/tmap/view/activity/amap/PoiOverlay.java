/*
 * Places one marker per PoiItem on an AMap and frames the markers with the camera. addMarkers
 * builds each marker from the item's coordinates, title and snippet, takes its icon from the
 * createIcon hook that subclasses override, and tags it with its item index. indexOf and getItem
 * let a click handler turn a Marker back into its PoiItem. zoomToFit centers a single POI at zoom
 * 18, or fits several POIs inside bounds with 30 pixels of padding.
 */
package com.alvevex.tmap.view.activity.amap;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;
import com.alvevex.tmap.TMapApplication;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

    private AMap map;

    /**
     * Stored by reference, so changes the caller makes to the list after construction are seen
     * here.
     */
    private List<PoiItem> items;

    /**
     * Kept in the same order as items, so a marker's index here equals its item's index.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * 通过此构造函数创建主overlay。
     *
     * @param map  主地图。
     * @param items poi 列表
     */
    public PoiOverlay(AMap map, List<PoiItem> items) {
        this.map = map;
        this.items = items;
    }


    protected BitmapDescriptor createIcon(Context context,int position) {
        return null;
    }



    public void addMarkers() {
        try {
            for (int i=0;i<items.size();i++) {
                // Any exception stops the loop and is only logged, leaving the earlier markers on
                // the map and in the list.
                Marker marker = map.addMarker(createMarkerOptions(i));
                marker.setObject(i);
                markers.add(marker);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private MarkerOptions createMarkerOptions(int position) {
        return new MarkerOptions()
                .position(
                        new LatLng(items.get(position).getLatLonPoint().getLatitude(),
                                items.get(position).getLatLonPoint().getLongitude()))
                .title(getTitle(position))
                .snippet(getSnippet(position))
                .icon(getIcon(position));
    }

    protected BitmapDescriptor getIcon(int position) {
        // Uses the application context, so icons are built without an Activity.
        return createIcon(TMapApplication.getAppContext(), position);
    }

    protected String getTitle(int position) {

        return items.get(position).getTitle();
    }

    protected String getSnippet(int position) {
        return items.get(position).getSnippet();
    }

    public void removeMarkers() {
        // Markers are taken off the map but remain in the list, so indexOf can still match them
        // afterwards.
        for (Marker m : markers) {
            m.remove();
        }
    }

    /**
     * 移动镜头到当前的视角。
     *
     */
    public void zoomToFit() {
        try {
            if (items != null && items.size() > 0) {
                if (map == null) {
                    return;
                }
                // The bounds of one point have no extent, so a single POI gets a fixed zoom of 18
                // instead.
                if (items.size() == 1) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(items.get(0).getLatLonPoint().getLatitude(), items.get(0).getLatLonPoint().getLongitude()), 18));
                } else {
                    LatLngBounds bounds = computeBounds();
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 30));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private LatLngBounds computeBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (int i=0;i<items.size();i++) {
            b.include(new LatLng(items.get(i).getLatLonPoint().getLatitude(),
                    items.get(i).getLatLonPoint().getLongitude()));
        }
        return b.build();
    }

    /**
     * Linear search using equals. A marker not created by this overlay gives -1, which getItem
     * then turns into null.
     */
    public int indexOf(Marker marker) {
        for (int i = 0; i < markers.size(); i++) {
            if (markers.get(i).equals(marker)) {
                return i;
            }
        }
        return -1;
    }

    public PoiItem getItem(int index) {
        // Out-of-range indexes, including -1 from indexOf, return null instead of throwing.
        if(index>=0&&index<items.size()){
            return items.get(index);
        }else {
            return null;
        }
    }

}

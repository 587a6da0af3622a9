// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays added and the map's centre and zoom.
// Nothing is rendered (the map renderer is the SDK's native engine).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Overlay> overlays = new ArrayList<>();
    private LatLng center;
    private float zoom = 12;

    BaiduMap() {
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlays.add(overlay);
        return overlay;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(3, Math.min(21, update.zoom));
        }
    }
}

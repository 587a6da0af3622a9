/*
 * Orders PoiItem results by ascending distance: 120 against 300 gives -180, so the nearer item
 * sorts first.
 */
package com.alvevex.tmap.bean;

import com.amap.api.services.core.PoiItem;

import java.util.Comparator;

public class PoiDistanceComparator implements Comparator<PoiItem> {
    @Override
    public int compare(PoiItem poiItem, PoiItem other) {
        return poiItem.getDistance() - other.getDistance();
    }
}

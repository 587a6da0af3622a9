package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cruise screen turns the car marker by this angle: degrees counterclockwise from north. */
@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {
    private static final LatLng ORIGIN = new LatLng(30.0, 120.0);

    private static double bearingTo(double lat, double lng) {
        return MapUtils.calculateBearing(ORIGIN, new LatLng(lat, lng));
    }

    @Test
    public void sameLongitudePointsNorthOrSouth() {
        assertEquals(0, bearingTo(31.0, 120.0), 1e-9);
        assertEquals(180, bearingTo(29.0, 120.0), 1e-9);
    }

    @Test
    public void risingSlopeGivesNorthEastOrSouthWest() {
        assertEquals(-45, bearingTo(31.0, 121.0), 1e-9);
        assertEquals(135, bearingTo(29.0, 119.0), 1e-9);
    }

    @Test
    public void fallingSlopeGivesSouthEastOrNorthWest() {
        assertEquals(-135, bearingTo(29.0, 121.0), 1e-9);
        assertEquals(45, bearingTo(31.0, 119.0), 1e-9);
    }

    @Test
    public void missingPointGivesNoTurn() {
        assertEquals(0, MapUtils.calculateBearing(ORIGIN, null), 0);
    }
}

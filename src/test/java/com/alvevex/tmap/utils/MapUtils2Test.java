package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Route texts (distance, duration, line names) and the GCJ-02 / BD-09 conversions used to hand a place to Baidu. */
@RunWith(RobolectricTestRunner.class)
public class MapUtils2Test {

    @Test
    public void aboveTenKilometresShowsWholeKilometresTruncated() {
        assertEquals("12公里", MapUtils2.formatDistance(12999));
    }

    @Test
    public void fromOneToTenKilometresShowsOneDecimal() {
        assertEquals("10.0公里", MapUtils2.formatDistance(10000));
        assertEquals("2.3公里", MapUtils2.formatDistance(2345));
    }

    @Test
    public void hundredsOfMetresRoundDownToFifty() {
        assertEquals("200米", MapUtils2.formatDistance(249));
    }

    @Test
    public void shortDistancesRoundDownToTenButNeverShowZero() {
        assertEquals("90米", MapUtils2.formatDistance(99));
        assertEquals("10米", MapUtils2.formatDistance(4));
    }

    @Test
    public void overAnHourShowsHoursAndMinutes() {
        assertEquals("1小时2分钟", MapUtils2.formatDuration(3725));
        assertEquals("60分钟", MapUtils2.formatDuration(3600));
    }

    @Test
    public void underAnHourShowsMinutesThenSeconds() {
        assertEquals("2分钟", MapUtils2.formatDuration(150));
        assertEquals("45秒", MapUtils2.formatDuration(45));
    }

    @Test
    public void lineNameLosesEveryParenthesisedPart() {
        assertEquals("地铁1号线", MapUtils2.removeParentheses("地铁1号线(四惠东--苹果园)"));
        assertEquals("", MapUtils2.removeParentheses(null));
    }

    @Test
    public void baiduPointConvertsBackToTheSameGcjPoint() {
        LatLng bd = MapUtils2.gcj02ToBd09(116.397428, 39.90923);
        assertEquals(39.9154, bd.latitude, 0.001);
        assertEquals(116.4039, bd.longitude, 0.001);
        LatLng gcj = MapUtils2.bd09ToGcj02(bd);
        assertEquals(39.90923, gcj.latitude, 1e-5);
        assertEquals(116.397428, gcj.longitude, 1e-5);
    }

    /** The fuel and charging pages hand Baidu this point: it must be the same BD-09 point as gcj02ToBd09 gives. */
    @Test
    public void latitudeFirstConversionGivesTheSameBaiduPoint() {
        LatLng expected = MapUtils2.gcj02ToBd09(116.397428, 39.90923);
        LatLng swapped = MapUtils2.gcj02ToBd09Swapped(39.90923, 116.397428);
        assertEquals(expected.latitude, swapped.latitude, 1e-6);
        assertEquals(expected.longitude, swapped.longitude, 1e-6);
    }
}

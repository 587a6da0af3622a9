package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Distances shown in the parking and pass-by lists and by the navigation service. */
@RunWith(RobolectricTestRunner.class)
public class UnitUtilsTest {

    @Test
    public void underOneKilometreShowsWholeMetres() {
        assertEquals("57米", UnitUtils.formatDistance(56.6f));
    }

    @Test
    public void fromOneKilometreShowsKilometresToOneDecimal() {
        assertEquals("1.0公里", UnitUtils.formatDistance(1000f));
        assertEquals("12.3公里", UnitUtils.formatDistance(12345f));
    }

    @Test
    public void distanceIntoBuilderReplacesWhatItHeld() {
        StringBuilder builder = new StringBuilder("old text");
        assertEquals("2.5公里", UnitUtils.formatDistanceInto(builder, 2460f).toString());
        assertEquals("80米", UnitUtils.formatDistanceInto(builder, 80f).toString());
    }

    @Test
    public void kilometresAloneKeepOneDecimalWithoutUnit() {
        assertEquals("0.4", UnitUtils.formatKilometers(380f));
    }
}

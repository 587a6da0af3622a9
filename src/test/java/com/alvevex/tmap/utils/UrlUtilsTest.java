package com.alvevex.tmap.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Audio addresses made fit for download, and the weekday sent to the traffic-restriction query. */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    @Test
    public void spacesAndChineseAreEscaped() {
        assertEquals("http://cdn.example/a/%E6%96%B0%E9%97%BB%201.mp3?t=1",
                UrlUtils.toDownloadUrl("http://cdn.example/a/新闻 1.mp3?t=1"));
    }

    @Test
    public void escapedAddressIsNotEscapedAgain() {
        String url = "http://cdn.example/a/%E6%96%B0.mp3?a=1&b=%20#x";
        assertEquals(url, UrlUtils.toDownloadUrl(url));
    }

    @Test
    public void weekdayRunsFromMondayOneToSundaySeven() {
        Calendar cal = Calendar.getInstance();
        cal.set(2024, Calendar.DECEMBER, 23); // a Monday
        assertEquals(1, UrlUtils.getDayOfYear(cal));
        cal.set(2024, Calendar.DECEMBER, 29); // a Sunday
        assertEquals(7, UrlUtils.getDayOfYear(cal));
    }

    @Test
    public void pickerEndsOnTheLastDayTenYearsOn() {
        Calendar end = UrlUtils.getEndCalendar();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 10, end.get(Calendar.YEAR));
        assertEquals(Calendar.DECEMBER, end.get(Calendar.MONTH));
        assertEquals(31, end.get(Calendar.DAY_OF_MONTH));
    }
}

package com.alvevex.tmap.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The AMap location client's fixes, as MapLocator registered for them. MapLocator's package is
 * instrumented so that its clock is the host's (the minute ticks pass without waiting).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvevex.tmap.location")
public class MapLocatorTest {
    private LocalServer server;

    @Before
    public void start() throws Exception {
        // The user agreed to the privacy terms at an earlier start.
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        server = new LocalServer(AppConfig.apiHost);
    }

    @After
    public void stop() throws Exception {
        server.close();
        TalkieLocationManager.latitude = TalkieLocationManager.longitude = 0;
        TalkieLocationManager.address = "";
    }

    /** The listener MapLocator handed the AMap client: the engine is not here, so the test gives it the fixes. */
    private static AMapLocationListener registered() throws Exception {
        AMapLocationClient client = MapLocator.getInstance(RuntimeEnvironment.getApplication()).locationClient;
        MapLocator.getInstance(RuntimeEnvironment.getApplication()).startLocating(true);
        shadowOf(Looper.getMainLooper()).idle();
        List<AMapLocationListener> found = new ArrayList<>();
        for (Field manager : AMapLocationClient.class.getDeclaredFields()) {
            manager.setAccessible(true);
            Object value = manager.get(client);
            if (value == null || value instanceof Context) {
                continue;
            }
            for (Field field : value.getClass().getDeclaredFields()) {
                if (field.getGenericType().getTypeName().equals("java.util.ArrayList<" + AMapLocationListener.class.getName() + ">")) {
                    field.setAccessible(true);
                    for (int i = 0; i < 100 && ((List<?>) field.get(value)).isEmpty(); i++) {
                        Thread.sleep(10);
                    }
                    found.addAll((List<AMapLocationListener>) field.get(value));
                }
            }
        }
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static AMapLocation fix(double lat, double lng, float speed) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(20);
        fix.setSpeed(speed);
        fix.setCity("北京市");
        fix.setProvince("北京市");
        fix.setCityCode("010");
        fix.setPoiName("天安门(东门)");
        return fix;
    }

    /** A fix in Beijing is stored with its place name, reported, and brings the day's traffic restriction. */
    @Test
    public void fixIsStoredReportedAndBringsTheRestriction() throws Exception {
        server.answer("/api/traffic/findNextDayCarNumber", "{\"code\":\"200\",\"data\":{\"city\":\"北京\","
                + "\"tail_number\":\"3和8\",\"broadcast\":\"今天限行尾号3和8\"}}");
        registered().onLocationChanged(fix(39.9087, 116.3975, 0));

        assertEquals(39.9087, TalkieLocationManager.latitude, 0);
        assertEquals(116.3975, TalkieLocationManager.longitude, 0);
        assertEquals("天安门", TalkieLocationManager.address);
        JSONObject report = new JSONObject(server.await("/api/axskUserPlace/add").getBody().readUtf8());
        assertEquals(39.9087, report.getDouble("latitude"), 0);
        assertTrue(server.await("/api/traffic/findNextDayCarNumber").getPath().contains("city=%E5%8C%97%E4%BA%AC%E5%B8%82"));
        LocalServer.until(() -> "北京3和8,今天限行尾号3和8".equals(TalkieLocationManager.trafficRestrictionText));
        assertEquals("北京3和8,今天限行尾号3和8", TalkieLocationManager.trafficRestrictionText);
    }

    /** Driving in the background near a listed gas station and car wash, the third minute's fix puts both tips in the floating bar. */
    @Test
    public void nearbyDiscountsShowInTheFloatingBar() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        AMapLocationListener listener = registered();
        for (int minute = 0; minute < 3; minute++) {
            listener.onLocationChanged(fix(39.9087, 116.3975, 12));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        }
        TMapApplication app = (TMapApplication) RuntimeEnvironment.getApplication();
        assertEquals(List.of("中石化东单加油站,最低7.20元", "王府井洗车,洗车20元"), app.getBarList());
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View bar = windows.getViews().get(windows.getViews().size() - 1);
        assertTrue(AppHost.texts(bar).toString(), AppHost.texts(bar).contains("中石化东单加油站,最低7.20元"));
    }

    /** With the phone's own location switched off, a fix from AMap is still stored. */
    @Test
    public void fixIsStoredWithThePhonesLocationSwitchedOff() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLocationEnabled(false);
        registered().onLocationChanged(fix(39.9087, 116.3975, 0));

        assertEquals(39.9087, TalkieLocationManager.latitude, 0);
        assertEquals("天安门", TalkieLocationManager.address);
    }

    /** The phone's geocoder, answering every fix with the place in Beijing. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        static volatile Thread asker;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            asker = Thread.currentThread();
            Address place = new Address(Locale.CHINA);
            place.setLatitude(lat);
            place.setLongitude(lng);
            place.setLocality("北京市");
            place.setFeatureName("东长安街");
            return List.of(place);
        }
    }

    /** The phone's own fix is looked up in the geocoder (a network call) off the main thread, and its place is stored. */
    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void phonesOwnFixIsLookedUpOffTheMainThread() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapLocator.getInstance(RuntimeEnvironment.getApplication()).stopLocating();
        registered();
        LocationManager phone = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location own = new Location(phone.getBestProvider(new Criteria(), true));
        own.setLatitude(39.9087);
        own.setLongitude(116.3975);
        own.setTime(System.currentTimeMillis());
        own.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(phone).simulateLocation(own);
        LocalServer.until(() -> "东长安街".equals(TalkieLocationManager.address));
        assertEquals("东长安街", TalkieLocationManager.address);
        assertNotEquals(Looper.getMainLooper().getThread(), BeijingGeocoder.asker);
    }

    /** With the phone's own location also on (a fix every 12 s), the third minute's AMap fix still brings the tips. */
    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void nearbyDiscountsShowWithThePhonesLocationOnToo() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        GlobalState.cacheTipsList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MapLocator.getInstance(RuntimeEnvironment.getApplication()).stopLocating();
        AMapLocationListener listener = registered();
        LocationManager phone = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        String provider = phone.getBestProvider(new Criteria(), true);
        for (int minute = 0; minute < 3; minute++) {
            listener.onLocationChanged(fix(39.9087, 116.3975, 12));
            for (int tick = 0; tick < 5; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
                Location own = new Location(provider);
                own.setLatitude(39.9087);
                own.setLongitude(116.3975);
                own.setTime(SystemClock.elapsedRealtime());
                own.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(phone).simulateLocation(own);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TMapApplication app = (TMapApplication) RuntimeEnvironment.getApplication();
        assertEquals(List.of("中石化东单加油站,最低7.20元", "王府井洗车,洗车20元"), app.getBarList());
    }
}

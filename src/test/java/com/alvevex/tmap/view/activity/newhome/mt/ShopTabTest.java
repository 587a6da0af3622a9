package com.alvevex.tmap.view.activity.newhome.mt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.host.LocalServer;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.EquityGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

/** The 安全车品 page's shop tab, which waits for the city before it asks for its list. */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /** The phone's geocoder with no network: every lookup fails. */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            throw new IOException("network unavailable");
        }
    }

    /** When the city can't be looked up, the tab still asks for and shows the recommended goods. */
    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void goodsShowWhenTheCityLookupFails() throws Exception {
        GlobalState.sharePicPath = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (LocalServer server = new LocalServer(AppConfig.apiHost)) {
            server.answer("/api/xcClubCard/shouye", "{\"code\":\"200\",\"data\":{\"tmapRaiobCommodity\":"
                    + "[{\"id\":\"c1\",\"name\":\"行车记录仪\",\"price\":\"199\",\"originalPrice\":\"299\",\"sold\":\"5\"}]}}");
            Activity page = Robolectric.buildActivity(EquityGoodsActivity.class, new Intent().putExtra("serviceType", 1)).setup().get();
            LocationManager phone = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
            Location fix = new Location(phone.getBestProvider(new Criteria(), true));
            fix.setLatitude(39.9087);
            fix.setLongitude(116.3975);
            fix.setTime(SystemClock.elapsedRealtime());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(phone).simulateLocation(fix);
            server.await("/api/xcClubCard/shouye");
            View rows = page.findViewById(R.id.rcData);
            LocalServer.until(() -> AppHost.texts(rows).contains("行车记录仪"));
            assertTrue(AppHost.texts(rows).toString(), AppHost.texts(rows).contains("行车记录仪"));
        }
    }
}

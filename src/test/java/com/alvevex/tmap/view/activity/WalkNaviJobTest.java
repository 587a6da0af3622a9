package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Tapping the parked-car marker's window on the home map walks back to where the remote was lost; arrival closes it. */
@RunWith(RobolectricTestRunner.class)
public class WalkNaviJobTest {

    @Test
    public void carMarkerOpensWalkToTheCarAndArrivalClosesIt() {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        AppHost host = new AppHost();
        NewHomeActivity home = (NewHomeActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), NewHomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // No place stored yet: the tap opens nothing.
        home.onInfoWindowClick(null);
        assertNull(shadowOf(home).getNextStartedActivity());

        PreferenceStore.putString("ble_disconnected_lat", "39.90");
        PreferenceStore.putString("ble_disconnected_lng", "116.39");
        // AMap hands the home page (its info-window listener) the tap on the car marker's window.
        home.onInfoWindowClick(null);
        Intent walk = shadowOf(home).getNextStartedActivity();
        assertEquals(WalkRouteCalculateActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(39.90, walk.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.39, walk.getDoubleExtra("lng", 0), 1e-9);

        WalkRouteCalculateActivity screen = (WalkRouteCalculateActivity) host.start(walk);
        assertTrue(screen.navi != null);
        // The navigation engine reports it is ready, then that the walker has arrived.
        screen.onInitNaviSuccess();
        screen.onArriveDestination();
        assertTrue(screen.isFinishing());
    }
}

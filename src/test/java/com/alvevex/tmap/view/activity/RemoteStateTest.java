package com.alvevex.tmap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.dialog.BatteryLowDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home page's remote status for a bound remote that is not connected. */
@RunWith(RobolectricTestRunner.class)
public class RemoteStateTest {
    @After
    public void reset() {
        GlobalState.bleConnectStatus = 0;
    }

    @Test
    public void boundRemoteOutOfReachShowsNotConnectedThenSearching() {
        ((TMapApplication) RuntimeEnvironment.getApplication()).initUMengs(1);
        PreferenceStore.putString("bleMac", "AA:BB:CC:DD:EE:FF");
        PreferenceStore.putFloat("bleBattery", 2.0f);
        GlobalState.isBleConnected = false;
        GlobalState.bleConnectStatus = 0;
        new AppHost();
        ActivityController<NewHomeActivity> page = Robolectric.buildActivity(NewHomeActivity.class).setup();
        Activity home = page.get();
        try {
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("未连接", ((TextView) home.findViewById(R.id.newhome_status_tv)).getText().toString());
            assertEquals(View.GONE, home.findViewById(R.id.iv_battery).getVisibility());
            assertFalse(ShadowDialog.getLatestDialog() instanceof BatteryLowDialog);

            // The remote's service starts connecting again.
            GlobalState.bleConnectStatus = 4;
            BusUtils.post("bleStateChange");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, home.findViewById(R.id.newhome_status_img).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.newhome_status_tv).getVisibility());
        } finally {
            page.pause().stop().destroy();
        }
    }
}

package com.alvevex.tmap.EMCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.state.GlobalState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Values one part of the app sets and another reads: both must use the same name. */
@RunWith(RobolectricTestRunner.class)
public class SharedStateNamesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshApp() {
        AppHost.freshBus();
    }

    @After
    public void callEnded() {
        TalkieLocationManager.isPhoneCallActive = false;
    }

    /** The phone going off-hook reaches the remote service's off-hook handling. */
    @Test
    public void phoneOffHookReachesTheRemoteService() {
        Robolectric.buildService(BleService.class).create();
        GlobalState.isCallActive = true;

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GlobalState.isCallActive);
    }

    /** With a Bluetooth headset connected the talkie's audio goes the headset's way. */
    @Test
    public void bluetoothHeadsetSetsTheTalkieAudioRoute() {
        AudioRouteManager route = AudioRouteManager.getInstance(app);
        BluetoothHeadsetManager.getInstance().onScoConnected();
        EMCoreHelper.routeAudioToEarpiece();
        assertEquals(2, route.getRoute());

        BluetoothHeadsetManager.getInstance().onScoDisconnected();
        EMCoreHelper.routeAudioToEarpiece();
        assertEquals(0, route.getRoute());
    }
}

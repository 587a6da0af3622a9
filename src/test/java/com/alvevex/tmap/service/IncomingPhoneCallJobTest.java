package com.alvevex.tmap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.vise.baseble.core.BleResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.UUID;

/**
 * J38: an incoming phone call, as the system announces it (PHONE_STATE broadcast), puts the app's page in full screen
 * and stops its speech; the remote's key answers it while it rings and ends it once it is taken.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IncomingPhoneCallJobTest.Phone.class)
public class IncomingPhoneCallJobTest {

    /** The phone's telecom service, which counts the calls the app ends. */
    @Implements(TelecomManager.class)
    public static class Phone extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            return true;
        }
    }

    @Before
    public void freshApp() {
        AppHost.freshBus();
    }

    /** The system's call-state broadcast, with the telephony state it reports. */
    private static void phoneState(int state, String extraState) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(state, "13912345678");
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13912345678"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The remote's notify channel hands BleService a key code, as the BLE stack does. */
    private static void pressKey(BleService service, String order) {
        byte[] bytes = new byte[order.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(order.substring(2 * i, 2 * i + 2), 16);
        }
        service.onSuccess(bytes, new BleResponse.a_3().a(UUID.fromString(GlobalState.BLE_CHAR_NOTIFY_UUID)).a(), null);
    }

    @Test
    public void ringingGoesFullScreenAndTheRemoteAnswersThenEndsTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS);
        BleService service = Robolectric.buildService(BleService.class).create().get();
        UserPrefs.setLogin(true);
        MainActivity main = (MainActivity) new AppHost().start(new Intent(app, MainActivity.class));
        Activity page = main.getLocalActivityManager().getCurrentActivity();

        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // a click of the remote's middle key: pressed, then released
        pressKey(service, "cc010a");
        pressKey(service, "cc020a");
        boolean hook = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            KeyEvent key = sent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            hook |= Intent.ACTION_MEDIA_BUTTON.equals(sent.getAction()) && key.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK;
        }
        assertTrue(hook);

        phoneState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        Phone.ended = 0;
        pressKey(service, "aa030e");
        assertEquals(1, Phone.ended);

        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

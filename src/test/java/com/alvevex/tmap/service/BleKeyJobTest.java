package com.alvevex.tmap.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.SkillCenterActivity;
import com.alvevex.tmap.view.activity.setting.SearchRemoteActivity;
import com.vise.baseble.core.BleResponse;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.scan.BleScanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

/** The steering-wheel remote as BleService hears it from the BLE stack. */
@RunWith(RobolectricTestRunner.class)
public class BleKeyJobTest {
    @Before
    public void freshApp() {
        AppHost.freshBus();
    }

    /** The remote's notify channel hands BleService a key code, as the BLE stack does. */
    public static void pressKey(BleService service, int... code) {
        byte[] bytes = new byte[code.length];
        for (int i = 0; i < code.length; i++) {
            bytes[i] = (byte) code[i];
        }
        BleResponse channel = new BleResponse.Builder().setCharacteristicUuid(UUID.fromString(GlobalState.BLE_CHAR_NOTIFY_UUID)).builder();
        service.onSuccess(bytes, channel, null);
    }

    @Test
    public void screenDimsAfterFiveIdleMinutesAndAKeyWakesIt() throws Exception {
        BleService service = Robolectric.buildService(BleService.class).create().get();
        Activity page = Robolectric.buildActivity(SkillCenterActivity.class).setup().get();
        TMapApplication.isFrount = true;
        GlobalState.isNaving = false;
        Field task = BleService.class.getDeclaredField("brightnessTask");
        task.setAccessible(true);
        Runnable tick = (Runnable) task.get(service);

        GlobalState.lastTouchTimeMs = System.currentTimeMillis() - 300001;
        tick.run();
        assertEquals(1 / 255f, page.getWindow().getAttributes().screenBrightness, 0.0001f);

        pressKey(service, 0xaa, 0x01, 0x0b);
        tick.run();
        assertTrue(page.getWindow().getAttributes().screenBrightness > 0.01f);
    }

    @Test
    public void wakeKeyReachesTheFrontPageAndBringsTheAppForward() {
        BleService service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // In front: the page on top hears the key (homeOpenDialog) and closes the open voice dialog.
        ActivityController<SkillCenterActivity> page = Robolectric.buildActivity(SkillCenterActivity.class).setup();
        TMapApplication.isFrount = true;
        GlobalState.voiceState = 8449;
        pressKey(service, 0xaa, 0x01, 0x0c);
        assertEquals(4096, GlobalState.voiceState);

        // In the background the same key brings the home page forward.
        TMapApplication.isFrount = false;
        page.pause();
        pressKey(service, 0xaa, 0x01, 0x0c);
        boolean homeStarted = false;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            homeStarted |= MainActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(homeStarted);
    }

    @Test
    public void scanListShowsTheRemotesFound() {
        BleService service = Robolectric.buildService(BleService.class).create().get();
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchRemoteActivity.class));

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("TMAP-R1");
        service.onDeviceFound(new BluetoothLeDevice(device, -60, new byte[0], System.currentTimeMillis()));
        service.onDeviceFound(new BluetoothLeDevice(device, -58, new byte[0], System.currentTimeMillis()));

        RecyclerView list = page.findViewById(R.id.rcv_remote);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The search page, while in front, hears that the scan found nothing more for 20 s, says so and closes. */
    @Test
    public void scanPageHearsTheScanRunOut() throws Exception {
        BleService service = Robolectric.buildService(BleService.class).create().get();
        Activity page = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), SearchRemoteActivity.class));

        // The scanner BleService handed the BLE stack hears one advertisement, then nothing for 20 s.
        Field scanner = BleService.class.getDeclaredField("scanCallback");
        scanner.setAccessible(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        ((BleScanner) scanner.get(service)).onLeScan(device, -70, new byte[]{2, 1, 6});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));

        assertEquals("未搜索到设备", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}

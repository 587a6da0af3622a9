package com.alvevex.tmap.ble.selfStarting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.EMCore.BluetoothReceiver;
import com.alvevex.tmap.R;
import com.alvevex.tmap.bean.BleDeviceBean;
import com.alvevex.tmap.host.AppHost;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.activity.LunchActivity;
import com.alvevex.tmap.view.activity.setting.SettingActivity;
import com.alvevex.tmap.view.dialog.BleConnectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/** Choose the paired car from 设置 (which then names it), then the car's connection starts the app. */
@RunWith(RobolectricTestRunner.class)
public class CarBluetoothTest {

    private static BluetoothDevice pairedCar() {
        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("MyCar");
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO);
        parcel.setDataPosition(0);
        shadowOf(car).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(parcel));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(car));
        return car;
    }

    @Test
    public void chosenCarConnectingStartsTheApp() throws Exception {
        BluetoothDevice car = pairedCar();
        // The phone has Bluetooth LE, switched on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // 设置's 车机蓝牙 row opens the list of paired devices.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.activity_setting_drive_ble_cl).performClick();
        Activity choose = new AppHost().start(shadowOf(settings.get()).getNextStartedActivity());
        settings.pause().stop();
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.itemLayout).performClick();
        assertEquals("00:11:22:33:44:55",
                JsonUtils.fromJson(PreferenceStore.getString("ble_bind", ""), BleDeviceBean.class).getMacAddress());
        // Back on 设置: the bind is reported and the row names the car.
        settings.restart().start().resume();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BleConnectDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("MyCar", ((TextView) settings.get().findViewById(R.id.tv_ble_name)).getText().toString());

        // The system tells the app's Bluetooth receiver that the car connected.
        new BluetoothReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("车辆已连接,正在启动Acme。", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(LunchActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the list open, the chosen car is unpaired in the system's Bluetooth settings: it leaves the list. */
    @Test
    public void unpairingTheChosenCarReloadsTheList() {
        BluetoothDevice car = pairedCar();
        BleDeviceBean chosen = new BleDeviceBean();
        chosen.setName("MyCar");
        chosen.setMacAddress("00:11:22:33:44:55");
        PreferenceStore.putString("ble_bind", JsonUtils.toJson(chosen));
        BleSelfStartingActivity list = Robolectric.buildActivity(BleSelfStartingActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(1, rows.getAdapter().getItemCount());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, car).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /** With 行车自动启动 off, the chosen car's connection only offers to start the app. */
    @Test
    public void withAutoStartOffTheCarOnlyOffers() {
        BluetoothDevice car = pairedCar();
        BleDeviceBean chosen = new BleDeviceBean();
        chosen.setName("MyCar");
        chosen.setMacAddress("00:11:22:33:44:55");
        PreferenceStore.putString("ble_bind", JsonUtils.toJson(chosen));
        PreferenceStore.putBoolean("auto_start", false);

        new BluetoothReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("车辆已连接,点击可启动Acme。", shadowOf(notifications).getNotification(0).extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

/*
 * Reacts to system Bluetooth broadcasts. ACL connect and disconnect refresh
 * GlobalState.isBtDeviceConnected and post ble_update_a2dp, and adapter, A2DP and headset state
 * changes are passed to AudioRouteManager. Adapter power-on starts BleService with needSearch and
 * power-off posts closeBle. Each device is matched against the "bleMac" and "ble_bind" preferences
 * and two name markers to decide whether it is the paired controller or the bound car. When the
 * bound car connects, showDriveNotification posts a notification built by buildDriveNotification,
 * and with auto_start on the launcher activity is also opened.
 */
package com.alvevex.tmap.EMCore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.BleDeviceBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.service.BleService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.AudioRouteUtils;
import com.alvevex.tmap.utils.BleConnectionManager;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;

/**
 * 蓝牙接收处理广播
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private static final String TAG = "BluetoothReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.errorTagged(TAG, "=========蓝牙接收处理广播========" + intent.getAction());
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            LogUtils.i("Bluetooth Received Event " + "ACTION_ACL_DISCONNECTED");
            LogManager.errorTagged(TAG, "=========蓝牙接收处理广播===蓝牙断开=====" + intent.getAction());

            boolean getConnectedBtDevices = BleConnectionManager.getInstance().isAudioDeviceConnected();
            Log.e("BluetoothReceiver", "getConnectedBtStateDevice=蓝牙断开=" + getConnectedBtDevices);

            boolean bluetoothA2dpOn = AudioRouteUtils.isBluetoothScoOn2(TMapApplication.getAppContext());
            boolean wiredHeadsetOn = AudioRouteUtils.isWiredHeadsetOn2(TMapApplication.getAppContext());

            // isBtDeviceConnected follows whether an audio device is still connected after this
            // disconnect, and "ble_update_a2dp" tells listeners to re-read it.
            GlobalState.isBtDeviceConnected = getConnectedBtDevices;
            BusUtils.post("ble_update_a2dp");

            // EXTRA_DEVICE can be absent, so all device-specific handling below sits behind the
            // null check.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (device != null) {
                LogManager.errorTagged(TAG, "Bluetooth Received Event" + device.getAddress() + "   " + device.getName() + "   " + PreferenceStore.getString("bleMac", ""));
                // Only a device with a non-empty name, whose address is not the saved bleMac
                // (compared ignoring case) and whose name contains neither marker, resets the
                // audio route with state 0 and posts bluetooth_a2dp_status_change. Unnamed devices
                // skip this step.
                if (!PreferenceStore.getString("bleMac", "").equalsIgnoreCase(device.getAddress()) && (TextUtils.isEmpty(device.getName()) || !device.getName().contains("TMAP")) && !TextUtils.isEmpty(device.getName()) && !device.getName().contains("Acme")) {
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).updateBluetoothState(0);
                    BusUtils.post("bluetooth_a2dp_status_change", 0);
                }

                // A device counts as the controller if its address matches bleMac or its name
                // contains either marker, and then disconnectBle is posted. Every other device
                // falls through to the bound-car check.
                if (PreferenceStore.getString("bleMac", "").equalsIgnoreCase(device.getAddress()) || (!TextUtils.isEmpty(device.getName()) && device.getName().contains("TMAP")) || (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Acme"))) {
                    LogManager.errorTagged(TAG, "调用方控断开连接");
                    BusUtils.post("disconnectBle");
                } else {
                    // ble_bind holds a BleDeviceBean as JSON. Its mac address is compared to the
                    // device address case-sensitively, unlike the bleMac checks above.
                    if (!TextUtils.isEmpty(PreferenceStore.getString("ble_bind", "")))
                        if (JsonUtils.fromJson(PreferenceStore.getString("ble_bind", ""), BleDeviceBean.class).getMacAddress().equals(device.getAddress() + "")) {
                            // The target position is stored only when both coordinates are above
                            // 1. For example, 31.2 and 121.5 are saved, while 0 and 0 are not.
                            if (TalkieLocationManager.targetLatitude > 1 && TalkieLocationManager.targetLongitude > 1) {
                                PreferenceStore.putString("ble_disconnected_lat", TalkieLocationManager.targetLatitude + "");
                                PreferenceStore.putString("ble_disconnected_lng", TalkieLocationManager.targetLongitude + "");
                            }
                        }
                }

            }
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            //发现设备
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            LogManager.errorTagged(TAG, "蓝牙已连接---Bluetooth Received Event: " + "ACTION_ACL_CONNECTED");
            // As on disconnect, the connected flag is recomputed and ble_update_a2dp is posted
            // before the bound-car check runs.
            boolean getConnectedBtDevices = BleConnectionManager.getInstance().isAudioDeviceConnected();
            boolean bluetoothA2dpOn = AudioRouteUtils.isBluetoothScoOn2(TMapApplication.getAppContext());
            boolean wiredHeadsetOn = AudioRouteUtils.isWiredHeadsetOn2(TMapApplication.getAppContext());
            Log.e("BluetoothReceiver", "getConnectedBtStateDevice=蓝牙已连接=" + getConnectedBtDevices + " 检查A2DPAudio音频输出是否通过蓝牙耳机bluetoothA2dpOn=" + bluetoothA2dpOn + " 检查线控耳机是否连着wiredHeadsetOn=" + wiredHeadsetOn);
            GlobalState.isBtDeviceConnected = getConnectedBtDevices;
            BusUtils.post("ble_update_a2dp");

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                if (device != null) {
                    LogManager.errorToFileTagged(TAG, "蓝牙连接成功 getName=" + device.getName() + " getAddress=" + device.getAddress());
                }
                // The car chosen in BleSelfStartingActivity connected: with 行车自动启动 on the app is
                // started, otherwise a notification offers to start it.
                if (!TextUtils.isEmpty(PreferenceStore.getString("ble_bind", ""))
                        && JsonUtils.fromJson(PreferenceStore.getString("ble_bind", ""), BleDeviceBean.class).getMacAddress().equals(device.getAddress() + "")) {
                    // auto_start defaults to true, so with no stored preference a bound car
                    // launches the app. Type 2 selects the "starting" text and type 1 the "tap to
                    // start" text.
                    if (PreferenceStore.getBoolean("auto_start", true)) {
                        showDriveNotification(context, 2);
                        // A receiver context has no activity task, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start the launcher activity from here.
                        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else {
                        showDriveNotification(context, 1);
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // The adapter state falls back to STATE_DISCONNECTED when the extra is missing, which
            // matches neither STATE_ON nor STATE_OFF below.
            int sco = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_DISCONNECTED);
            LogManager.errorTagged(TAG, "Bluetooth sco state changed : " + sco + ",Constants.mDevice=" + GlobalState.lastBleDevice);
            if (sco == BluetoothAdapter.STATE_ON) {
                // BleService is started only while the app is marked as in front and a controller
                // address is saved. Any exception from startService is logged and swallowed.
                if (TMapApplication.isFrount) {
                    try {
                        String address = PreferenceStore.getString("bleMac", "");
                        LogManager.errorTagged(TAG, "mac=" + address);
                        if (!TextUtils.isEmpty(address)) {
                            Intent serviceIntent = new Intent(context, BleService.class);
                            serviceIntent.putExtra("needSearch", true);
                            context.startService(serviceIntent);
                        }

                    } catch (Exception e) {
                        LogManager.info(TAG, "startBleService--err=" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            } else if (sco == BluetoothAdapter.STATE_OFF) {
                LogManager.errorTagged(TAG, "调用方控断开连接");
                BusUtils.post("closeBle");
            }

            // Every adapter state, including on and off, is also forwarded to AudioRouteManager.
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).updateBluetoothState(sco);

        } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int sco = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_DISCONNECTED);
            LogManager.errorTagged(TAG, "ACTION_CONNECTION_STATE_CHANGED : " + sco);
            // The A2DP connection state goes to AudioRouteManager with STATE_DISCONNECTED as the
            // default.
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).updateBluetoothState(sco);
        } else if (BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED.equals(action)) {
            // Playing-state changes are only logged and are not forwarded.
            int sco = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
            LogManager.errorTagged(TAG, "ACTION_PLAYING_STATE_CHANGED : " + sco);
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int sco = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED);
            LogManager.errorTagged(TAG, "ACTION_PLAYING_STATE_CHANGED : " + sco);
            // The headset connection state is forwarded to AudioRouteManager like the adapter and
            // A2DP states.
            AudioRouteManager.getInstance(TMapApplication.getAppContext()).updateBluetoothState(sco);
        }

    }

    /**
     * Acquiring the wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and the lock is
     * released at once. The notification is posted under id 0, so a later one replaces it. Below
     * Android O nothing is posted, and any exception is swallowed.
     */
    private void showDriveNotification(Context context, int type) {
        try {
            PowerManager power = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock mWakeLock = power.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "StartupReceiver");
            //点亮屏幕
            mWakeLock.acquire();
            mWakeLock.release();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel("drive_ble", "自启动Acme",
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel whose id already exists keeps the user's settings for it, so
                // calling this on every connect is allowed.
                manager.createNotificationChannel(channel);
                NotificationCompat.Builder notification = buildDriveNotification(context, type);
                Notification driveNotification = notification.build();
                // Assigning flags replaces any flags set by the builder with FLAG_AUTO_CANCEL
                // alone.
                driveNotification.flags = Notification.FLAG_AUTO_CANCEL;
                manager.notify(0, driveNotification);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 自启动通知
     */
    private NotificationCompat.Builder buildDriveNotification(Context context, int type) {
        // Types 1 and 2 choose the text, and any other type leaves it empty.
        String ticker = "";
        if (type == 1) {
            ticker = "车辆已连接,点击可启动Acme。";
        } else if (type == 2) {
            ticker = "车辆已连接,正在启动Acme。";
        }
        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(
                context.getApplicationInfo().packageName);
        intent2.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes a later notification reuse and refresh the
        // same pending launch intent.
        PendingIntent pI2 = PendingIntent.getActivity(context,
                0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = null;
        // Only type 1 attaches the launch intent, so tapping opens the app. Other types attach a
        // PendingIntent for an empty Intent.
        if (type == 1) {
            builder = new NotificationCompat.Builder(context, "drive_ble")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(appName)
                    .setTicker(ticker)
                    .setContentText(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(pI2);
        } else {
            builder = new NotificationCompat.Builder(context, "drive_ble")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(appName).setTicker(ticker).setContentText(ticker)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context,
                            0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }


}

/*
 * Checks and changes the Bluetooth adapter state and finds a bonded audio/video device. The LE
 * support check gates isBluetoothEnabled, which can then use the adapter without a null check.
 * getConnectedAudioDevice walks the bonded devices and classifies each one with getDeviceType. It
 * calls hidden adapter and device methods by reflection and wraps a match in a BleDeviceBean. Any
 * failure there still returns whatever it had found so far.
 */
package com.vise.baseble.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vise.baseble.model.bluetooth.BluetoothClassResolver;
import com.alvevex.tmap.bean.BleDeviceBean;
import com.alvevex.tmap.utils.LogManager;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtil {

    /**
     * Shows the system prompt asking the user to turn Bluetooth on; the outcome arrives in the
     * activity's onActivityResult with the given request code.
     */
    public static void requestEnable(Activity activity, int code) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, code);

    }

    /**
     *
     * 判断系统是否支持 Bluetooth Low Energy 4.0
     *
     * @param context The {@link Context}
     * @return True if Bluetooth LE is supported, false otherwise.
     */
    public static boolean isBluetoothLeSupported(Context context) {
        // A null context gives false. Because of the short-circuit, the BluetoothManager is asked
        // for its adapter only once the LE feature is present.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter() != null;
    }

    /**
     *
     * 判断系统是否开启蓝牙功能
     */
    public static boolean isBluetoothEnabled(Context context) {
        // Past this check the adapter is known to be non-null.
        if (!isBluetoothLeSupported(context)) {
            return false;
        }
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().isEnabled();
    }

    /**
     * There is no support check here, so the caller must know an adapter exists. The enable or
     * disable call only starts the change, which may finish after this returns.
     */
    public static void setBluetoothEnabled(boolean enabled, Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);

        if (enabled) {
            bluetoothManager.getAdapter().enable();
        } else {
            bluetoothManager.getAdapter().disable();
        }
    }

    /**
     * 检查蓝牙是否打开
     */
    public static boolean isBluetoothOpen() {
        BluetoothAdapter mBluetoothAdapter = null;
        // getDefaultAdapter returns null on hardware without Bluetooth; the resulting exception is
        // caught and reported as not open.
        try {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return mBluetoothAdapter.isEnabled();
        } catch (Exception e) {
            LogManager.errorTagged("isOpenBluetooth==", "获取蓝牙是否打开异常");
            return false;
        }
    }

    public static BleDeviceBean getConnectedAudioDevice() {
        BleDeviceBean mAudioDeviceBean = null;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // getConnectionState is a hidden method reached by reflection. If it cannot be found
            // or called, the exception ends the search and null is returned.
            Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            method.setAccessible(true);
            int state = (int) method.invoke(bluetoothAdapter, (Object[]) null);
            Log.i("BLUETOOTH", "BluetoothAdapter.STATE_CONNECTED");
            Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
            Log.i("BLUETOOTH", "devices:" + devices.size());
            // The first connected audio/video device wins and ends the loop. Until one turns up,
            // the first unconnected audio/video device is kept as a fallback, and a later
            // connected one replaces it.
            for (BluetoothDevice device : devices) {

                Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                method.setAccessible(true);
                boolean connected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);

                // Matches the label string that the resolver produces for the device's major
                // class.
                if ("Audio/ Video".equals(getDeviceType(device))) {
                    if (connected) {
                        Log.i("BLUETOOTH-dh", "connected:" + device.getName() + "type=" + device.getType());
                        mAudioDeviceBean = new BleDeviceBean();
                        mAudioDeviceBean.setBluetoothDevice(device);
                        // Appending "" turns a null device name into the text "null" rather than
                        // leaving the field null.
                        mAudioDeviceBean.setName(device.getName() + "");
                        mAudioDeviceBean.setMacAddress(device.getAddress());
                        mAudioDeviceBean.setUuid(device.getUuids());
                        mAudioDeviceBean.setConnected(connected);
                        break;
                    } else {
                        Log.i("BLUETOOTH-dh", "noconnected:" + device.getName() + "type=" + device.getType());
                        if (mAudioDeviceBean == null) {
                            mAudioDeviceBean = new BleDeviceBean();
                            mAudioDeviceBean.setBluetoothDevice(device);
                            mAudioDeviceBean.setName(device.getName() + "");
                            mAudioDeviceBean.setMacAddress(device.getAddress());
                            mAudioDeviceBean.setUuid(device.getUuids());
                            mAudioDeviceBean.setConnected(connected);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // If the loop fails part way, the method still returns any device chosen before the
            // exception.
            e.printStackTrace();
        }
        return mAudioDeviceBean;
    }

    public static String getDeviceType(BluetoothDevice bluetoothDevice) {
        // Maps the major class code of the device's BluetoothClass to a readable label.
        return BluetoothClassResolver.resolveMajorClass(bluetoothDevice.getBluetoothClass().getMajorDeviceClass());
    }
}

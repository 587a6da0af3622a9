/*
 * Static helpers that steer Android audio output among speakerphone, Bluetooth SCO and the normal
 * route by combining AudioManager mode, SCO and speakerphone calls. They also query the current
 * route, the call state, a Bluetooth device's connection and the Wi-Fi MAC. Methods that take a
 * Context fetch the system service they need on each call and keep nothing between calls, so the
 * shared state is the device's AudioManager itself. The order of calls inside each switch decides
 * which mode the device is left in.
 */
package com.alvevex.tmap.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Set;

public class AudioRouteUtils {

    private static int defaultMode = -10;

    /**
     * Stops SCO before enabling speakerphone and leaves the device in MODE_IN_COMMUNICATION.
     * switchToSpeakerNormalMode differs: it sets MODE_NORMAL first.
     */
    public static void switchToSpeaker(Context context) {
        Log.e("蓝牙耳机==", "切换到外放");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    public static void switchToSpeakerNormalMode(Context context, boolean needPlayMusic) {
        Log.e("蓝牙耳机==", "切换到外放");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * A what of 1 starts SCO and turns speakerphone off without changing the mode. Any other
     * value, for example 0, sets MODE_NORMAL and clears both SCO and speakerphone.
     */
    public static void switchAudioRoute(Context context, int what) {
        Log.e("蓝牙耳机==", "切换到音箱" + what);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (what == 1) { //调用不同音频线路的接口
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Sets MODE_IN_COMMUNICATION before starting SCO, so unlike switchAudioRoute(context, 1) it
     * changes the mode as well.
     */
    public static void switchToBluetoothHeadset(Context context) {
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        aManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        aManager.startBluetoothSco();
        aManager.setBluetoothScoOn(true);
        aManager.setSpeakerphoneOn(false);
    }

    public static void switchToEarpiece(Context context) {
        Log.e("蓝牙耳机==", "切换到听筒");
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * True only for MODE_IN_COMMUNICATION, so MODE_IN_CALL or MODE_RINGTONE give false. The mode
     * is read twice, once for the log and once for the result.
     */
    public static boolean isCommunicationMode(Context context) {
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LogManager.error("getAudioMode==" + aManager.getMode());
        return aManager.getMode() == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isInCall(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telMgr.getCallState();
        // Ringing and off-hook both count as being in a call; only CALL_STATE_IDLE gives false.
        return callState != TelephonyManager.CALL_STATE_IDLE;
    }

    public static void resetAudioMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    public static boolean isWiredHeadsetOn2(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    public static boolean isBluetoothScoOn2(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isBluetoothScoOn();
    }

    public static boolean isBluetoothA2dpOn2(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isBluetoothA2dpOn();
    }

    public static void requestAudioFocus2(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Asks for lasting focus on the music stream. The grant result is not returned, and later
        // focus changes reach the listener.
        audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 检查蓝牙设备是否连接
     */
    public static boolean isBluetoothDeviceConnected(String mac) {
        // A null or empty mac gives false without touching Bluetooth.
        if (TextUtils.isEmpty(mac)) {
            return false;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Method m1 = null;
        try {
            // Calls the adapter's non-public getConnectionState through reflection. Only a result
            // of 2, the value the next log names STATE_CONNECTED, goes on to check bonded devices.
            // Any reflection failure, or a null adapter on hardware without Bluetooth, throws
            // inside this try and ends in false.
            m1 = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
            m1.setAccessible(true);
            if ((Integer) m1.invoke(mBluetoothAdapter, (Object[]) null) == 2) {
                Log.d("test", "BluetoothAdapter.STATE_CONNECTED");
                Set<BluetoothDevice> set = mBluetoothAdapter.getBondedDevices();
                Log.d("test", "devices:" + set.size());
                for (BluetoothDevice bd : set) {
                    Method m2 = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    m1.setAccessible(true);
                    // Needs both isConnected, also read by reflection, and mac containing the
                    // device address. Because contains is used, mac may hold several addresses,
                    // and a match on any one of them returns true.
                    if ((boolean) (Boolean) m2.invoke(bd, (Object[]) null) && mac.contains(bd.getAddress())) {
                        return true;
                    }
                    // Logged only for bonded devices that did not match.
                    LogManager.error(bd.getName()+" connect=" + bd.getAddress());
                }
            }
        } catch (Exception exx) {
            exx.printStackTrace();
        }
        return false;
    }

    /**
     * Returns an empty string for a null context but null when getConnectionInfo throws or returns
     * nothing. Otherwise it returns the MAC, upper-cased with Locale.ENGLISH so letters convert
     * the same way in every device locale.
     */
    public static String getWifiMacAddress(Context context) {
        if (null == context) {
            return "";
        }
        String address = "";
        WifiManager ww = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
             info = ww.getConnectionInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
        if( null == info){
            return null;
        }
        address = info.getMacAddress();
        if(!TextUtils.isEmpty(address)){
            address = address.toUpperCase(Locale.ENGLISH);
        }
        return address;
    }

    /**
     * 是否开启蓝牙音频
     */
    public static boolean isBluetoothAudioOn(Context context) {
        AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True if either SCO or A2DP routing is active.
        return aManager.isBluetoothScoOn() || aManager.isBluetoothA2dpOn();
    }

    public static void handleAudioRouteChange(Context context, int what) {

    }
}

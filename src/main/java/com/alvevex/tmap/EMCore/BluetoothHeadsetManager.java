/*
 * Keeps Bluetooth headset state in a lazily created singleton and switches audio routing between
 * Bluetooth SCO, speaker and normal mode. init must run first: it caches the AudioManager and
 * chooses a path. On API level 11 and above, an asynchronous headset profile proxy drives the
 * flags. On older versions, the current SCO audio state is read once from a registered broadcast
 * receiver. startSco, onScoDisconnected and restoreAudioMode then share the audioManager, headset
 * and scoStarted fields to start or stop SCO.
 */
package com.alvevex.tmap.EMCore;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;

import java.util.List;

/**
 * Tracks Bluetooth headset and SCO state for the app; the public flags mirror it and
 * TalkieLocationManager.hasHeadsetPlug follows headsetConnected.
 */
public class BluetoothHeadsetManager {

    private static BluetoothHeadsetManager instance;
    private static final Object lock = new Object();
    private static final String tag = BluetoothHeadsetManager.class.getSimpleName();

    private BluetoothHeadset headset;
    private BluetoothA2dp a2dp;
    private AudioManager audioManager;

    private BluetoothAdapter adapter;
    private BluetoothProfile.ServiceListener serviceListener;

    /**
     * Set by the profile listener, the sticky SCO state or onScoConnected, and cleared by
     * onScoDisconnected or a missing adapter.
     */
    public boolean headsetConnected;
    public boolean deviceAvailable;

    /**
     * Records that startSco turned SCO on, so restoreAudioMode stops it only in that case.
     */
    private boolean scoStarted;

    /**
     * The instance is created at most once, with the null check repeated inside the lock so that
     * two racing callers do not each construct one.
     */
    public static BluetoothHeadsetManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BluetoothHeadsetManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registered only on the pre-API-11 path in init, for SCO audio state changes.
     */
    private BroadcastReceiver scoReceiver = new BluetoothReceiver();

    public void init() {
        audioManager = TMapApplication.getEMCoreHelperInstance().getAudioManager();
        adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or Bluetooth switched off, control goes to the else branch, which
        // clears every flag and resets audio.
        if (adapter != null && adapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                serviceListener = new BluetoothProfile.ServiceListener() {

                    public void onServiceDisconnected(int profile) {
                        if (profile == BluetoothProfile.HEADSET) {
                            BluetoothHeadsetManager.this.headset = null;
                            BluetoothHeadsetManager.this.headsetConnected = false;
                            TalkieLocationManager.hasHeadsetPlug = false;
                            BusUtils.post("no headset plug","no");
                            Log.d(tag, "Bluetooth headset disconnected");
                            restoreAudioMode();
                        }
                    }

                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (profile == BluetoothProfile.HEADSET) {
                            BluetoothHeadsetManager.this.headset = (BluetoothHeadset) proxy;
                            BluetoothHeadsetManager.this.headsetConnected = true;
                            BusUtils.post("have headset plug","plug");
                            Log.d(tag, "Bluetooth headset connected");

                        }
                    }
                };
                // The proxy arrives later through onServiceConnected, so headset stays null and
                // headsetConnected stays false until then.
                adapter.getProfileProxy(TMapApplication.getAppContext(), serviceListener, BluetoothProfile.HEADSET);
            } else {

                // The receiver may not be registered yet
                try {
                    TMapApplication.getAppContext().unregisterReceiver(scoReceiver);
                } catch (Exception e) {

                }
                // SCO state changes are a sticky broadcast, so registering returns the last state
                // right away. With no intent the state defaults to 0, which does not match
                // CONNECTED, so the flags stay unchanged.
                Intent intent = TMapApplication.getAppContext().registerReceiver(scoReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
                int state = intent != null ? intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0) : 0;
                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    headsetConnected = true;
                    TalkieLocationManager.hasHeadsetPlug = true;
                }
            }
        } else {
            headsetConnected = false;
            TalkieLocationManager.hasHeadsetPlug = false;
            onScoDisconnected();
            restoreAudioMode();
        }
    }

    /**
     * SCO is stopped only if this manager started it. The mode is then chosen as follows: during a
     * conference it is communication mode with audio sent to the speaker, otherwise it is normal
     * mode.
     */
    public void restoreAudioMode() {
        deviceAvailable = false;

        if (audioManager != null) {
            if (scoStarted) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                scoStarted = false;
            }
        }

        if (TMapApplication.getEMCoreHelperInstance().isInConference) {
            TMapApplication.getEMCoreHelperInstance().getAudioManager().setMode(AudioManager.MODE_IN_COMMUNICATION);
            TMapApplication.getEMCoreHelperInstance().routeAudioToSpeaker();
        } else {
            TMapApplication.getEMCoreHelperInstance().getAudioManager().setMode(AudioManager.MODE_NORMAL);
        }
    }

    /**
     * Stops SCO even if startSco never ran, but leaves scoStarted as it is.
     */
    public void onScoDisconnected() {
        Log.w(tag, "Bluetooth sco disconnected!");
        deviceAvailable = false;
        headsetConnected = false;
        TalkieLocationManager.hasHeadsetPlug = false;
        if (audioManager != null) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
    }

    /**
     * Needs init to have set audioManager. SCO is switched on before the device check, and
     * onScoDisconnected undoes it when no device is found. Below API 11 the check is skipped, and
     * the method returns whatever deviceAvailable already held.
     */
    public boolean startSco() {
        if (BluetoothAdapter.getDefaultAdapter().isEnabled() && audioManager.isBluetoothScoAvailableOffCall()) {
            audioManager.setBluetoothScoOn(true);
            audioManager.startBluetoothSco();
            scoStarted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                deviceAvailable = false;
                if (headset != null) {
                    List<BluetoothDevice> list = headset.getConnectedDevices();
                    for (BluetoothDevice d : list) {
                        // The result is OR-ed over every device. For example, with two devices
                        // where only the second reports STATE_CONNECTED, the result is false then
                        // true, so the method returns true.
                        deviceAvailable |= (headset.getConnectionState(d) == BluetoothProfile.STATE_CONNECTED);
                    }
                }
                if (!deviceAvailable) {
                    Log.d(tag, "No bluetooth device available");
                    onScoDisconnected();
                }
            }
            return deviceAvailable;
        }
        return false;
    }

    /**
     * Sets both the instance flag and TalkieLocationManager.hasHeadsetPlug.
     */
    public void onScoConnected() {
        Log.i(tag, "Bluetooth sco connected!");
        headsetConnected = true;
        TalkieLocationManager.hasHeadsetPlug = true;
    }
}

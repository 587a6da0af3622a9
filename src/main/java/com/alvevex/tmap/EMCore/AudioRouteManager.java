package com.alvevex.tmap.EMCore;

import android.content.Context;
import android.media.AudioManager;

import com.alvevex.tmap.utils.AudioRouteUtils;

/**
 * 通话与对讲的声音线路：0 听筒/普通，1 蓝牙耳机（SCO），2 外放。蓝牙耳机断开时线路被重置，交给监听者决定新线路。
 */
public class AudioRouteManager {
    public interface RouteListener {
        void onRouteReset();
    }

    private static AudioRouteManager instance;

    private final Context context;
    private RouteListener routeListener;
    private int route = 0;
    private int bluetoothState = 0;

    private AudioRouteManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRouteManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRouteManager(context);
        }
        return instance;
    }

    public void setRouteListener(RouteListener listener) {
        this.routeListener = listener;
    }

    public void setRoute(int route) {
        this.route = route;
        if (route == 2) {
            AudioRouteUtils.switchToSpeaker(context);
        } else if (route == 1) {
            AudioRouteUtils.switchToBluetoothHeadset(context);
        } else {
            AudioRouteUtils.switchToEarpiece(context);
        }
    }

    /** 蓝牙连接状态变化（0 为断开）；走蓝牙线路时断开则重置线路 */
    public void updateBluetoothState(int state) {
        bluetoothState = state;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (state == 0 && route == 1) {
            am.stopBluetoothSco();
            if (routeListener != null) {
                routeListener.onRouteReset();
            }
        }
    }

    public int getRoute() {
        return route;
    }

    public int getBluetoothState() {
        return bluetoothState;
    }
}

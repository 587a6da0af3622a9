/*
 * Relays Bluetooth SCO audio state changes to the rest of the app. A receiver registered in
 * onCreate and removed in onDestroy listens for ACTION_SCO_AUDIO_STATE_UPDATED. It rebroadcasts
 * the connected and disconnected states as a microphone_status broadcast, with the state in a
 * status extra.
 */
package com.alvevex.tmap.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;

import com.alvevex.tmap.utils.LogManager;

/**
 * 蓝牙耳机（SCO）麦克风状态监听服务
 */
public class MicrophoneService extends Service {

    private BroadcastReceiver scoStateReceiver;
    private AudioManager audioManager;

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerScoReceiver(); // 注册监听
    }

    // 注册监听
    private void registerScoReceiver() {
        scoStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogManager.errorTagged("MicrophoneService", "麦克风监听=intent="+intent);
                // 检查SCO状态
                int scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                if (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED || scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    Intent intentMicrophone = new Intent("microphone_status");
                    // The extra carries AudioManager's own constant, so receivers compare it with
                    // SCO_AUDIO_STATE_CONNECTED or SCO_AUDIO_STATE_DISCONNECTED.
                    intentMicrophone.putExtra("status", scoState);
                    sendBroadcast(intentMicrophone);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        registerReceiver(scoStateReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate, so the receiver is registered exactly once
        // per service instance.
        unregisterReceiver(scoStateReceiver); // 取消注册监听
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

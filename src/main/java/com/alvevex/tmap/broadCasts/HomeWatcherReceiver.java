/*
 * Listens for the close-system-dialogs broadcast and reads its reason extra. A home-key reason
 * stops wake-up logging and cancels the voice assistant. Recent-apps, lock and assist reasons are
 * only logged. Other actions are logged and otherwise ignored.
 */
package com.alvevex.tmap.broadCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;

public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String TAG = "HomeReceiver";
    /**
     * Extra key read from the close-system-dialogs intent, whose value is compared against the
     * reason constants below.
     */
    private static final String REASON_KEY = "reason";
    private static final String RECENT_APPS = "recentapps";
    private static final String HOME_KEY = "homekey";
    private static final String LOCK = "lock";
    private static final String ASSIST = "assist";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogManager.info(TAG, "onReceive: action: " + action);
        // 监听 Home 键
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(REASON_KEY);
            LogManager.info(TAG, "reason: " + reason);
            if (HOME_KEY.equals(reason)) {
                LogManager.info(TAG, "homekey");
                // Both managers are fetched through the application context, not the context
                // passed to onReceive.
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(60);
            } else if (RECENT_APPS.equals(reason)) {
                // 长按 Home 键 或者 activity 切换键
                LogManager.info(TAG, "long press home key or activity switch");
            } else if (LOCK.equals(reason)) {
                LogManager.info(TAG, "lock");
            } else if (ASSIST.equals(reason)) {
                LogManager.info(TAG, "assist");
            }
        }
    }

}

package com.alvevex.tmap.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.UserPrefs;

/**
 * Handles three actions from TalkieLocationManager; any other action is ignored.
 */
public class AlarmService extends Service {

    private static final String TAG = AlarmService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "zyl------------onStartCommand--AlarmService");
        // A null intent, or an empty or unknown action, has no effect.
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && TalkieLocationManager.userLocationAction.equalsIgnoreCase(action)) {
                Log.e(TAG, "zyl------------onStartCommand--AlarmService 111111");
                TalkieLocationManager.startGeocodeSearch(TMapApplication.getAppContext());
            } else if (!TextUtils.isEmpty(action) && TalkieLocationManager.disturbStartAction.equalsIgnoreCase(action)) {
                Log.e(TAG, "zyl------------onStartCommand--AlarmService 222");
                // Posts on the same event name only when the setting is on: true on the start
                // action, false on the end action.
                if (UserPrefs.isMessageDistrub())
                    BusUtils.post("distrub timer on float", true);
            } else if (!TextUtils.isEmpty(action) && TalkieLocationManager.disturbEndAction.equalsIgnoreCase(action)) {
                Log.e(TAG, "zyl------------onStartCommand--AlarmService 333");
                if (UserPrefs.isMessageDistrub())
                    BusUtils.post("distrub timer on float", false);
            }
        }

        // The base implementation returns START_STICKY, so the system may restart the service with
        // a null intent.
        return super.onStartCommand(intent, flags, startId);

    }

}

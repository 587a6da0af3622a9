package com.alvevex.tmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 环信语音/视频通话的选项：是否录制通话、是否合流（发起通话时传给 callManager）。
 */
public class CallSettings {

    private static final String PREFS = "call_settings";
    private static final String KEY_RECORD = "call_record";
    private static final String KEY_MERGE = "call_merge";

    private static CallSettings instance;

    private final SharedPreferences prefs;

    private CallSettings(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CallSettings(context);
        }
    }

    public static synchronized CallSettings getInstance() {
        if (instance == null) {
            init(com.alvevex.tmap.TMapApplication.getAppContext());
        }
        return instance;
    }

    public boolean isCallRecordEnabled() {
        return prefs.getBoolean(KEY_RECORD, false);
    }

    public boolean isCallMergeEnabled() {
        return prefs.getBoolean(KEY_MERGE, false);
    }
}

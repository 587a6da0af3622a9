package com.alvevex.tmap.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 与 PreferenceStore 同一个配置文件的实例式读写（还能删除一项）。
 */
public class PreferenceHelper {

    private static PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PreferenceStore.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceHelper(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** 没有时为 "" */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}

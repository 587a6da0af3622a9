package com.alvevex.tmap.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alvevex.tmap.TMapApplication;

/**
 * 设备标识：ANDROID_ID，以及语音引擎登记用的序列号（读不到时用 ANDROID_ID）。
 */
public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        Context context = TMapApplication.getAppContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumber(Context context) {
        String serial = null;
        try {
            serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException ignored) {
        }
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial)) {
            serial = getAndroidID();
        }
        return serial;
    }
}

package com.cjt2325.cameralibrary.util;

import android.os.Build;

/**
 * Device facts for the camera log.
 */
public class DeviceUtil {

    /** The maker, model and Android version, e.g. "Google Pixel 7 / Android 14". */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL + " / Android " + Build.VERSION.RELEASE;
    }
}

package com.alvevex.tmap.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 本应用的无障碍服务（代发微信用）是否已在系统设置中开启。
 */
public class AccessibilityUtil {

    public static boolean isEnabled(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1
                && !TextUtils.isEmpty(services) && services.contains(context.getPackageName());
    }
}

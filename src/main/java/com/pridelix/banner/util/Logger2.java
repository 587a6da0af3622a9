package com.pridelix.banner.util;

import android.util.Log;

/**
 * Debug log of the banner views.
 */
public class Logger2 {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

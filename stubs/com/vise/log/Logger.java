// Stand-in for ViseLog's Logger (ViseLog is not on Maven Central): error messages go to Android's
// log.
package com.vise.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "ViseLog";

    public static void error(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}

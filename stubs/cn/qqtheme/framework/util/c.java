// Stand-in for AndroidPicker's LogUtils under the shrunk names the callers use (c, with
// c(String) = debug, b(Throwable) = error).
package cn.qqtheme.framework.util;

import android.util.Log;

public class c {
    private static final String TAG = "AndroidPicker";

    public static void c(String message) {
        Log.d(TAG, message);
    }

    public static void b(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}

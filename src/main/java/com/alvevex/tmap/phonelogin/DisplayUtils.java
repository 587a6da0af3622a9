/*
 * Converts between dp and pixels using the display density, and reads the screen width and height
 * in pixels from the window manager; each method is stateless and needs only a Context.
 */
package com.alvevex.tmap.phonelogin;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 描述：关于显示的一些工具类
 */
public class DisplayUtils {

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpVal) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75
            // gives 27.5 + 0.5 = 28.0, cast to 28px.
            return (int) (dpVal * scale + 0.5f);
        } catch (Exception pe) {
        }
        // Reached only if reading the density throws; the input is then returned truncated, as if
        // the density were 1.
        return (int) dpVal;
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float pxValue) {
        try {
            float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding in the other direction: 30px at density 2.75 gives 10.9 + 0.5 = 11.4,
            // cast to 11dp.
            return (int) (pxValue / scale + 0.5f);
        } catch (Exception pe) {
        }
        return (int) pxValue;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        // Without a WindowManager the metrics are never filled, so the width comes back as 0; the
        // height method below behaves the same way.
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }
}

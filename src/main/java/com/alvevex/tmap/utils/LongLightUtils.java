/*
 * Switches an Activity window's keep-screen-on flag, either from the stored "longlight" preference
 * or from an explicit value.
 */
package com.alvevex.tmap.utils;

import android.app.Activity;
import android.util.Log;
import android.view.WindowManager;

public class LongLightUtils {

    /**
     * The preference defaults to true, so the screen stays on unless false has been stored. The
     * activity must be non-null here, unlike in setLongLight.
     */
    public static void applyLongLight(Activity activity) {
        boolean isLongLight = PreferenceHelper.getInstance(activity).getBoolean("longlight", true);
        Log.e("LongLightUtils", "屏幕常亮=" + activity);
        if(isLongLight){
            activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }else{
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setLongLight(Activity activity, boolean isLongLight){
        Log.e("MapLocationManager", "longLight=停止常亮" + " activity=" + activity + " isLongLight=" + isLongLight);
        if(activity != null) {
            try {
                if (isLongLight) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    // setFlags with value 0 and mask FLAG_KEEP_SCREEN_ON clears only that bit, the
                    // same effect as clearFlags.
                    activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }catch (Exception e){
                Log.e("MapLocationManager", "Exception longLight=停止常亮");
            }
        }
    }
}

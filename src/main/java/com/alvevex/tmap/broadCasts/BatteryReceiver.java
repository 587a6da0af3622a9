/*
 * A broadcast receiver holding status, charging, level and timestamp fields plus an integer
 * scaling helper.
 */
package com.alvevex.tmap.broadCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BatteryReceiver extends BroadcastReceiver {

    private String status;

    private boolean charging;
    private int level=0;
    /**
     * Integer division truncates toward zero, so 57 becomes 5 and -7 becomes 0.
     */
    private int scaleDown(int value) {
        return value / 10;
    }

    private long timestamp=0;
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

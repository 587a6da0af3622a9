package com.alvevex.tmap.EMCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 有线耳机插拔：插上走耳机（普通线路），拔出改外放。
 */
public class HeadsetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")) {
            AudioRouteManager.getInstance(context).setRoute(intent.getIntExtra("state", 0) == 1 ? 0 : 2);
        }
    }
}

/*
 * Logs the action of each received intent as a tagged error-level message, then logs it again with
 * a separate marker when the action matches the start or end action string.
 */
package com.alvevex.tmap.broadCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvevex.tmap.utils.LogManager;

public class DistrubTimerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.errorTagged("DistrubTimerReceiver","=========="+intent.getAction());
        // The constant is on the left, so an intent with a null action falls through both branches
        // instead of throwing.
        if ("com.alvevex.tmap.distrub.start".equals(intent.getAction())) {
            LogManager.errorTagged("DistrubTimerReceiver","=====222====="+intent.getAction());

        } else if ("com.alvevex.tmap.distrub.end".equals(intent.getAction())) {
            LogManager.errorTagged("DistrubTimerReceiver","=====333====="+intent.getAction());
        }
    }
}

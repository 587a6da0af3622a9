/*
 * Broadcast receiver whose only action is printing a fixed line to standard output.
 */
package com.alvevex.tmap.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("MmsReceiver...");
    }
}

/*
 * Overrides the agoo Meizu push receiver's onReceive with an empty body, so the parent's handling
 * is not invoked.
 */
package com.alvevex.tmap.broadCasts;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.mezu.MeizuPushReceiver;

public class myMeizuPushReceiver extends MeizuPushReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

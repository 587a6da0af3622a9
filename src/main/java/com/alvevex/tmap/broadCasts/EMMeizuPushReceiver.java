/*
 * Overrides the Meizu push message receiver's onReceive with an empty body, so the parent's
 * handling is not invoked.
 */
package com.alvevex.tmap.broadCasts;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.push.platform.meizu.EMMzMsgReceiver;

public class EMMeizuPushReceiver extends EMMzMsgReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

// Stand-in for the Hyphenate (Easemob) IM SDK's Meizu push receiver base class. The Meizu push service
// isn't on this device, so the base receiver handles nothing.
package com.hyphenate.push.platform.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EMMzMsgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

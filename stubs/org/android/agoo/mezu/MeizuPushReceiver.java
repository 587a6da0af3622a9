// Stand-in for the Umeng push (agoo) Meizu-channel receiver base class. The Meizu push service isn't on
// this device, so the base receiver handles nothing.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

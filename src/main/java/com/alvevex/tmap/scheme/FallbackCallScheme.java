package com.alvevex.tmap.scheme;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Last resort for answering: broadcasts a headset-hook press (down, then up) as a media button
 * intent, as a wired headset would.
 */
public class FallbackCallScheme implements CallScheme {
    @Override
    public void dispatch(Context context) throws Exception {
        Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
        down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
        Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
        up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
    }
}

/*
 * Receives media button broadcasts and logs each one. For the headset hook key it aborts the
 * ordered broadcast, then hands every intent to MediaButtonReceiver's own handling.
 */
package com.alvevex.tmap;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import com.alvevex.tmap.utils.LogManager;

public class MediaButtonIntentReceiver extends MediaButtonReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogManager.errorTagged("MediaButtonIntentReceiver", "intent==" + intent);

        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (KeyEvent.KEYCODE_HEADSETHOOK == event.getKeyCode()) {
                LogManager.errorTagged("MediaButtonIntentReceiver", "onReceive==" + event.getKeyCode());
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    event.getAction();
                }

                // Stops delivery to lower-priority receivers of the ordered broadcast;
                // super.onReceive below still runs for this intent.
                abortBroadcast(); //终止广播
            }
        }
        super.onReceive(context, intent);
    }


}

/*
 * Handles an incoming-call broadcast. It does nothing unless the EM core helper reports a login
 * and VoiceUtils.shouldIgnoreIncomingCall returns false. Otherwise the caller is stored in
 * TalkieLocationManager.incomingCallFrom. For non-video calls the broadcast state is set to 5, and
 * the current call session's ext string goes to VoiceUtils.handleIncomingCall.
 */
package com.alvevex.tmap.EMCore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.VoiceUtils;

public class CallReceiver extends BroadcastReceiver {

    private final int notificationId = 1009;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (!TMapApplication.getEMCoreHelperInstance().isLoggedIn()) {
            return;
        }
        if(VoiceUtils.shouldIgnoreIncomingCall(context)) {
            return;
        }
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        // The caller is stored before the type check, so it is recorded for video calls and calls
        // with no type as well.
        TalkieLocationManager.incomingCallFrom=from;
        if (type != null && !"video".equals(type)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(5, "");
            // Each link of the call manager, session and ext chain is checked. If any is null, no
            // further handling happens beyond the state change.
            if (EMClient.getInstance().callManager() != null && EMClient.getInstance().callManager().getCurrentCallSession() != null && EMClient.getInstance().callManager().getCurrentCallSession().getExt() != null) {
                String incomeCallInfo = EMClient.getInstance().callManager().getCurrentCallSession().getExt();
                Log.i("dev", "dev  CallReceiver incomeCallInfo->" + incomeCallInfo);
                VoiceUtils.handleIncomingCall(context, from, incomeCallInfo);
            }
        }
        EMLog.d("CallReceiver", "app received a incoming call");


    }
}

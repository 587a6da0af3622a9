/*
 * Turns outgoing-call and phone-state broadcasts into app-wide signals: named bus events, the
 * shared call-active flag and pending text, and a numeric state passed to BroadcastStateManager.
 * An outgoing call reports 3 with the dialed number. Every other action is read as a phone-state
 * change and handled by the current TelephonyManager call state. Ringing reports 1 with the
 * caller's number and off-hook reports 2. Idle reports 0, after first stopping the call display
 * service if it is running.
 */
package com.alvevex.tmap.broadCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.service.Call114ShowService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;

public class PhoneBroadcastReceiver extends BroadcastReceiver {
    BroadcastStateManager messageSender;
    TelephonyManager telephonyManager;
    private static boolean outgoingCall = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Looked up again on every broadcast using the receiving context rather than cached once.
        messageSender=BroadcastStateManager.getInstance(context);
        String incomingNumber = null;

        Log.i("PhoneBroadcastReceiver", " PhoneBroadcastReceiver intent->" + intent.getAction());
        // The action is dereferenced directly, so every delivered intent must carry an action.
        if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {//呼出
            BusUtils.post("navi_set_sound");
            outgoingCall = false;
            // The dialed number comes from the outgoing-call phone-number extra and is passed on
            // unchanged, including when it is null.
            String phoneNumber = intent
                    .getStringExtra("android.intent.extra.PHONE_NUMBER");// 从Intent中获得电话号码
            Log.i("PhoneBroadcastReceiver", "call OUT:" + phoneNumber);
            messageSender.notifyStateChanged(3,phoneNumber );

        } else {
            // The branch is picked from TelephonyManager's current call state rather than from any
            // state extra on the intent.
            telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            LogManager.errorTagged("PhoneBroadcastReceiver telMgr==", "" + telephonyManager.getCallState());
            switch (telephonyManager.getCallState()){
                case TelephonyManager.CALL_STATE_RINGING:// 正在响铃,来电电话
                    // isPhoneCallActive stays true while ringing or off-hook, and only the idle
                    // branch sets it back to false.
                    TalkieLocationManager.isPhoneCallActive = true;
                    BusUtils.post("navi_set_sound");
                    BusUtils.post("android_call_coming", 0);
                    // When the incoming-number extra is absent this is null, and null is then
                    // stored in pendingText and reported with state 1.
                    incomingNumber = intent.getStringExtra("incoming_number");
                    LogUtils.e("PhoneBroadcastReceiver 来点 number="+incomingNumber);
                    GlobalState.pendingText = incomingNumber;
                    messageSender.notifyStateChanged(1,incomingNumber );
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 接听/拨打电话
                    BusUtils.post("navi_set_sound");
					TalkieLocationManager.isPhoneCallActive = true;
                    BusUtils.post("CALL_STATE_OFFHOOK");
                    LogUtils.e("PhoneBroadcastReceiver=接起/拨打电话");
                    BusUtils.post("start114service");
                    messageSender.notifyStateChanged(2,"" );
                    break;
                case TelephonyManager.CALL_STATE_IDLE:// 挂断电话
                    // Looks the service up by class name and stops it through the application
                    // context only when it is found running.
                    if(VoiceUtils.isServiceRunning(TMapApplication.getAppContext(), Call114ShowService.class.getName())){
                        Intent intent1=new Intent(TMapApplication.getAppContext(), Call114ShowService.class);
                        TMapApplication.getAppContext().stopService(intent1);
                    }
					TalkieLocationManager.isPhoneCallActive = false;
                    BusUtils.post("navi_broadcast");
                    BusUtils.post("CALL_STATE_IDLE");
                    BusUtils.post("android_call_coming", 1);
                    LogUtils.e("PhoneBroadcastReceiver= 挂断");
                    // Reset to an empty string so the caller number stored while ringing does not
                    // outlast the call.
                    GlobalState.pendingText = "";
                    messageSender.notifyStateChanged(0,"" );

                    break;

                // Any other call state value posts no event and reports no state.
                default:
                    break;
            }

        }
    }

}

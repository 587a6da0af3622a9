/*
 * Acts as an InCallService and, only while the app is the default dialer, reports call events to
 * CallListenerService as an integer "callType" extra: 0 for a ringing call, 1 for a dialing call,
 * 2 when a call becomes active and 3 when it disconnects. onCallAdded registers the shared
 * callCallback on each new call and publishes the call in SpeakerController.currentCall, and
 * onCallRemoved undoes both. The call audio route moves to the speaker when a call goes active and
 * back to the earpiece on disconnect, and a "turn_speaker" bus event toggles between the two.
 * Without the permission checked by PermissionChecker, a new call opens PhoneCallActivity instead
 * and a disconnect is also posted on the bus as "telDisconnect".
 */
package com.alvevex.tmap.service;

import app.permission.check.PermissionChecker;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.alvevex.tmap.EMCore.AudioRouteManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.call.SpeakerController;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.view.activity.phone.PhoneCallActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 背景监听电话 service
 */
public class PhoneCallService extends InCallService {
    private int soundId;
    protected int previousRoute = -1;
    protected AudioManager audioManager;
    protected SoundPool soundPool;
    /**
     * Direction of the latest added call, sent as the "callType" extra: 0 incoming, 1 outgoing. It
     * keeps its previous value when a call is added in any other state.
     */
    int callDirection = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        LogManager.errorTagged("phoneNumber==", "======onCreate=======");
        // Fetched once here, and every audio helper below reads this field.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Registration lets the "turn_speaker" tagged method receive bus events, and onDestroy
        // unregisters it.
        BusUtils.register(PhoneCallService.this);
    }

    @Override
    public void onDestroy() {
        LogManager.errorTagged("phoneNumber==", "======onDestroy=======");
        super.onDestroy();
        BusUtils.unregister(PhoneCallService.this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.errorTagged("phoneNumber==", "======onStartCommand=======");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogManager.errorTagged("phoneNumber==", "======onBind=======");
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogManager.errorTagged("phoneNumber==", "======onUnbind=======");
        return super.onUnbind(intent);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        LogManager.errorTagged("phoneNumber==", "======onCallAdded=======" + call.getState());
        // Unless this app is the default dialer the call is ignored entirely, so no callback is
        // registered and currentCall is not set.
        if (!PhoneUtil.isDefaultDialer(PhoneCallService.this)) {
            return;
        }
        // One callback instance is shared by all calls, and onCallRemoved unregisters it from each
        // call as that call goes away.
        call.registerCallback(callCallback);
        // Only one call is tracked: a second added call replaces the first here, and removing any
        // call clears the field.
        SpeakerController.currentCall = call;
        // Only ringing and dialing calls get a type; a call added in any other state, such as one
        // already active, starts nothing.
        CallType callType = null;
        if (call.getState() == Call.STATE_RINGING) {
            callType = CallType.CALL_IN;
            callDirection = 0;
        } else if (call.getState() == Call.STATE_DIALING) {
            callType = CallType.CALL_OUT;
            callDirection = 1;
        }

        if (callType != null) {
            // The scheme-specific part of a "tel:" handle is the bare number, e.g. tel:12345 gives
            // 12345.
            // A withheld or restricted number has no handle and gives an empty number.
            String phoneNumber = call.getDetails().getHandle() != null
                ? call.getDetails().getHandle().getSchemeSpecificPart() : "";
            LogManager.errorTagged("phoneNumber==", phoneNumber + "");
            // With the permission, CallListenerService handles the call by direction; without it,
            // the in-app call screen opens with the number and the enum type.
            if (PermissionChecker.hasPermission(PhoneCallService.this)) {
                Intent intent = new Intent(this, CallListenerService.class);
                intent.putExtra("callType", callDirection);
                PhoneCallService.this.startService(intent);

            } else {
                PhoneCallActivity.actionStart(PhoneCallService.this, phoneNumber, callType);
            }
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        if (callCallback != null) {
            call.unregisterCallback(callCallback);
        }
        SpeakerController.currentCall = null;
    }


    /**
     * Only ACTIVE and DISCONNECTED are acted on; every other state is logged and ignored. A new
     * intent is built on each change, so extras never carry over from one event to the next.
     */
    private Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            LogManager.errorTagged("phoneNumber==", "======onStateChanged=======" + state);
            if (!PhoneUtil.isDefaultDialer(PhoneCallService.this)) {
                return;
            }
            LogManager.errorTagged("phoneNumber==", "======onStateChanged=======" + state);
            Intent intent = new Intent(PhoneCallService.this, CallListenerService.class);
            switch (state) {
                case Call.STATE_ACTIVE:
                    intent.putExtra("callType", 2);
                    PhoneCallService.this.startService(intent);
                    // A connected call always goes to the speaker here, and
                    // GlobalState.isCallSpeakerOn is not touched, unlike the "turn_speaker"
                    // toggle.
                    setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                    break;
                case Call.STATE_DISCONNECTED:
                    // Without the permission, bus listeners also get "telDisconnect".
                    // CallListenerService receives callType 3 below in either case, and the route
                    // then returns to the earpiece.
                    if (PermissionChecker.hasPermission(PhoneCallService.this)) {
                        intent.putExtra("callType", 3);
                        PhoneCallService.this.startService(intent);
                    } else {
                        BusUtils.post("telDisconnect");
                    }
                    intent.putExtra("callType", 3);
                    PhoneCallService.this.startService(intent);
                    setAudioRoute(CallAudioState.ROUTE_EARPIECE);

                    break;
            }
        }
    };
    /**
     * Call direction passed to PhoneCallActivity; CALL_IN and CALL_OUT go together with
     * callDirection 0 and 1.
     */
    public enum CallType {CALL_IN, CALL_OUT}
    @BusUtils.Bus(tag = "turn_speaker")
    public void sendVoiceMessageState() {

        // From the speaker this switches to the earpiece
        // with map traffic off; from any other route it switches to the speaker with map traffic
        // on.
        if (getCallAudioState().getRoute() == CallAudioState.ROUTE_SPEAKER) {
            GlobalState.isCallSpeakerOn = false;
            setAudioRoute(CallAudioState.ROUTE_EARPIECE);

        } else {
            GlobalState.isCallSpeakerOn = true;
            setAudioRoute(CallAudioState.ROUTE_SPEAKER);
        }
    }
    /**
     * 播放提示音
     */
    protected int playMakeCallSounds() {
        // Puts the audio mode into ringtone with the speakerphone on, then loops soundId until the
        // stream is stopped. Returns the stream id from SoundPool.play, or -1 if any step throws.
        try {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(true);
            return soundPool.play(
                soundId,
                1.0f, // 左耳道音量【0~1】
                1.0f, // 右耳道音量【0~1】
                1, // 播放优先级【0表示最低优先级】
                -1, // 循环模式【0不循环，-1无限循环】
                1); // 播放速度【1是正常，范围从0.5~2】
        } catch (Exception e) {
            LogManager.errorTagged("phoneNumber==", "playMakeCallSounds === " + e.toString());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * true turns the speakerphone on and false turns it off, and both paths raise
     * STREAM_VOICE_CALL to its maximum volume. The mode is MODE_IN_COMMUNICATION in every case
     * except false on releases older than Android 5.0, which use MODE_IN_CALL.
     */
    private void applyAudioRoute(boolean isConnected) {

        if (isConnected) {

            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            // 大于等于5.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }

        }
    }

    /**
     * Does nothing if the speakerphone is already on. Otherwise it switches to MODE_IN_CALL, calls
     * the hidden AudioSystem.setForceUse through reflection, and then turns the speakerphone on. A
     * reflection failure is printed and the speakerphone call still runs. Any other exception is
     * logged together with the current speaker state.
     */
    protected void openSpeaker() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }

                try {
                    Class audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    setForceUse.setAccessible(true);
                    setForceUse.invoke(null,
                        1,  //FOR_MEDIA
                        1); //FORCE_SPEAKER
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                audioManager.setSpeakerphoneOn(true);
                LogManager.errorTagged("phoneNumber==", "======openSpeakerOn=======1===" + audioManager.isSpeakerphoneOn());
            }

        } catch (Exception e) {

            LogManager.errorWithThrowable("phoneNumber==", "======openSpeakerOn=======5===" + audioManager.isSpeakerphoneOn() + e.toString(), e);
            e.printStackTrace();
        }

    }

    /**
     * 语音通道重置
     */
    protected void resetAudioMode() {

        try {
            // audioManager is set only in onCreate, hence the null check. The speaker goes off
            // before the mode changes. switchMode gets 2 together with MODE_NORMAL and 0 together
            // with MODE_IN_COMMUNICATION, following the same hasHeadsetPlug flag.
            if (null != audioManager) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                if (TalkieLocationManager.hasHeadsetPlug) {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

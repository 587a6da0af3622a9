/*
 * Answers or ends the current telecom call and moves call audio between the speaker and the
 * earpiece or a headset through AudioManager. currentCall is static and shared by every instance,
 * so it must be assigned before answerCall or hangUpCall do anything, and release clears it along
 * with the context. openSpeaker forces the route through a hidden AudioSystem method by reflection
 * before turning speakerphone on, while closeSpeaker hands routing to AudioRouteManager according
 * to whether a headset is plugged in.
 */
package com.alvevex.tmap.call;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.Call;
import android.telecom.VideoProfile;

import com.alvevex.tmap.EMCore.AudioRouteManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.LogManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpeakerController {
    private Context context;
    private AudioManager audioManager;
    /**
     * While null, answerCall and hangUpCall do nothing.
     */
    public static Call currentCall;  // 系统Call对象

    public SpeakerController(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void answerCall() {
        if (currentCall != null) {
            // Answers with audio only, without video.
            currentCall.answer(VideoProfile.STATE_AUDIO_ONLY);
            LogManager.errorTagged("phoneNumber==", "======openSpeakerOn=======4===" + audioManager.isSpeakerphoneOn());
        }
    }

    public void hangUpCall() {
        if (currentCall != null) {
            currentCall.disconnect();  // 调用Call的disconnect()挂断
        }
    }

    public void release() {
        currentCall = null;
        // audioManager is kept, so the speaker methods still work after release.
        context = null;
    }

    /**
     * Every branch raises voice-call volume to its maximum; turning on, and turning off on API 21
     * and up, uses MODE_IN_COMMUNICATION, while turning off below API 21 uses MODE_IN_CALL.
     */
    private void setSpeakerOn(boolean speakerOn) {
        if (speakerOn) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0+
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                // Android 5.0以下
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }


    /**
     * 打开扬声器
     */
    protected void openSpeaker() {
        try {
            // Nothing changes when speakerphone is already on.
            if (!audioManager.isSpeakerphoneOn()) {
                if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                }
                // 通过隐藏接口 AudioSystem.setForceUse 强制音频路由
                try {
                    Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
                    Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                    setForceUse.setAccessible(true);
                    // setForceUse is static, so the receiver is null; any reflection failure is
                    // only printed, and speakerphone is still switched on below.
                    setForceUse.invoke(null, 1, 1);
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
            // Any other failure is logged together with the current speakerphone state instead of
            // being thrown.
            LogManager.errorWithThrowable("phoneNumber==", "======openSpeakerOn=======5===" + audioManager.isSpeakerphoneOn() + e.toString(), e);
            e.printStackTrace();
        }
    }

    /**
     * 关闭扬声器
     */
    protected void closeSpeaker() {


        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                // The headset state comes from TalkieLocationManager's static flag, so it must be
                // current before this runs; a headset selects normal mode and route 2, otherwise
                // in-communication mode and route 0.
                if (TalkieLocationManager.hasHeadsetPlug) {
                    audioManager.setMode(audioManager.MODE_NORMAL);
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(2);
                } else {
                    audioManager.setMode(audioManager.MODE_IN_COMMUNICATION);
                    AudioRouteManager.getInstance(TMapApplication.getAppContext()).setRoute(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

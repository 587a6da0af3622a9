/*
 * Owns the wake-word listener, built once with a HomeWakeUpListener, and an optional acoustic echo
 * canceler. start first stops VoiceAssistantManager so recognition and wake-up do not both run. If
 * the app is in front, it then builds wake-up parameters, runs an AutoCheck whose messages are
 * only logged, starts the listener, and notifies VoiceUtils and BroadcastStateManager. The echo
 * canceler is created at most once by initEchoCanceler and afterwards only toggled. stopLogging
 * and stopInBackground write a log line and nothing else; the wakeUpEnabled flag is only read and
 * written through its accessors.
 */
package com.alvevex.tmap.voice;

import android.content.Context;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.aip.asrwakeup3.core.mini.AutoCheck;
import com.baidu.aip.asrwakeup3.core.wakeup.MyWakeup;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.listener.HomeWakeUpListener;

import java.util.HashMap;
import java.util.Map;

public class WakeUpManager {
    private static final String TAG = "WeakUpManager";
    private static WakeUpManager instance;
    private MyWakeup wakeUp;
    private AcousticEchoCanceler echoCanceler;

    public boolean isWakeUpEnabled() {
        return wakeUpEnabled;
    }

    public void setWakeUpEnabled(boolean wakeUpEnabled) {
        this.wakeUpEnabled = wakeUpEnabled;
    }

    /**
     * Starts false and is not consulted by start, so setting it does not by itself enable or block
     * wake-up.
     */
    private boolean wakeUpEnabled =false;


    /**
     * The MyWakeup is built from the context given on the first getInstance call; contexts passed
     * later are ignored.
     */
    private WakeUpManager(Context context) {
        wakeUp = new MyWakeup(context, new HomeWakeUpListener());
    }

    public static WakeUpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WakeUpManager.class) {
                if (instance == null) {
                    instance = new WakeUpManager(context);
                }
            }
        }
        return instance;
    }

    public void start() {
        LogManager.errorToFileTagged(TAG, "WeakUpManager=======start  VOICE_STATE=" + Integer.toHexString(GlobalState.voiceState) + " isCalling=" + GlobalState.isCalling+" isFrount="+!TMapApplication.isFrount);
        // Called before the foreground check, so the voice assistant is stopped and its running
        // flag cleared even when wake-up is not started.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
        if (TMapApplication.isFrount==false){
            return;
        }
        // Unlike VoiceAssistantManager.start, a RECORDING state here only changes the log text and
        // does not stop wake-up from starting.
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            LogManager.errorToFileTagged(TAG, "WeakUpManager=======start  myButtonState=true");
        } else {
            LogManager.errorToFileTagged(TAG, "WeakUpManager=======start  myButtonState=false");
        }
        // A new map on every start; the same map is handed to the AutoCheck and to the wake-up
        // listener.
        Map<String, Object> params = new HashMap<>();
        params.put("pid", 15373);
        params.put("kws-file", "assets:///WakeUp.bin");
        params.put("accept-audio-volume", false);
        // The handler is bound to the main looper, so handleMessage runs on the main thread
        // wherever AutoCheck posts from. Only messages with what 100 are handled, and their obj
        // must be an AutoCheck or the cast throws; the lock is held on that object while its error
        // text is read.
        AutoCheck autoCheck = new AutoCheck(TMapApplication.getAppContext(), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck1 = (AutoCheck) msg.obj;
                    synchronized (autoCheck1) {
                        String message = autoCheck1.obtainErrorMessage();
                        LogUtils.i(message + "\n");
                    }
                }
            }
        }, false);
        // Its outcome is only logged through the handler above; the wake-up start below runs
        // whatever the check reports.
        autoCheck.checkAsr(params);
        LogManager.errorToFileTagged(TAG, "WeakUpManager=======mWeakUp.star=开启语音唤醒");

        wakeUp.start(params);
        // Called only after wakeUp.start returns, so VoiceUtils and BroadcastStateManager are
        // notified after the listener has been started.
        VoiceUtils.onWakeUpStarted();
        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(8,"");
    }

    /**
     * Returns false when a canceler already exists, even if it is enabled, so only the first
     * successful call returns true. If create returns null the field stays null and a later call
     * can try again; otherwise the result is the enabled state read back after enabling.
     */
    public boolean initEchoCanceler(int audioSessionId) {
        if (echoCanceler != null) {
            return false;
        }

        echoCanceler = AcousticEchoCanceler.create(audioSessionId);
        if (echoCanceler == null) {
            return false;
        }
        echoCanceler.setEnabled(true);
        return echoCanceler.getEnabled();
    }

    /**
     * Returns false both when no canceler exists and when it was just disabled; use the argument
     * to tell those cases apart.
     */
    public boolean setEchoCancelerEnabled(boolean enabled) {
        if (echoCanceler != null) {
            echoCanceler.setEnabled(enabled);
            return echoCanceler.getEnabled();
        }
        return false;
    }

    public void stopLogging() {
        LogManager.errorToFileTagged(TAG, "WeakUpManager ======= stop  VOICE_STATE=" + Integer.toHexString(GlobalState.voiceState));
    }

    /**
     * Only logs; the wake-up listener keeps whatever state it had.
     */
    public void stopInBackground() {
        LogManager.errorToFileTagged(TAG, "WeakUpManager ===后台停止唤醒==== stop  VOICE_STATE=" + Integer.toHexString(GlobalState.voiceState));
    }
}

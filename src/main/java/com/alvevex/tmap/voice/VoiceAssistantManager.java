/*
 * Gates voice recognition and forwards it to XfyVoiceManager, keeping a running flag that reflects
 * only the last call made through this class. start first writes a wake-up log line through
 * WakeUpManager. It then bails out when the app is not in front or the float view is already
 * RECORDING, and otherwise sets the flag and starts XfyVoiceManager. stop and cancel clear the
 * flag and pass different state values to the same cancelVoice call. WakeUpManager.start calls
 * stop here, so the two singletons hand the microphone back and forth.
 */
package com.alvevex.tmap.voice;

import android.content.Context;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.voice.listener.AsrRecogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音助手管理类
 */
public class VoiceAssistantManager {
    private static final String TAG = "VoiceAssistantManager";
    private static VoiceAssistantManager instance;
    private Context context;
    /**
     * Set true only when start gets past both guards, and cleared by stop and cancel; the
     * recognizer's real state is not consulted.
     */
    private boolean running = false;
    private MyRecognizer recognizer;
    private AsrRecogListener listener;


    /**
     * The context is kept for the lifetime of the singleton and passed on to XfyVoiceManager on
     * every call.
     */
    private VoiceAssistantManager(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is stored; contexts passed on later calls are ignored.
     */
    public static VoiceAssistantManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VoiceAssistantManager.class) {
                if (instance == null) {
                    instance = new VoiceAssistantManager(context);
                }
            }
        }
        return instance;
    }
    /**
     * 开始语音识别
     */
    public void start() {
        LogManager.errorToFileTagged(TAG, "start==myButtonState=" + VoiceMessageFloatView.myButtonState + " isCalling=" + GlobalState.isCalling);
        // This runs before the foreground check, so the log line is written even when start
        // returns early.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        // When the app is not in front, running keeps whatever value it had before.
        if (TMapApplication.isFrount==false){
            return;
        }
        // A second start while the float view is recording is dropped instead of restarting
        // recognition.
        if (VoiceMessageFloatView.myButtonState== Constant.VoiceFloatViewState.RECORDING) {
            LogManager.errorTagged(TAG, "处于录音状态");
            return;
        }
        running = true;
        XfyVoiceManager.getInstance(context).startVoice();
    }

    /**
     * Builds a new map on each call, mixing booleans, strings, ints and R.raw resource ids, so
     * callers can change their copy without affecting later calls.
     */
    protected Map<String, Object> createRecognizerParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("accept-audio-volume", false);
        params.put("vad", "dnn");
        params.put("pid", 15373);
        params.put("decoder",0);
        params.put("grammar", "assets:///baidu_native_1.1.bsg");
        params.put("nlu", "enable");
        params.put("disable-punctuation", true);
        params.put("sound_start", R.raw.bdspeech_recognition_start);
        params.put("sound_end", R.raw.bdspeech_speech_end);
        params.put("sound_success", R.raw.bdspeech_recognition_success);
        params.put("sound_cancel", R.raw.bdspeech_recognition_cancel);
        return params;
    }

    /**
     * 停止语音识别
     */
    public void stop() {
        LogManager.errorToFileTagged(TAG, "VoiceAssistantManager" + " stop");
        running = false;
        int state = 9;
        // Differs from cancel only in the value passed here (9 versus 10) and in the log text.
        XfyVoiceManager.getInstance(context).cancelVoice(state);
    }

    /**
     * 语音识别是否正在运行
     *
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 取消本次识别
     */
    public void cancel(int type) {
        // The type argument is only logged; it does not change the value sent to cancelVoice.
        LogManager.errorToFileTagged(TAG, "VoiceAssistantManager-----------cancel----type==" + type);
        running = false;
        int state = 10;
        XfyVoiceManager.getInstance(context).cancelVoice(state);
    }
}

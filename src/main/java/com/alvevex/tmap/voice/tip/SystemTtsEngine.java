/*
 * Speaks text through Android's built-in TextToSpeech engine, held as a singleton. The constructor
 * starts the engine with the application context. When the asynchronous init reports success,
 * onInit selects Chinese, sets pitch and rate to 1.0, registers this object for progress and
 * completion callbacks, and turns playback off if Chinese is unavailable. playText then queues
 * text behind anything already speaking, and the callbacks only log.
 */
package com.alvevex.tmap.voice.tip;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.alvevex.tmap.utils.LogManager;

import java.util.Locale;

/**
 * 系统语音
 */
public class SystemTtsEngine extends UtteranceProgressListener implements TextToSpeech.OnUtteranceCompletedListener {

    private Context context;

    /**
     * Starts true and is cleared only when init succeeds but Chinese is unsupported; a failed init
     * status leaves it true.
     */
    private boolean enabled = true;

    private static SystemTtsEngine instance;

    private TextToSpeech tts;

    private SystemTtsEngine(Context context) {
        // Uses the application context so the long-lived singleton does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        // 初始化
        tts = new TextToSpeech(this.context, status -> SystemTtsEngine.this.onInit(status));
    }

    public static SystemTtsEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemTtsEngine.class) {
                if (instance == null) {
                    instance = new SystemTtsEngine(context);
                }
            }
        }
        return instance;
    }

    private void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // 设置使用中文朗读器
            int result = tts.setLanguage(Locale.CHINA);
            //设置音调  默认1.0
            tts.setPitch(1);
            //设置语速  默认1.0正常语速
            tts.setSpeechRate(1);
            // 设置语音播报回调
            tts.setOnUtteranceProgressListener(this);
            // 设置语音播报回调
            tts.setOnUtteranceCompletedListener(this);
            // 不支持中文时禁用系统语音
            if (result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_AVAILABLE) {
                enabled = false;
                LogManager.errorTagged("SystemTTS(Context context)", "系统语音初始化失败i:" + result);
            }
        }
    }

    public void playText(String playText) {
        if (!enabled) {
            LogManager.errorTagged(" playText(String playText)", "播放失败了:" + playText);
            return;
        } else {
            if (tts != null) {
                // 播放
                tts.speak(playText, TextToSpeech.QUEUE_ADD, null, "UniqueID");
                LogManager.errorTagged(" playText(String playText)", "播放成功:" + playText);
            }

        }

    }

    /**
     * Only stops the current speech. The engine is kept, so a playText right after still
     * speaks.
     */
    public void stopSpeak() {
        LogManager.errorTagged(" stopSpeak", "播放停止了:");
        if (tts != null) {
            tts.stop();
        }
    }

    @Override
    public void onStart(String utteranceId) {
        LogManager.errorTagged("SystemTTS", "开始语音播报");
    }

    @Override
    public void onDone(String utteranceId) {
        LogManager.errorTagged("SystemTTS", "语音播放完成");
    }

    @Override
    public void onError(String utteranceId) {
        LogManager.errorTagged("SystemTTS-onError", "utteranceId");
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {

    }

}

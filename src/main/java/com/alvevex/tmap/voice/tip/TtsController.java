/*
 * Routes text to a TtsPlayer singleton and tracks whether the last utterance may be interrupted
 * and whether stop was called. Both play methods first stop VoiceAssistantManager and set
 * GlobalState.ttsSpeedStatus to 1, and stop sets it back to 0. play cuts off current speech only
 * when moving from interruptible to non-interruptible text, while playWithId cuts it off whenever
 * the new text is interruptible.
 */
package com.alvevex.tmap.voice.tip;

import android.content.Context;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;

/**
 * <p/>
 * Description  封装TTS引擎管理类.  <br/>
 */
public class TtsController {

    private static final String TAG = "TTSManager";

    private TtsPlayer baiduTts;

    private static TtsController instance;

    private TtsController(Context context) {
        this.baiduTts = TtsPlayer.getInstance(context);
    }

    public static TtsController getInstance(Context context) {
        if (instance == null) {
            synchronized (TtsController.class) {
                if (instance == null) {
                    instance = new TtsController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Both flags come from the most recent call. stopped becomes true only through stop and is
     * cleared by either play method.
     */
    private boolean lastCanBeCancelled = false;
    private boolean stopped = false;

    public boolean isCancelable() {
        return lastCanBeCancelled;
    }

    /**
     * @param playText         播放的文字内容
     * @param canBeCancelled 播放文字内容是否可以被打断
     */
    public void play(String playText, boolean canBeCancelled) {
        LogManager.errorTagged(TAG, "play(String string, boolean canbeCancel)->播放开始：" + playText + "-----canbeCancel:" + canBeCancelled);
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
        //表示tts播放中
        GlobalState.ttsSpeedStatus = 1;
        //如果上次的可被打断 本次不可以被打断
        if (lastCanBeCancelled && !canBeCancelled) {
            baiduTts.stopSpeaking();
        }
        LogManager.errorTagged(TAG, " baiduTTS.speak开始，Baidu.TTS.FINISH_OPEN_RECOGNI");
        // Every play call uses the fixed id "finish_open_recogni".
        baiduTts.speakWithId(playText, "finish_open_recogni");
        //当前播放的tts是否可以被打断
        lastCanBeCancelled = canBeCancelled;
        stopped = false;
        LogManager.errorTagged(TAG, " 最后设置是否可以被打断canbeCancel:" + canBeCancelled);
    }

    /**
     * 播放开始
     */
    public void playWithId(String playText, final String id, boolean canBeCancelled) {
        LogManager.errorTagged(TAG, "TTS play id ---string->" + playText + "，canbeCancel:" + canBeCancelled + "，id:" + id);
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).stop();
        //表示tts播放中
        GlobalState.ttsSpeedStatus = 1;
        // Only playWithId turns off the player's audio focus request; play leaves whatever was set
        // last.
        baiduTts.setRequestAudioFocus(false);
        if (canBeCancelled) {
            baiduTts.stopSpeaking();
            LogManager.errorTagged(TAG, "baiduTTS.stop()成功");
        }
        LogManager.errorTagged(" baiduTTS.speak开始", "baiduTTS.speak(string, id)");
        baiduTts.speakWithId(playText, id);

        lastCanBeCancelled = canBeCancelled;
        stopped = false;
    }

    /**
     * 播放结束
     */
    public void stop() {
        LogManager.errorTagged(TAG, "TTSManager----------------stop");
        baiduTts.stopSpeaking();
        stopped = true;
        GlobalState.ttsSpeedStatus = 0;
    }


    public boolean isStopped() {
        return stopped;
    }



}

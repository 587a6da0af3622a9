// Stand-in for the Baidu TTS SDK's SpeechSynthesizer. The synthesis engine (native library and Baidu's
// server) isn't here: texts are taken in order and each utterance is reported to the listener as started
// and finished on the main thread, without sound.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_AUTH_SN = "auth_sn";
    public static final String PARAM_SPEAKER = "spd_speaker";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

    static final int ERROR_NOT_INITIALIZED = -1;
    static final int ERROR_TEXT_EMPTY = -2;

    private static final SpeechSynthesizer instance = new SpeechSynthesizer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private int streamType;
    private boolean initialized;

    public static SpeechSynthesizer getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    public int setAudioAttributes(int streamType, int audioFocus) {
        this.streamType = streamType;
        return 0;
    }

    /** Credentials are checked by Baidu's server, which isn't here; nothing is refused. */
    public void auth(TtsMode mode) {
    }

    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    /** Speaks with utterance id "0". */
    public int speak(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        bags.add(bag);
        return batchSpeak(bags);
    }

    public int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        if (bags == null || bags.isEmpty()) {
            return ERROR_TEXT_EMPTY;
        }
        for (final SpeechSynthesizeBag bag : bags) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String id = bag.getUtteranceId();
                    SpeechSynthesizerListener target = listener;
                    if (target == null) {
                        return;
                    }
                    target.onSynthesizeStart(id);
                    target.onSynthesizeFinish(id);
                    target.onSpeechStart(id);
                    target.onSpeechProgressChanged(id, bag.getText() == null ? 0 : bag.getText().length());
                    target.onSpeechFinish(id);
                }
            });
        }
        return 0;
    }

    /** Drops the utterances not yet reported. */
    public int stop() {
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    /** Nothing is sounding, so pausing holds back the utterances not yet reported (there is no resume). */
    public int pause() {
        return stop();
    }
}

/*
 * Holds the settings for creating a Baidu synthesizer: app id, API and secret keys, TTS mode, a
 * parameter map and a listener. All values are set once through the public constructor and only
 * read back through getters, as there are no setters.
 */
package com.alvevex.tmap.voice.tip;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.util.Map;

/**
 * Description 初始化百度SDK的合成引擎的配置封装类.  <br/>
 */
public class SynthesizerConfig {

    private String appId;
    private String apiKey;
    private String secretKey;
    private TtsMode ttsMode;
    /**
     * Stored as the caller's own map reference and returned as is, so later changes to that map
     * show through getParams.
     */
    private Map<String, String> params;
    private SpeechSynthesizerListener listener;

    /**
     * Private, so outside code cannot create a config with every field null.
     */
    private SynthesizerConfig() {
    }

    public SynthesizerConfig(String appId, String apiKey, String secretKey, TtsMode ttsMode,
                             Map<String, String> params, SpeechSynthesizerListener mSynthesizerListener) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        this.ttsMode = ttsMode;
        this.params = params;
        this.listener = mSynthesizerListener;
    }

    /**
     * @return the listener
     */
    public SpeechSynthesizerListener getListener() {
        return listener;
    }

    /**
     * @return the params
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * @return the appId
     */
    public String getAppId() {
        return appId;
    }


    /**
     * @return the apiKey
     */
    public String getApiKey() {
        return apiKey;
    }

    /**
     * @return the secretKey
     */
    public String getSecretKey() {
        return secretKey;
    }


    /**
     * @return the ttsMode
     */
    public TtsMode getTtsMode() {
        return ttsMode;
    }

}

/*
 * Drives the Baidu speech synthesizer in online mode as a lazily created singleton. Construction
 * registers the object on the app's event bus and makes sure the two model files are readable,
 * copying them from assets when they are not. It then configures the SDK synthesizer with
 * credentials from manifest meta-data and voice settings from GlobalState, and only after that
 * authenticates and initializes it. speak sends one text, while speakBatch cuts text into
 * 55-character pieces and queues them as one batch. Any non-zero SDK result goes through
 * checkResult, which resets GlobalState.ttsSpeedStatus to 0 and posts "tts_speech_finished" so
 * listeners treat the speech as over.
 */
package com.alvevex.tmap.voice.tip;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.blankj.utilcode.util.MetaDataUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.config.Baidu;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.voice.listener.TTSListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description 百度合成引擎管理类.  <br/>
 */
public class BaiduTtsEngine {

    private static final String TAG = "BaiduTTS";
    private SpeechSynthesizer synthesizer;
    private static BaiduTtsEngine instance;
    private Context context;

    /**
     * Only logs the focus change code; nothing is paused or resumed here.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            LogManager.errorTagged(TAG, "afChangeListener==" + focusChange);
            //不做处理
        }
    };

    /**
     * The whole setup runs in the constructor, so the instance handed out by getInstance is
     * already initialized.
     */
    private BaiduTtsEngine(Context context) {
        this.context = context;
        initialize();
    }

    private void initialize() {
        BusUtils.register(this);
        // Runs before initEngine because applyParams passes these model file paths to the
        // synthesizer.
        checkResources();
        LoggerProxy.printable(true); // 日志打印在logcat中
        initEngine();
    }

    /**
     * Order matters: context and listener are set first, then credentials and params, and only
     * then auth and initTts. This way initialization uses the GlobalState speaker, volume, speed
     * and pitch as they are at that moment, and calling it again reapplies the current values to
     * the SDK singleton.
     */
    public void initEngine() {
        synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context);
        SpeechSynthesizerListener listener = new TTSListener();
        synthesizer.setSpeechSynthesizerListener(listener);
        // 设置app_id, app_key, secret_key
        LogManager.errorTagged(TAG, "APP_ID内容：" + MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_ID"));
        // App id, API key, secret key and serial number all come from the application's manifest
        // meta-data rather than from code.
        synthesizer.setAppId(MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_ID"));
        synthesizer.setApiKey(MetaDataUtils.getMetaDataInApp("com.baidu.speech.API_KEY"), MetaDataUtils.getMetaDataInApp("com.baidu.speech.SECRET_KEY"));
        synthesizer.setParam(SpeechSynthesizer.PARAM_AUTH_SN, MetaDataUtils.getMetaDataInApp("com.baidu.speech.APP_SN")); // sn信息

        applyParams(synthesizer);
        synthesizer.auth(TtsMode.ONLINE); // 纯在线
        synthesizer.initTts(TtsMode.ONLINE); // 根据纯在线版本
    }

    private void applyParams(SpeechSynthesizer synthesizer) {
        // 文本模型文件路径
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, Baidu.Params.TEXT_FILENAME);
        // 声学模型文件路径
        synthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, Baidu.Params.MODEL_FILENAME);

        // Speech plays on the voice-call stream with transient focus. The four GlobalState numbers
        // below are passed as strings by concatenating an empty string, so a speed of 5 becomes
        // "5".
        synthesizer.setAudioAttributes(
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);


        // 发音人
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, GlobalState.ttsSpeaker + "");
        // 音量
        synthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, GlobalState.ttsVolume + "");
        // 语速
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, GlobalState.ttsSpeed + "");
        // 音调
        synthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, GlobalState.ttsPitch + "");
    }

    /**
     * Double-checked creation; only the first caller's context is kept and later contexts are
     * ignored.
     */
    public static BaiduTtsEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (BaiduTtsEngine.class) {
                if (instance == null) {
                    instance = new BaiduTtsEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     * 合成并播放需要合成的文本
     */
    public void speak(String playText) {
        if (synthesizer == null) {
            LogManager.errorTagged(TAG, "[ERROR], 初始化失败speechSynthesizer== null");
            return;
        }
        int result = synthesizer.speak(playText);
        LogManager.errorTagged(TAG, "合成并播放 按钮已经点击");
        checkResult(result, "speak");
    }

    /**
     * A null playText throws at length() after the null-synthesizer check. Text is cut into
     * 55-char pieces: 130 chars gives bags of 55, 55 and 20 with utterance ids "0", "1" and the
     * caller's id, so only the last piece carries that id. An empty string builds no bags and
     * still calls batchSpeak with an empty list.
     */
    public void speakBatch(String playText, String id) {
        LogManager.errorTagged(TAG, "tts-speak(String content, String id),百度语音开始 content:" + playText + "-----id:" + id);
        if (synthesizer == null) {
            LogManager.errorTagged(TAG, "tts-speechSynthesizer,初始化为null");
            return;
        }
        List<SpeechSynthesizeBag> bags = new ArrayList<>();
        int index = 0;
        LogManager.errorTagged(TAG, "合成的文本内容:" + playText + " id=" + id);
        while (playText.length() > 0) {
            if (playText.length() > 55) {
                bags.add(buildBag(playText.substring(0, 55), index + ""));
                playText = playText.substring(55, playText.length());
                index++;
            } else {
                bags.add(buildBag(playText, id));
                playText = "";
            }
        }
        int result = synthesizer.batchSpeak(bags);
        LogManager.errorTagged(TAG, "speechSynthesizer.batchSpeak(bags),百度語音播放完成result：" + result);
        checkResult(result, "speak");
    }

    private SpeechSynthesizeBag buildBag(String playText, String uuid) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(playText);
        bag.setUtteranceId(uuid);
        return bag;
    }

    /**
     * 停止播放
     */
    public void stop() {
        LogManager.errorTagged(TAG, "speechSynthesizer.batchSpeak(bags),百度語音stop() VOICE_STATE=" + Integer.toHexString(GlobalState.voiceState));
        // Unregisters from the bus. Registration happens only in the constructor, so after the
        // first stop this object no longer receives bus events, while speak and speakBatch remain
        // callable.
        synthesizer.stop();
        BusUtils.unregister(this);

    }

    /**
     * 暂停播放
     */
    public void pause() {
        LogManager.errorTagged(TAG, "speechSynthesizer.batchSpeak(bags),pause()");
        synthesizer.pause();
    }

    /**
     * Checks both paths in order. At the first unreadable path it copies both asset files to their
     * target paths and returns false without checking the second. It returns true only when both
     * files are readable.
     */
    private boolean checkResources() {
        String[] resources = {
                Baidu.Params.TEXT_FILENAME,
                Baidu.Params.MODEL_FILENAME
        };
        for (String path : resources) {
            File f = new File(path);
            if (!f.canRead()) {
                LogManager.errorTagged(TAG, "[ERROR] 文件不存在或者不可读取，请从assets目录复制同名文件到：filenames:" + resources + "---path" + path);
                LogManager.errorTagged(TAG, "[ERROR] 初始化失败！！！");
                VoiceUtils.copyAssetFile(TMapApplication.getAppContext(),
                        "bd_etts_common_text_txt_all_mand_eng_middle_big_v3.4.2_20190221.dat", Baidu.Params.TEXT_FILENAME);
                VoiceUtils.copyAssetFile(TMapApplication.getAppContext(),
                        "bd_etts_common_speech_f7_mand_eng_high_am-mgc_v3.6.0_20190117.dat", Baidu.Params.MODEL_FILENAME);
                return false;
            }
        }
        return true;
    }

    private void checkResult(int result, String method) {
        // Any non-zero code counts as a failure: the status is reset and the finished event posted
        // as if playback had ended, so waiting code is not left with ttsSpeedStatus at 1.
        if (result != 0) {
            LogManager.errorTagged(TAG, "checkResult-----error code :" + result + " method:" + method
                    + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ");
            GlobalState.ttsSpeedStatus = 0;
            BusUtils.post("tts_speech_finished");
        }
    }


}

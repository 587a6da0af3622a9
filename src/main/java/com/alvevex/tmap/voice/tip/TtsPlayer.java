/*
 * Speaks text through one shared iFlytek cloud SpeechSynthesizer. When an utterance ends, it runs
 * a follow-up action chosen by the tag held in GlobalState.textEh. getInstance creates the
 * synthesizer once and applies fixed engine, voice, speed, pitch and volume parameters.
 * speakWithId stores the tag before playback starts, and synthListener's onCompleted later passes
 * it to onSpeechFinished. That method posts bus events, changes GlobalState flags, or starts
 * recognition or wake-up on the main thread. Some tags delay the voice assistant restart by 1.5
 * seconds through the two Runnable fields, and the pending delayedInputRunnable is removed before
 * a new one is scheduled.
 */
package com.alvevex.tmap.voice.tip;

import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.mediaplayer.MediaPlayerControl;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;
import static com.alvevex.tmap.config.Constant.Number.*;

public class TtsPlayer {
    private static final String TAG = "BaiduTTS";
    /**
     * The shared instance, assigned only inside the synchronized block of getInstance.
     */
    private static TtsPlayer instance;
    /**
     * Taken from SpeechSynthesizer.getSynthesizer right after createSynthesizer, then configured
     * by applyParameters; speakText and speakWithId check it for null before speaking.
     */
    private SpeechSynthesizer synthesizer;
    private Context context;
    /**
     * Sent as VOICE_NAME only when applyParameters runs, so changing this field later has no
     * effect until the parameters are applied again.
     */
    private String voiceName = "vixy";

    /**
     * Receives the SDK's initialization result asynchronously; a non-SUCCESS code is only logged,
     * nothing is retried and synthesizer is left as assigned.
     */
    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
            LogManager.errorTagged(TAG,"InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                LogManager.error("初始化失败,错误码："+code+",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
        }
    };


    /**
     * Private so that instances come only from getInstance; the synthesizer is created and
     * configured before the constructor returns.
     */
    private TtsPlayer(Context context) {
        this.context = context;
        initSynthesizer();
    }
    private void initSynthesizer() {
        // The synthesizer is created with the application context rather than the constructor's
        // context, and its init outcome arrives later through initListener.
        SpeechSynthesizer.createSynthesizer(TMapApplication.getAppContext(), initListener);
        synthesizer = SpeechSynthesizer.getSynthesizer();
        applyParameters(synthesizer);
    }

    /**
     * All values are passed as strings: cloud engine type, TTS_DATA_NOTIFY "1", speed "65", pitch
     * "55" and volume "60", plus the voice name from the field.
     */
    private void applyParameters(SpeechSynthesizer synthesizer) {
        synthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        synthesizer.setParameter(SpeechConstant.TTS_DATA_NOTIFY, "1");
        synthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceName);
        synthesizer.setParameter(SpeechConstant.SPEED, "65");
        synthesizer.setParameter(SpeechConstant.PITCH, "55");
        synthesizer.setParameter(SpeechConstant.VOLUME, "60");

    }

    /**
     * The boolean becomes the string "true" or "false" by concatenation; the call does nothing if
     * the synthesizer is null.
     */
    public void setRequestAudioFocus(boolean isRequestAudioFocus){
        if (synthesizer != null){
            synthesizer.setParameter(SpeechConstant.REQUEST_AUDIO_FOCUS,""+isRequestAudioFocus);
        }
    }

    /**
     * Double-checked locking builds the instance once, and only the context from that first call
     * is stored; contexts passed on later calls are ignored.
     */
    public static TtsPlayer getInstance(Context context) {
        if (instance == null) {
            synchronized (TtsPlayer.class) {
                if (instance == null) {
                    instance = new TtsPlayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * 播放
     */
    SynthesizerListener synthListener = new SynthesizerListener() {

        private static final String LISTENER_TAG = "XFTTSListener";

        // 缓冲进度回调
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            logMessage( "onBufferProgress percent=" + percent);
        }

        // 会话结束回调接口
        @Override
        public void onCompleted(SpeechError error) {
            logMessage("播放完成");

            // The error argument is not inspected, so failed and successful sessions both dispatch
            // the tag currently in GlobalState.textEh; after a plain speakText that is whatever
            // value the last dispatch left there.
            onSpeechFinished(GlobalState.textEh);
        }

        // 合成事件回调，只记录会话id
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Only event type 20001 is handled, and the handling only logs the session_id string
            // from the bundle.
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                LogManager.error("session id =" + sid);
            }
        }

        // 开始播放
        @Override
        public void onSpeakBegin() {
            logMessage("开始播放");
            BusUtils.postSticky("tts_speech_start");

            // Observable.create runs the lambda on subscription, and subscribeOn with the
            // main-thread scheduler moves the cancel call onto the UI thread; the emitter is never
            // signalled, so the stream never completes.
            Observable.create((ObservableEmitter<Object> e) -> {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(329);
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }

        // 暂停播放
        @Override
        public void onSpeakPaused() {
            logMessage("暂停播放");
        }

        // 播放进度回调
        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            logMessage("onSpeakProgress ercent =" + percent);
        }

        // 恢复播放回调接口
        @Override
        public void onSpeakResumed() {
            logMessage("继续播放");
        }
    };



    /**
     * Unlike speakWithId, this does not set GlobalState.textEh, so completion dispatches whatever
     * tag is already stored.
     */
    public void speakText(String text) {
        if (synthesizer == null) {
            LogManager.errorTagged(TAG,"[ERROR], 初始化失败speechSynthesizer== null" );
            return;
        }
        // startSpeaking returns a code; a non-SUCCESS code is handled by checkResult, because the
        // listener may not report that failure.
        int result = synthesizer.startSpeaking(text, synthListener);
        LogManager.errorTagged(TAG,"合成并播放 按钮已经点击");
        checkResult(result, "speak");
    }

    public void speakWithId(String content, String eh) {
        // The tag is stored before the null check, so it stays set even when the synthesizer is
        // missing and nothing is spoken.
        GlobalState.textEh = eh;
        LogManager.errorTagged(TAG,"speak讯飞音开始 content:" + content + "-----id:" + eh);
        if (null == synthesizer) {
            LogManager.errorTagged(TAG,"xf-speak,初始化为null");
        } else {
            int result = synthesizer.startSpeaking(content, synthListener);
            LogManager.errorTagged(TAG,"xf=result==" + result);
            checkResult(result, "speak");
        }
    }

    /**
     * Requires a non-null synthesizer. Besides stopping playback, it unregisters this object from
     * BusUtils and logs voiceState in hexadecimal.
     */
    public void stopSpeaking() {
        LogManager.errorTagged(TAG, "speechSynthesizer.batchSpeak(bags),百度語音stop() VOICE_STATE=" + Integer.toHexString(GlobalState.voiceState));
        synthesizer.stopSpeaking();
        BusUtils.unregister(TtsPlayer.this);
    }



    /**
     * On a non-SUCCESS code, this repeats the first two steps of onSpeechFinished: it resets
     * ttsSpeedStatus to 0 and posts tts_speech_finished. It runs no tag action and leaves
     * GlobalState.textEh untouched.
     */
    private void checkResult(int result, String method) {
        if (result != ErrorCode.SUCCESS) {
            String error = "checkResult-----error code :" + result + " method:" + method
                    + ", 错误码文档:http://yuyin.baidu.com/docs/tts/122 ";
            LogManager.errorTagged("BaiduTTS", error);
            GlobalState.ttsSpeedStatus=0;
            BusUtils.post("tts_speech_finished");

        }
    }

    private void logMessage(String msg) {
                LogManager.errorTagged(TAG, "" + msg);
            }


    /**
     * Every completion first resets ttsSpeedStatus and posts tts_speech_finished, then runs the
     * tag-specific action, then clears textEh. A tag therefore acts once per utterance.
     */
    public void onSpeechFinished(String eh) {
        LogManager.errorTagged("BaiduTTS", "onSpeechFinish--播报完成--Baidu.TTS类型："+eh);
        GlobalState.ttsSpeedStatus=0;
        BusUtils.post("tts_speech_finished");
        LogManager.errorTagged("BaiduTTS", "onSpeechFinish--播报完成--已发送TTS_SPEECH_FINISHED");
        // A null tag makes this string switch throw NullPointerException after the status reset
        // and post above; unknown tags reach default and do nothing.
        switch (eh) {
            case "finish_train_yan":
                BusUtils.post("train_wake");
                break;
            case "finish_marquee_play":
                BusUtils.post("closeMarquee");
                break;
            case "finish_bad_feedback":
                BusUtils.post("closeDialogAsr");
                break;
            case "finish_navi_recogni":
                BusUtils.post("exit_navi", true);
                break;
            case "finish_call_phone":
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(4, "");
                break;
            case "finish_tmap_msg":
                // Acts only while isFeatureBL is set. In the foreground it asks for the send tip
                // by event; in the background it moves the flags to BL false, BN true, CU false.
                if (GlobalState.isFeatureBL){
                    LogManager.errorTagged(TAG, "某人发来了微信说话结束");
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    if(TMapApplication.isFrount){
                        BusUtils.post("wechat_send_tip");
                    }else {
                        GlobalState.isFeatureBL = false;
                        GlobalState.isFeatureBN = true;
                        GlobalState.isFeatureCU = false;

                    }
                }

                break;

            case "with_wechat_play":
                // The flag is set just before it is tested, so the inner branch runs unless
                // TtsManager.stop() changes it.
                GlobalState.isFeatureBL = true;
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();

                if(GlobalState.isFeatureBL){
                    if (!TMapApplication.isFrount){
                        TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTip.class);
                        GlobalState.isFeatureBL = false;
                        GlobalState.isFeatureBN = true;
                        GlobalState.isFeatureCU = false;
                        // This early return skips the clearing of textEh at the end of the method,
                        // so it is cleared here first.
                        GlobalState.textEh = "";
                        return;
                    }else {
                        BusUtils.post("wechat_send_real");
                        TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTip.class);
                    }

                }
                GlobalState.textEh="";
                break;
            case "with_wechat_play_top":
                LogManager.errorTagged(TAG, "“你要发什么呢” TTS回调");
                // The top-status flag is raised and recording starts before either branch below
                // finishes the dialog.
                GlobalState.isWechatStatusTop = true;
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                LogManager.errorTagged(TAG, "开启录音");
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();

                // WechatDialogSendTipTop is finished in both branches. Only the foreground branch
                // posts wechat_send_real_top, and only the background branch clears
                // isWechatStatusTop.
                if(TMapApplication.isFrount){
                    BusUtils.post("wechat_send_real_top");
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                }else {
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                    GlobalState.isWechatStatusTop = false;
                    LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);

                }
                break;
            case "find_nobody":
                // Nothing happens for this tag when the app is in the background.
                if (TMapApplication.isFrount){
                    GlobalState.isWechatStatusTop = true;
                    BusUtils.post("wechat_send_real_top");
                }
                break;
            // This resets all of the top-dialog state: isWechatStatusTop, isFeatureBQ and both
            // counters go back to false or 0.
            case "find_nobody_twice":
                TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                GlobalState.isWechatStatusTop = false;
                LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);

                GlobalState.isFeatureBQ = false;
                GlobalState.stateIntCS =0;
                GlobalState.stateIntCT =0;
                break;
            case "wake_tip_count":
                // The stored counter only increases while it is at most 2, so it stops at 3: for
                // example 0 becomes 1, 2 becomes 3, and a stored 3 stays 3.
                int wakeTipCount = PreferenceStore.getInt("wakeTipCount", 0);
                if (wakeTipCount <= 2) {
                    PreferenceStore.putInt("wakeTipCount", wakeTipCount + 1);
                }
                break;
            case "wechat_select_contrace":
                LogManager.errorTagged(TAG, "选择第几个");
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                break;
            case "wechat_select_onlyone":
                LogManager.errorTagged(TAG, "模糊查找到唯一联系人，确认发送提示");
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                break;
            case "wechat_unopen_detail":
                BusUtils.post("wechat_to_open_detail");
                break;
            case "say_home_address":
                LogManager.info(TAG,"SAY_HOME_ADDRESS=SAY_HOME_ADDRESS");
                Observable.create((ObservableEmitter<Object> e) -> {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "recommend_address":
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "audio_permission":
                BusUtils.post("go_setting");
                break;
            case "no_result":
                BusUtils.post("closeAllDialogBle");
                break;
            case "finish_open_recogni":
            case "phone_call_xunwen":
            case "voice_inquiry":
            case "who_chat":
            case "chat_target":
            case "play_music_selelct":
            case "passby":
            case "share_content_select":
            case "nearby_parking":
                try {
                    // Cancels a pending delayed restart from an earlier utterance, so these tags
                    // leave at most one delayedInputRunnable scheduled; a failure while removing
                    // it is only logged.
                    ThreadPoolManager.getInstance().removeScheduledTask(delayedInputRunnable);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtils.e("onSpeechFinish ======清除runnable===== ");
                }
                // While navigating with wake-up enabled, the wake-up manager is started instead
                // of the voice assistant, and no delayed timer is scheduled.
                if (GlobalState.isNaving && WakeUpManager.getInstance(TMapApplication.getAppContext()).isWakeUpEnabled()) {
                    BusUtils.post("inputContent", "");
                    LogUtils.e("onSpeechFinish ======处于导航状态===== ");
                    Observable.create((ObservableEmitter<Object> e) -> runNavigationVoiceTask(e))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                    break;
                }
                LogUtils.e("onSpeechFinish ======不处于导航状态===== ");
                // With flagM set, the assistant restart is delayed by 1500 ms. who_chat uses
                // inputContentRunnable, which posts inputContent, and the other tags use
                // delayedInputRunnable, which posts input_content_delayed. If scheduling throws,
                // the same event and start run at once. With flagM clear, execution falls through
                // to an immediate inputContent post and assistant start.
                if (TalkieLocationManager.flagM) {
                    if ("who_chat".equals(eh)) {
                        try {
                            // inputContentRunnable is not removed by the cleanup above, so
                            // repeated who_chat completions within 1500 ms each schedule their own
                            // run.
                            ThreadPoolManager.getInstance().scheduleDelayed(inputContentRunnable, 1500L, TimeUnit.MILLISECONDS);
                        } catch (Exception e1) {
                            BusUtils.post("inputContent", "");
                            Observable.create((ObservableEmitter<Object> e) -> runVoiceTaskFallback(e))
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }
                        break;
                    }
                    try {
                        ThreadPoolManager.getInstance().scheduleDelayed(delayedInputRunnable, 1500L, TimeUnit.MILLISECONDS);
                    } catch (Exception e1) {
                        BusUtils.post("input_content_delayed");
                        Observable.create((ObservableEmitter<Object> e) -> runVoiceTaskDelayed(e))
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                    break;
                }
                BusUtils.post("inputContent", "");
                Observable.create((ObservableEmitter<Object> e) -> runInputVoiceTask(e))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                break;
            case "phone_call":
                BusUtils.post("callPhone");
                // The callPhone event is posted first, then the wake-up manager, not the voice
                // assistant, is started on the main thread.
                Observable.create((ObservableEmitter<Object> e) -> runCallPhoneTask(e))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                break;
            case "close_help":
                BusUtils.post("close_help");
                break;
            case "play_music":
                BusUtils.post("voice_play_music");
                break;
            case "play_music_tips":
                BusUtils.post("play_music_tips");
                break;
            case "poi_only_to":
                BusUtils.post("dest_view_show", true);
                BusUtils.post("inputContent", "");
                // poi_only_to sets isFeatureCr and starts XfyVoiceManager recording, while
                // poi_show_three_to below sets isFeatureCs and starts the voice assistant instead.
                GlobalState.isFeatureCr = true;
                Observable.create((ObservableEmitter<Object> e) -> startWechatRecordTask(e))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                break;
            case "poi_show_three_to":
                BusUtils.post("dest_view_show", true);
                BusUtils.post("inputContent", "");
                GlobalState.isFeatureCs = true;
                Observable.create((ObservableEmitter<Object> e) -> runVoiceTaskC(e))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe();
                break;
            case "passby_only":
                BusUtils.post("inputContent", "");
                GlobalState.isFeatureCx = true;
                Observable.create((ObservableEmitter<Object> e) -> {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                break;
            case "only_broadcast":
                // The wake state is switched off and media volume is raised after a plain
                // broadcast, whether or not navigation is active.
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                MediaPlayerControl.getInstance().raiseVolume();
                // The wake-up manager restarts after a plain broadcast only in navigation and only
                // while isWakeUpClosed is false.
                if (GlobalState.isNaving && !GlobalState.isWakeUpClosed) {
                    LogUtils.e("onSpeechFinish ======处于导航状态===== ");
                    Observable.create((ObservableEmitter<Object> e) -> runVoiceTask(e))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }
                break;
            case "is_naving_to_somewhere":
                // Both navigation-to-somewhere tags post the same event and differ only in the
                // argument, 1 here and 2 for the sqlite variant.
                BusUtils.post("navi_to_somewhere",1);
                break;
            case "is_naving_to_somewhere_sqlite":
                BusUtils.post("navi_to_somewhere",2);
                break;
            case "broadcast_view":
                BusUtils.post("closeDialogAsr");
                break;
            case "wakeup_voice":
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("closeDialog", false);

                break;
            case "enquire_instruct":
                BusUtils.post("inputContent", "");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            default:
                break;
        }
        // Clearing the tag makes each tag act once; a later completion that no speakWithId call
        // preceded dispatches the empty string and runs no action.
        GlobalState.textEh = "";
    }

    /**
     * These static helpers serve as Observable.create bodies subscribed on the main thread. Each
     * ignores its emitter and never signals it. This one, runVoiceTask and runCallPhoneTask start
     * the wake-up manager; the others start the voice assistant or XfyVoiceManager recording.
     */
    private static void runNavigationVoiceTask(ObservableEmitter<Object> e) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }


    private static void runVoiceTaskFallback(ObservableEmitter<Object> e) throws Exception {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    private static void runVoiceTaskDelayed(ObservableEmitter<Object> e) throws Exception {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    private static void runVoiceTaskInput(ObservableEmitter<Object> e) throws Exception {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    private static void runVoiceTask(ObservableEmitter<Object> e) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }

    private static void runVoiceTaskC(ObservableEmitter<Object> e) throws Exception {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    /**
     * Used by poi_only_to; starts XfyVoiceManager recording rather than the voice assistant.
     */
    private static void startWechatRecordTask(ObservableEmitter<Object> e) throws Exception {
        XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
    }

    private static void runCallPhoneTask(ObservableEmitter<Object> e) throws Exception {
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
    }

    private static void runInputVoiceTask(ObservableEmitter<Object> e) throws Exception {
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
    }

    /**
     * Scheduled 1500 ms after completion by onSpeechFinished for the grouped tags other than
     * who_chat. removeScheduledTask is given this same field, so it must keep referring to the
     * scheduled object for the cancellation to match.
     */
    Runnable delayedInputRunnable = new Runnable() {
        @Override
        public void run() {
            // 发布延迟输入内容事件
            BusUtils.post("input_content_delayed");
            // 在主线程上启动语音助手
            Observable.create((ObservableEmitter<Object> e) -> runVoiceTaskDelayed(e))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    };
    /**
     * Scheduled only for who_chat when flagM is set; it posts inputContent with an empty string,
     * then starts the voice assistant on the main thread.
     */
    Runnable inputContentRunnable = new Runnable() {
        @Override
        public void run() {
            // 发布输入内容事件
            BusUtils.post("inputContent", "");
            // 在主线程上启动语音助手
            Observable.create((ObservableEmitter<Object> e) -> runVoiceTaskInput(e))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    };
}

/*
 * Receives Baidu TTS playback callbacks and turns the end of each spoken prompt into the app's
 * next step. The step is chosen by the utterance id: a BusUtils event, a change to GlobalState or
 * WechatUtils fields, a chained prompt through TtsManager.playWithId, or a restart of listening
 * through VoiceAssistantManager, XfyVoiceManager or WakeUpManager. onSpeechStart cancels the
 * assistant while a prompt plays, and onSpeechFinish later restarts it for the ids that expect an
 * answer. Chained prompt ids come back into the same switch when they finish, which forms short
 * multi-step dialogs. onError re-initializes the engine, replays the finish routing for the failed
 * id, then resets the WeChat dialogs and state.
 */
package com.alvevex.tmap.voice.listener;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.umeng.socialize.utils.ContextUtil;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.SemAnalysisResponseBean;
import com.alvevex.tmap.mediaplayer.MediaPlayerControl;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ThreadPoolManager;
import com.alvevex.tmap.utils.WechatUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.view.activity.wechat.WechatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSendTop;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTip;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.tip.BaiduTtsEngine;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 百度TTS播报的监听器
 */
public class TTSListener implements SpeechSynthesizerListener {
    /**
     * Log tag passed to every LogManager call in this class, so all file log lines from this
     * listener can be filtered together.
     */
    private final static String TAG = "TTSListener";

    /**
     * Delayed restart task for the reply-expecting prompt ids when
     * TalkieLocationManager.delayListening is set. onSpeechFinish schedules it 1000 ms after the
     * prompt ends. This single instance is reused so that onSpeechFinish can remove a pending copy
     * before scheduling it again.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Posts the delayed variant of the input-reset event, not "inputContent", so
            // subscribers can tell a delayed restart from an immediate one. The post happens
            // before listening restarts.
            BusUtils.post("input_content_delayed");
            // Same restart gate used throughout this class: listen again only when voiceState
            // differs from 4096 or a multi-round, answer, confirm or select wait is active. After
            // "only_broadcast" sets it to 4096, only those flags can reopen listening.
            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    };
    /**
     * Variant used only for "who_chat". It calls BusUtils.post("inputContent", "") like the undelayed
     * path.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            BusUtils.post("inputContent","");
            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
        }
    };
    /**
     * Delayed task for the "wakeup_voice" id only. It does the same two steps in the same order as
     * the undelayed wakeup_voice branch: gated restart first, then closeDialog with false.
     */
    Runnable runnable3 = new Runnable() {
        @Override
        public void run() {
            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
            }
            BusUtils.post("closeDialog", false);
        }
    };
    @Override
    public void onSynthesizeStart(String utteranceId) {
        // Synthesis callbacks are only logged. Playback events such as onSpeechStart and
        // onSpeechFinish drive the app's behaviour.
        LogManager.errorToFileTagged(TAG, "onSynthesizeStart="+utteranceId);
    }

    /**
     * Synthesized audio chunks are ignored here; the engine plays the audio itself.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        LogManager.errorToFileTagged(TAG, "onSynthesizeFinish,s="+utteranceId);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        LogManager.errorToFileTagged(TAG, "onSpeechStart----开始播报---s="+utteranceId);
        // Sent sticky, so a subscriber that registers after playback has begun still receives the
        // start event.
        BusUtils.postSticky("tts_speech_start");
        // Stops the voice assistant as playback begins, so recognition is not left open while the
        // prompt speaks. Many onSpeechFinish branches call start() again once the prompt ends.
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(328);
    }

    String content = "";
    /**
     * Progress updates are not used; only the start and finish of playback matter to this
     * listener.
     */
    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {

    }

    /**
     * Called by the Baidu TTS engine when an utterance ends, and also from onError with the same
     * utterance id. The id picks the follow-up action. An id with no matching case only gets the
     * common reset and notification above the switch. utteranceId must not be null: a switch on a
     * null String throws NullPointerException.
     */
    @Override
    public void onSpeechFinish(String utteranceId) {
        LogManager.errorToFileTagged(TAG, "onSpeechFinish--播报完成--Baidu.TTS类型："+utteranceId);
        // Reset for every finished utterance, including ids no case handles and calls coming from
        // onError.
        GlobalState.ttsSpeedStatus = 0;
        // Posted before the per-id switch, so its subscribers run before the id-specific follow-up
        // events below.
        BusUtils.post("tts_speech_finished");

        // Matching is exact and case-sensitive, so each id must be spelled exactly as the
        // playWithId call that started it. For example, "PlayAlbum" is handled here only with that
        // capitalization.
        switch (utteranceId) {
            case "finish_marquee_play": //标底条播报消失
                BusUtils.post("closeMarquee");
                break;
            case "finish_train_yan":  //培养小燕的语音播报
                BusUtils.post("train_wake");
                break;
            case "finish_bad_feedback":  //差评
                BusUtils.post("closeDialogAsr");
                break;
            case "finish_bad_feedback2":  //差评２
                 // The feedback flag is cleared and the floating bar hidden before the
                 // dialog-close event is posted, so subscribers of closeDialogAsr already see
                 // isFeedbackShowing as false.
                 GlobalState.isFeedbackShowing=false;
                 TMapApplication.getInstance().hideBarFloatMain();
                 BusUtils.post("closeDialogAsr");
                 break;
            case "broadcast_share_friend": //广播拜托分享到微信群
                BusUtils.post("share_wx_sd");
                break;
            case "recommended_songs": //好听的歌曲
                BusUtils.post("closeDialogAsr");
                HandlerManager.getInstance().searchMusic("","抖音歌曲");
                break;
            case "finish_music_feedback": //听歌反馈
                // Builds a minimal request bean that carries only the intent text.
                // dealIntentWithBean then runs it as a music-search intent, the same path a
                // recognized search would take.
                SemAnalysisResponseBean semAnalysisResponseBean1 = new SemAnalysisResponseBean();
                SemAnalysisResponseBean.IntentDTO intentBean = new SemAnalysisResponseBean.IntentDTO();
                intentBean.setText("抖音歌曲");
                semAnalysisResponseBean1.setIntent(intentBean);
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).dealIntentWithBean("music", "SEARCH_MUSIC"
                        , "user_search_music", semAnalysisResponseBean1, "流行歌曲", "流行歌曲");
                break;
            case "finish_call_phone"://完成打电话
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(4,"");
                break;
            case "finish_tmap_msg"://完成tmap消息
                // This branch applies after an incoming WeChat message was announced and no reply
                // is in progress. The WeChat dialog is closed first. If the app is in front and
                // the reply tip is not skipped, wechat_send_tip continues the flow. In every other
                // case the three WeChat flags return to idle. When the condition is false, the
                // contact search continues with argument 1.
                if(GlobalState.isWechatStatus&&!GlobalState.isWechatReplying){//用于判断谁发来了微信消息之后的回调
                    LogManager.errorToFileTagged(TAG, "某人发来了微信说话结束");
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    if (TMapApplication.isFrount) {
                        if (GlobalState.skipWechatReplyTip) {
                            GlobalState.isWechatStatus = false;
                            GlobalState.isWechatIdle = true;
                            GlobalState.isWechatDialogActive=false;
                        } else {
                            BusUtils.post("wechat_send_tip");
                        }
                    } else {
                        GlobalState.isWechatStatus = false;
                        GlobalState.isWechatIdle = true;
                        GlobalState.isWechatDialogActive=false;
                    }
                }else{
                    BusUtils.post("wechat_to_cont_search",1);
                }
                break;
            case "finish_wechat_voice_to": //语音


                // Pattern shared by the *_to cases: a prompt chains only when a contact name is
                // known and the app is in front. The chained id, here
                // "finish_wechat_voice_anjian", comes back into this switch when it finishes.
                // Otherwise the search text and contact are cleared and the dialog is closed,
                // which ends the flow.
                if(!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("查看请按方控", "finish_wechat_voice_anjian", false);
                }else{
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;
            case "finish_wechat_voice_reply": //说语音回复
                // With skipWechatReplyTip set, the reply flow ends at once and all WeChat reply
                // state is cleared. Otherwise the confirm question is asked.
                if(!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    if (GlobalState.skipWechatReplyTip) {
                        GlobalState.isWechatDialogActive=false;
                        GlobalState.isWechatVoiceReply=false;
                        GlobalState.isWaitingWechatConfirm =false;
                        WechatUtils.searchText="";
                        WechatUtils.contactName="";
                        TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    } else {
                        // The confirm flags are set before playWithId. When "wechat_reply_confirm"
                        // finishes, its case starts recording, and the waiting-confirm state must
                        // already be in place to interpret the answer.
                        GlobalState.isWechatConfirmed =false;
                        GlobalState.isWechatConfirmAsked =true;
                        GlobalState.isWaitingWechatConfirm =true;
                        BusUtils.post("wechat_voice_tips_confirm");
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("确认语音回复吗？", "wechat_reply_confirm", false);
                    }
                }else{
                    GlobalState.isWechatDialogActive=false;
                    GlobalState.isWechatVoiceReply=false;
                    GlobalState.isWaitingWechatConfirm =false;
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;
            case "finish_wechat_voice_to_hear": //要去听吗？
                // Same confirm setup as the voice-reply branch, but the skip-tip setting is not
                // consulted, so the "要去听吗？" question is always asked when a contact is known and
                // the app is in front.
                if(!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    GlobalState.isWechatConfirmed =false;
                    GlobalState.isWechatConfirmAsked =true;
                    GlobalState.isWaitingWechatConfirm =true;
                    BusUtils.post("wechat_voice_tips_confirm_hear");
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("要去听吗？", "wechat_reply_confirm", false);
                }else{
                    GlobalState.isWaitingWechatConfirm =false;
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;
            case "finish_wechat_img_to": //图片


                // The image prompt also requires isWechatImgMsg. The flag alone is not enough,
                // because an empty contact name or a background app also falls through to the
                // cleanup branch.
                if(GlobalState.isWechatImgMsg&&!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("查看请按方控", "finish_wechat_img_anjian", false);
                }else{
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;
            case "finish_wechat_img_voice_to": //图片   消息
                LogManager.errorTagged(TAG, "FINISH_WECHAT_IMG_VOICE_TO=图片消息要去看吗==IS_WECHAT_IMG_MSG=="+GlobalState.isWechatImgMsg);
                // Same three-part condition as finish_wechat_img_to. It leads to the shared
                // "wechat_reply_confirm" question instead of the button hint.
                if(GlobalState.isWechatImgMsg&&!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    GlobalState.isWechatConfirmed =false;
                    GlobalState.isWechatConfirmAsked =true;
                    GlobalState.isWaitingWechatConfirm =true;
                    BusUtils.post("wechat_voice_tips_confirm_img_check");
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("要去看吗？", "wechat_reply_confirm", false);
                }else{
                    GlobalState.isWaitingWechatConfirm =false;
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;

            case "finish_wechat_http_to": //http
                // Link messages follow the same chain, gated on isWechatHttpMsg.
                if(GlobalState.isWechatHttpMsg&&!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("查看请按方控", "finish_wechat_http_anjian", false);
                }else{
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;
            case "finish_wechat_address_to": //地址


                // Address messages follow the same chain, gated on isWechatAddressMsg.
                if(GlobalState.isWechatAddressMsg&&!TextUtils.isEmpty(WechatUtils.contactName)&& TMapApplication.isFrount){
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("查看请按方控", "finish_wechat_address_anjian", false);
                }else{
                    WechatUtils.searchText="";
                    WechatUtils.contactName="";
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                }
                break;


            //以下是播放完成回调


            case "finish_wechat_voice_anjian": //语音 播完放完成回调


                // Second step of the voice chain. It runs only in the foreground: the dialog is
                // closed, then the matching TtsManager reset is called. Any exception from the
                // reset is swallowed, so a failed reset cannot stop the finish callback. In the
                // background nothing is done.
                if (TMapApplication.isFrount) {
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    try{
                        TtsManager.getInstance(TMapApplication.getAppContext()).postResetTop();
                    }catch (Exception e){

                    }

                }
                break;
            case "finish_wechat_img_anjian": //图片 播放完成回调

                // Image variant of the same second step; it resets through postResetImgMsg.
                if (TMapApplication.isFrount) {
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    try{
                        TtsManager.getInstance(TMapApplication.getAppContext()).postResetImgMsg();
                    }catch (Exception e){

                    }
                }
                break;
            case "finish_wechat_http_anjian": //http 播放完成回调

                // Link variant of the same second step; it resets through postResetBubble.
                if (TMapApplication.isFrount) {
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    try {
                        TtsManager.getInstance(TMapApplication.getAppContext()).postResetBubble();
                    }catch (Exception e){

                    }
                }
                break;
            case "finish_wechat_address_anjian": //地址 播放完成回调

                // Address variant of the same second step; it resets through postResetStatus.
                if (TMapApplication.isFrount) {
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
                    try{
                        TtsManager.getInstance(TMapApplication.getAppContext()).postResetStatus();
                    }catch (Exception e){

                    }
                }
                break;

            // Falls through to "wechat_reply_confirm": both the address question and the reply
            // confirmation end by opening the recorder.
            case "wechat_address_xunwen": //微信地址询问

            case "wechat_reply_confirm": //是否确认微信语音回复

                // TTS is stopped before recording starts, so the recorder does not pick up any
                // remaining playback.
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                break;
            case "drive_send_msg": //微信要发送什么消息
                LogManager.errorToFileTagged(TAG, "“DRIVE_SEND_MESSAGE=你要发什么呢” TTS回调");
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                // The input text is cleared on the bus before recording starts, so the new
                // dictation does not append to an old one.
                BusUtils.post("inputContent","");
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                break;
            case "with_wechat_play":

                // The flag is set right before the test below, so the test passes and the
                // foreground check alone decides the outcome.
                GlobalState.isWechatStatus=true;

                if(GlobalState.isWechatStatus){
                    if (TMapApplication.isFrount) {
                        // In the foreground the real-send step is posted, then the tip dialog is
                        // closed. In the background the dialog is closed and WeChat state returns
                        // to idle.
                        BusUtils.post("wechat_send_real");
                        TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTip.class);
                    }else{
                        TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTip.class);
                        GlobalState.isWechatStatus=false;
                        GlobalState.isWechatIdle = true;
                        GlobalState.isWechatDialogActive=false;
                    }
                }
                break;
            case "with_wechat_play_top":
                LogManager.errorToFileTagged(TAG, "“你要发什么呢” TTS回调");
                // Recording starts whether or not the app is in front. In the background the top
                // flag is cleared again right after, and only the tip dialog is closed.
                GlobalState.isWechatStatusTop=true;

                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                LogManager.errorToFileTagged(TAG, "开启录音");
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();

                if (TMapApplication.isFrount) {
                    BusUtils.post("wechat_send_real_top");
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                }else{
                    TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                    GlobalState.isWechatStatusTop = false;
                    LogManager.errorToFileTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);
                }
                break;

            case "find_nobody":

                // Only in the foreground is the top send flow reopened after the first failed
                // contact search. In the background nothing happens.
                if (TMapApplication.isFrount) {
                   GlobalState.isWechatStatusTop=true;
                   BusUtils.post("wechat_send_real_top");
                   }
                break;

            case "find_nobody_twice":
                // The second failed search ends the top flow: the dialog is closed and the search
                // flag, search count and selection index go back to their start values.
                TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
                GlobalState.isWechatStatusTop = false;
                LogManager.errorToFileTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);
                GlobalState.isWechatContactSearch=false;
                GlobalState.wechatSearchCount=0;
                GlobalState.wechatSelectIndex=0;
                break;
            case "wake_tip_count":
                try {
                    // Stored counter of how often the wake tip was spoken. It increments only
                    // while the stored value is at most 2, so it stops at 3: 0→1, 1→2, 2→3, then 3
                    // stays 3. A preference failure is only logged.
                    int wakeTipCount = PreferenceStore.getInt("wakeTipCount", 0);
                    if (wakeTipCount <= 2) {
                        PreferenceStore.putInt("wakeTipCount", wakeTipCount+1);
                    }
                } catch (Exception e) {
                    LogManager.errorToFileTagged(TAG, "WAKE_TIP_COUNT==");
                }
                break;
            case "wechat_select_contrace": //选择第几个
                // Both contact-selection prompts end the same way: TTS is stopped, then the
                // recorder opens to take the user's choice.
                LogManager.errorToFileTagged(TAG, "选择第几个");
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                break;
            case "wechat_select_onlyone": //找到唯一联系人
                LogManager.errorToFileTagged(TAG, "模糊查找到唯一联系人，确认发送提示");
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                break;
            case "wechat_unopen_detail": //未开启详情
                BusUtils.post("wechat_to_open_detail");
                break;
            case "say_home_address"://询问我家的地址
                LogManager.info(TAG, "SAY_HOME_ADDRESS=SAY_HOME_ADDRESS");
                // Uses the shared restart gate, so the address question gets an answer window only
                // when the gate allows listening.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }
                break;
            case "recommend_address"://询问推荐地址
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }
                break;
            case "audio_permission":
                // The settings navigation is left to bus subscribers; compare "intent_permission"
                // below, which opens settings directly.
                BusUtils.post("go_setting");
                break;
            case "no_result":
                // No-result prompts close every open dialog through the bus once they finish
                // speaking.
                BusUtils.post("closeAllDialogBle");
                break;
            // Shared branch for prompts that expect an answer. Any pending delayed restart is
            // removed first, then listening resumes after 1000 ms when delayListening is set, or
            // at once otherwise.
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
                    // Removing the pending task stops an earlier prompt's restart from firing a
                    // second time when two such prompts finish within the 1000 ms delay. Only
                    // `runnable` is removed here; `runnable2` is not.
                    ThreadPoolManager.getInstance().removeScheduledTask(runnable);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.e("onSpeechFinish ======清除runnable===== ");
                }
                // 需要延时时，1秒后再开启识别
                if(TalkieLocationManager.delayListening){
                    // "who_chat" uses runnable2, which posts "inputContent". Every other id here
                    // uses runnable, which posts "input_content_delayed". If scheduling throws,
                    // the catch block does the same work at once, without the delay.
                    if("who_chat".equals(utteranceId)){
                        try {
                            ThreadPoolManager.getInstance().scheduleDelayed(runnable2, 1000L, TimeUnit.MILLISECONDS);
                        }catch (Exception e){
                            BusUtils.post("inputContent","");
                            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                            }
                        }
                    }else{
                        try {
                            ThreadPoolManager.getInstance().scheduleDelayed(runnable, 1000L, TimeUnit.MILLISECONDS);
                        }catch (Exception e){
                            BusUtils.post("input_content_delayed");
                            if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                            }
                        }
                    }
                }else {
                    // Undelayed path: the input is cleared first, then the shared gate decides
                    // whether listening resumes.
                    BusUtils.post("inputContent","");
                    // 语音教学页（isOfflineMode）每句提示播完都接着听
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                    }
                }

                break;
            case "phone_call":
                BusUtils.post("callPhone");
                // Observable.create runs this subscribe function on the main thread because of
                // subscribeOn. The emitter is never signalled, so it only serves to start wake-up
                // listening on that thread. It is started after callPhone has been posted.
                Observable.create(emitter -> WakeUpManager.getInstance(TMapApplication.getAppContext()).start())
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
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
            case "poi_only_to": //去
                // The destination view is shown before input is cleared. Recording then opens on
                // the main thread without checking the restart gate.
                BusUtils.post("dest_view_show",true);
                    BusUtils.post("inputContent","");
                Observable.create(emitter -> XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice())
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                break;
            case "poi_show_three_to"://帮你去咯
                BusUtils.post("dest_view_show",true);
                BusUtils.post("inputContent","");
                // Unlike poi_only_to, this uses the gated VoiceAssistantManager restart rather
                // than an unconditional startVoice.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }
                break;
            case "passby_only":
                BusUtils.post("inputContent","");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }
                break;
            case "wakeup_voice":

                // Same delayed/immediate split as the reply-prompt branch, but using runnable3. No
                // pending task is removed first.
                if (TalkieLocationManager.delayListening){
                    try {
                        ThreadPoolManager.getInstance().scheduleDelayed(runnable3, 1000L, TimeUnit.MILLISECONDS);
                    }catch (Exception e){
                        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                            VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                        }
                        BusUtils.post("closeDialog", false);
                    }
                }else {
                    if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                    }
                    BusUtils.post("closeDialog", false);
                }
                break;
            case "enquire_instruct":
                BusUtils.post("inputContent","");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF||GlobalState.isOfflineMode||GlobalState.isWaitingAnswer||GlobalState.isWaitingConfirm||GlobalState.isWaitingSelect) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }
                break;
            case "add_memorandum":  //小燕，请问你要添加什么日程

                BusUtils.post("inputContent","");
                // Sets voiceState to a value other than 4096, so later restart gates pass
                // until "only_broadcast" sets 4096 again. This case starts the assistant without
                // checking the gate.
                GlobalState.voiceState = ENQUIRE_MEMORANDUM;
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "add_clockin":  //添加打卡

                BusUtils.post("inputContent","");
                // Same pattern as add_memorandum: input is cleared, voiceState changes to the
                // clock-in enquiry, and the assistant starts without the gate.
                GlobalState.voiceState = ENQUIRE_CLOCKIN;
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "enquire_report_congestion":  //添加咱的路况
                BusUtils.post("inputContent","");
                // Same pattern for the congestion-report enquiry.
                GlobalState.voiceState = ENQUIRE_REPORT_CONGESTION;
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "PlayAlbum":

                BusUtils.post("closeDialogAsr");
                break;
            case "wechat_play_next_voice":

                BusUtils.post("wechat_end_previous");
                break;
            case "drive_chat_broadcast":

                BusUtils.post("drive_chat_broadcast_end");
                break;

            case "drive_chat_hot_broadcast":

                // The four broadcast-list ids share one event and differ only by index: 0 hot
                // broadcast, 1 hot broadcast address, 2 voice message, 3 image/video/file message.
                BusUtils.post("drive_chat_broadcast_list_end",0);
                break;
            case "drive_chat_hot_broadcast_address":

                BusUtils.post("drive_chat_broadcast_list_end",1);
                break;
            case "drive_chat_voice_msg":

                BusUtils.post("drive_chat_broadcast_list_end",2);
                break;
            case "drive_chat_img_video_file_msg":

                BusUtils.post("drive_chat_broadcast_list_end",3);
                break;
            case "set_home_address_navi":
                BusUtils.post("navi_to_home","");
                break;
            case "set_company_address_navi":
                BusUtils.post("navi_to_company","");
                break;
            case "xunwen_share_wechat_circe":
                // Recording for the Moments share question starts only when the app is not in
                // front. In the foreground, subscribers must handle it.
                if (!TMapApplication.isFrount) {
                    Log.i("分享朋友圈==", "启动分享朋友圈录音");
                    XfyVoiceManager.getInstance(TMapApplication.getAppContext()).startVoice();
                }
                break;
            case "share_friend_circle":
                BusUtils.post("inputContent","");
                // This gate checks only voiceState. The dialog and waiting flags used
                // elsewhere do not affect it.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }

                break;
            case "is_naving_to_somewhere":
                // Both ids share one navigation event: argument 1 for the plain id, 2 for the
                // sqlite id.
                BusUtils.post("navi_to_somewhere",1);
                break;
            case "is_naving_to_somewhere_sqlite":
                BusUtils.post("navi_to_somewhere",2);
                break;
            case "only_broadcast":
                // Switches listening to the wake-off state, which closes the shared restart gate
                // for later prompts unless a waiting or offline flag is set. Media volume is
                // raised once the broadcast ends.
                GlobalState.voiceState= VOICE_STATE_WAKE_OFF;
                MediaPlayerControl.getInstance().raiseVolume();
                // Wake-up listening is restarted on the main thread only while navigating with
                // navigation voice on. Otherwise no listener is restarted here.
                if (GlobalState.isNaving&&!GlobalState.isNaviVoiceOff) {
                    LogUtils.e("onSpeechFinish ======处于导航状态===== ");
                    Observable.create(emitter -> WakeUpManager.getInstance(TMapApplication.getAppContext()).start())
                            .subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
                break;

            case "broadcast_view":
                BusUtils.post("closeDialogAsr");
                break;
            case "call_design":
                BusUtils.post("inputContent","");
                // Starts the assistant without the shared gate, so it listens even in the wake-off
                // state.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;

            case "short_msg_play_msg": //你有点新的消息，是否播报

                BusUtils.post("closeDialogAsr");
                break;
            case "short_msg_xunwen"://微信消息是否回复语音

                BusUtils.post("inputContent","");
                // isShortMsgInquiry is set only when the assistant is actually started, so the
                // flag marks an open answer window for the short-message question.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    GlobalState.isShortMsgInquiry=true;
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                }

                break;

            case "merchant_evaluation"://请告诉我您的体验感受


                BusUtils.post("inputContent","");
                // Starts listening without the gate, to capture the spoken experience feedback.
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "merchant_evaluation_end"://谢谢咯

                BusUtils.post("closeDialogAsr");

                break;
            case "school_navi":

            // "school_navi" falls through to this branch; both clear input and start the assistant
            // without the gate.
            case "equity_navi":
                BusUtils.post("inputContent","");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;

            case "wakeup_enquire":
                // The wake-up enquiry also restarts the assistant without the gate.
                BusUtils.post("inputContent","");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).start();
                break;
            case "intent_permission":  //录音权限
                // Opens the system app-details settings page for this app's package, where the
                // recording permission can be granted. As the last case it needs no break.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                ActivityUtils.startActivity(intent);

        }

    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        // Error handling has three steps in order: re-initialize the engine, run the same finish
        // routing as a normal end, then show a toast and reset all WeChat dialog state.
        LogManager.errorToFileTagged(TAG, "文本转语音出错s：" + utteranceId + "speechError:" + speechError);
        try{
            // Initialization failures are swallowed, so the finish routing and the WeChat reset
            // still run after a failed re-init.
            BaiduTtsEngine.getInstance(TMapApplication.getAppContext()).initEngine();
        }catch (Exception ex){

        }
        // The finish routing runs after the engine re-init, so branches that call playWithId run
        // after initEngine has been attempted. If utteranceId is null, the switch in onSpeechFinish
        // throws and the Toast and cleanup below never run.
        onSpeechFinish(utteranceId);
        // Shown after the finish routing, so any chained prompt from that routing has already been
        // requested when the toast appears.
        Toast.makeText(TMapApplication.getAppContext(), "文本转语音出错", Toast.LENGTH_SHORT).show();
        try{
            // Each WeChat dialog activity that this listener's branches can leave open is closed,
            // whichever step of the flow failed.
            TMapApplication.getInstance().finishActivityCurrect(WechatDialog.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTip.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSend.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogSendTipTop.class);
            TMapApplication.getInstance().finishActivityCurrect(WechatDialogRealSendTop.class);
            // The pending message and contact lists are emptied, so a later WeChat flow does not
            // start from stale entries.
            GlobalState.wechatMsgList.clear();
            GlobalState.wechatContactList.clear();
            // Dialog activity is cleared only if WeChat status was set. This test must come before
            // the next line, which sets that status to false.
            if(GlobalState.isWechatStatus){
                GlobalState.isWechatDialogActive=false;
            }
            GlobalState.isWechatStatus=false;


            GlobalState.isWechatStatusTop=false;
            LogManager.errorTagged(TAG, "ControlService==IS_WECHAT_STATUS_TOP="+GlobalState.isWechatStatusTop);
            GlobalState.isWechatIdle = true;
            GlobalState.wechatSelectIndex=0;
            GlobalState.wechatSearchCount=0;
            GlobalState.isWechatContactSearch=false;

            // The last contact and group names are emptied along with the counters above, so the
            // next search starts fresh.
            GlobalState.lastWxName = "";
            GlobalState.groupWholeName = "";
            // When the error happens while the app is in the background, its task is moved back to
            // the front after the cleanup.
            if (!TMapApplication.isFrount) {
                resetAndReturnApp();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Scans up to 100 running tasks and moves the first one whose top activity belongs to this
     * app's package to the front, with flags 0. If none matches, nothing happens.
     */
    private void resetAndReturnApp() {
        // 获取 ActivityManager 系统服务
        ActivityManager activityManager = (ActivityManager) TMapApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的任务栈
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            if (TMapApplication.getAppContext().getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                // 将应用程序切换到前台
                activityManager.moveTaskToFront(taskInfo.id, 0);
                // Stops after the first matching task, so only one task is moved even if several
                // share the package.
                break;
            }
        }
    }
}

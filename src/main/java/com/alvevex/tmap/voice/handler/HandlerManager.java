package com.alvevex.tmap.voice.handler;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.Music.MusicManager;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.MediaInfo;
import com.alvevex.tmap.bean.PhoneVoBean;
import com.alvevex.tmap.bean.SemAnalysisResponseBean;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.TextConvertUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.voice.XfyVoiceManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Singleton that routes recognized voice text to VoiceHandler instances by key, based on
 * GlobalState.voiceState. Every handler lookup goes through currHandlerAll and expects its
 * key to be present.
 */
public class HandlerManager {
    /**
     * Created on the first getInstance call; the private constructor means code outside this class
     * cannot make another instance.
     */
    private static HandlerManager instance;
    private String tag = "HandlerManager";
    private boolean enabled = true;

    /**
     * Registry of VoiceHandler objects keyed by strings such as "map", "telephone", "weixin" and
     * "navigate_instruction"; callers fill it through getHandlers() or replace it with
     * setHandlers().
     */
    private Map<String, VoiceHandler> handlers = new HashMap<>();
    /**
     * Text passed to the parsers as their fallback argument. judgeFeedback, dispatchDomain,
     * dispatchXFDomain and judgeMixedIntent assign it before many calls, so at any moment it holds
     * whatever the last assigning branch wrote.
     */
    private String fallbackText = "我不会这个。";

    /**
     * The map every lookup below actually uses. It starts as the same object as handlers, so
     * entries put through getHandlers() are visible here, but it does not follow setHandlers();
     * resetHandlers() links it again, and clearHandlers() sets it to null.
     */
    private Map<String, VoiceHandler> currHandlerAll = handlers;

    private HandlerManager() {

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class monitor stops two threads that both saw null from each building
     * an instance.
     */
    public static HandlerManager getInstance() {
        if (instance == null) {
            synchronized (HandlerManager.class) {
                if (instance == null) {
                    instance = new HandlerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Points lookups back at the current handlers map. Call it after setHandlers() so the new map
     * is used, and after clearHandlers() before any dispatch, because most methods call
     * currHandlerAll.get without checking for null.
     */
    public void resetHandlers() {
        this.currHandlerAll = handlers;
    }

    public Map<String, VoiceHandler> getHandlers() {
        return handlers;
    }

    /**
     * Replaces only the registry field; currHandlerAll keeps pointing at the previous map until
     * resetHandlers() runs.
     */
    public void setHandlers(Map<String, VoiceHandler> handlers) {
        this.handlers = handlers;
    }

    /**
     * Empties the map object that currHandlerAll refers to. While the two fields are linked this
     * is the same object as handlers, so getHandlers() then returns an empty map as well. The
     * field is then set to null, and sendToHandler is the only lookup here that checks for that.
     */
    public void clearHandlers() {
        if (this.currHandlerAll != null) {
            this.currHandlerAll.clear();
            currHandlerAll = null;
        }
    }

    /**
     * The value lasts only until the next branch that assigns fallbackText, for example any
     * WAKE_ON pass through judgeFeedback.
     */
    public void setFallbackText(String text) {
        this.fallbackText = text;
    }

    /**
     * Handles a recognizer result in four stages: a list-pick shortcut for two-character texts, an
     * exact-phrase switch, a pinyin test for camera commands, and finally judgeFeedback on a
     * background thread. A case that returns ends the dispatch; a case that breaks, or text that
     * matches no case, moves on to the next stage with the same text. result and
     * result.getIntent() must be non-null, because the first log line dereferences both.
     */
    public void dispatchNluResult(SemAnalysisResponseBean result) {

        LogUtils.i(tag, "nluResult去处理6！" + result.getIntent().getText() + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        LogManager.errorTagged(tag, "nluResult去处理6！" + result.getIntent().getText() + ",Constants.VOICE_STATE=" + GlobalState.voiceState);

        // In these list and selection states, a two-character reply is read as a pick by its first
        // character; for example "三个" is judged by "三".
        if ((GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST ||
                GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                GlobalState.voiceState == VOICE_STATE_VMSG_LIST ||
                GlobalState.voiceState == VOICE_STATE_PASSBY_LIST ||
                GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                GlobalState.voiceState == VOICE_STATE_GROUP_LIST ||
                GlobalState.voiceState == VOICE_STATE_MAIN_GROUP ||
                GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                GlobalState.voiceState == 61953 ||
                GlobalState.voiceState == VOICE_STATE_MAIN_PTP ||
                GlobalState.voiceState == VOICE_STATE_SEARCH_ADDRESS_LIST) &&
                !TextUtils.isEmpty(result.getIntent().getText()) &&
                result.getIntent().getText().length() == 2) {
            // The first character is posted as the "which" payload unchanged when
            // VoiceUtils.isNumberWord accepts it; otherwise the TextConvertUtils.convertText
            // result is posted if it is non-empty. If neither holds, the full text goes on into
            // the phrase switch. convertText runs before the test, so it is called even when its
            // result goes unused.
            String whichNum = result.getIntent().getText().substring(0, 1);
            String numStr = TextConvertUtils.convertText(whichNum);
            if (VoiceUtils.isNumberWord(whichNum)) {
                BusUtils.post("which", whichNum);
                return;
            }
            if (!TextUtils.isEmpty(numStr)) {
                BusUtils.post("which", numStr);
                return;
            }
        }
        // Matches the whole text exactly, so "暂停一下" does not hit the "暂停" case. A null text throws
        // NullPointerException here, because a switch on a String calls hashCode() first; the
        // isEmpty test above guards only the shortcut.
        switch (result.getIntent().getText()) {
            case "你能做什么":
            case "你能干什么":
            case "你会做什么":
            case "打开技能中心":
                // Help opens only in WAKE_ON or MAIN_HELP. In other states the event is reported
                // and the text goes on to the pinyin test and judgeFeedback.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_ON &&
                        GlobalState.voiceState != VOICE_STATE_MAIN_HELP) {
                    EventReporter.reportEvent("HP_BangZhu");
                    break;
                }
                BusUtils.post("openHelp", true);
                return;
            case "停止播放":
            case "关闭音乐":
            case "暂停":
                EventReporter.reportEvent("JT_CaoKong");
                // Pause is handled here only in WAKE_ON. The steps run in this order: restore the
                // UI status, cancel the assistant session, restart wake-word listening, set
                // routeMode to 1, pause the player, show the music dialog, and clear
                // musicControlPending. In any other state the text goes on to judgeFeedback.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("recovery_status");
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(86);
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    GlobalState.routeMode = 1;
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();//暂停播放
                    // 显示后台音乐播放信息
                    BusUtils.post("media_music_show_dialog", new MediaInfo(null, null, 5000, 2));
                    GlobalState.musicControlPending = false;
                    return;
                }
                break;
            case "继续播放":
            case "播放":
                EventReporter.reportEvent("JT_CaoKong");
                // Resume also needs a player status other than 4; otherwise, or outside WAKE_ON,
                // the text goes on. routeMode is set to 0 here, where the pause case sets 1.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON &&
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getPlayerStatus() != 4) {
                    BusUtils.post("recovery_status");
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(87);
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    GlobalState.routeMode = 0;
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(36);
                    // 显示后台音乐播放信息
                    BusUtils.post("media_music_show_dialog", new MediaInfo(null, null, 5000, 2));
                    GlobalState.musicControlPending = false;
                    return;
                }
                break;
            case "换个节目":
            case "换一首":
            case "换个音乐":
            case "下一首":
            case "下一曲":
            case "下一回":
                EventReporter.reportEvent("JT_CaoKong");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON &&
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getPlayerStatus() != 4) {
                    // When there is no next track the case still returns, so the phrase is used up
                    // with no action and no spoken reply.
                    if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).hasNext()) {
                        BusUtils.post("recovery_status");
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(88);
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playNext();
                        // 显示后台音乐播放信息
                        BusUtils.post("media_music_show_dialog", new MediaInfo(null, null, 5000, 2));
                        GlobalState.musicControlPending = false;
                    }
                    return;
                }
                break;
            case "上一首":
            case "上一曲":
            case "上一回":
                // Same shape as the next-track case, but the JT_CaoKong event is reported only
                // when the command is not handled here, rather than before the test.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON &&
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).getPlayerStatus() != 4) {
                    if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).hasPrevious()) {
                        BusUtils.post("recovery_status");
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(89);
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playPrevious();
                        // 显示后台音乐播放信息
                        BusUtils.post("media_music_show_dialog", new MediaInfo(null, null, 5000, 2));
                        GlobalState.musicControlPending = false;
                    }
                    return;
                }
                EventReporter.reportEvent("JT_CaoKong");
                break;
            case "取消":
            case "否":
            case "不要":
            case "不行":
            case "不用":
            case "不看":
            case "关闭":
            case "不需要":
                // Cancel phrases work in every state: voiceState becomes VOICE_STATE_WAKE_OFF
                // before the reset and the dialog close. The case breaks, so judgeFeedback still
                // runs in the background with the new state, and the pinyin camera test, which
                // needs WAKE_ON, is also checked against the new state.
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                VoiceUtils.resetVoice();
                BusUtils.post("closeDialogAsr");
                EventReporter.reportEvent("QX_QuXiao");
                break;
            case "确定":
            case "可以":
            case "需要":
            case "确认":
            case "查看":
            case "是":
            case "是的":
            case "好的":
            case "打开":
                // Confirm phrases act only in states 45057, 8466 and CALL_DESIGN (the "确认拨打给…吗？"
                // question), or while the WeChat read-out waits for its "确认语音回复吗？" (or
                // "要去听吗？"/"要去看吗？"). Unlike dispatchJsonResult, they never fall through into the
                // start-navigation case here.
                if (GlobalState.isWaitingWechatConfirm) {
                    // The flag is cleared before posting, so the next confirm phrase is judged by
                    // voiceState again instead of answering the WeChat prompt a second time.
                    GlobalState.isWaitingWechatConfirm = false;
                    BusUtils.post("wechat_answer_voice");
                    return;
                }
                if (GlobalState.voiceState == VOICE_STATE_MAIN_HELP) {
                    BusUtils.post("sure_help", true);
                    return;
                }
                if (GlobalState.voiceState == com.alvevex.tmap.config.Constant.Number.CALL_DESIGN) {
                    BusUtils.post("call_design");
                    return;
                }
                if (GlobalState.voiceState == VOICE_STATE_RECOMMEND_ADDRESS) {
                    BusUtils.post("openRecommendAddress");
                    return;
                }
                break;
            case "开始":
            case "出发":
            case "开始导航":
            case "确认导航":
            case "确定导航":
            case "确认开始导航":
            case "确定开始导航":
            case "确认导航开始":
                // Start phrases post "sure" with an empty payload only in the four list states
                // named here. In RECOMMEND_ADDRESS they open the recommendation; in every other
                // state they break and reach judgeFeedback.
                if (GlobalState.voiceState != VOICE_STATE_POI_LIST &&
                        GlobalState.voiceState != VOICE_STATE_POI_LIST_EXPEND &&
                        GlobalState.voiceState != VOICE_STATE_WAYPOINT_LIST &&
                        GlobalState.voiceState != VOICE_STATE_PASSBY_LIST) {
                    if (GlobalState.voiceState == VOICE_STATE_RECOMMEND_ADDRESS) {
                        BusUtils.post("openRecommendAddress");
                        return;
                    }
                    break;
                }
                //开始导航
                BusUtils.post("sure", "");
                return;
            case "打开导航":
            case "开启导航":
            case "导航":
            case "导航去":
            case "去":
            case "怎么去":
            case "我想去":
            case "我要去":
            case "导航到":
                // Navigation phrases open the navigation entry only in WAKE_ON or MAIN_NAVI.
                // RECOMMEND_ADDRESS is tested first, so it takes priority over the event report;
                // other states report DH_MuDiDi and go on.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_ON &&
                        GlobalState.voiceState != VOICE_STATE_MAIN_NAVI) {
                    if (GlobalState.voiceState == VOICE_STATE_RECOMMEND_ADDRESS) {
                        BusUtils.post("openRecommendAddress");
                        return;
                    }
                    EventReporter.reportEvent("DH_MuDiDi");
                    break;
                }
                BusUtils.post("openNavi", true);
                return;
            case "电话":
            case "拨打电话":
            case "打电话":
            case "打电话给":
            case "打给":
                // Phone phrases follow the navigation rule, with MAIN_TEL as the second accepted
                // state and no RECOMMEND_ADDRESS exception.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_ON &&
                        GlobalState.voiceState != VOICE_STATE_MAIN_TEL) {
                    EventReporter.reportEvent("TP_YiTu");
                    break;
                }
                BusUtils.post("openTel", true);
                return;
            case "退出导航":
            case "结束导航":
            case "关闭导航":
            case "导航结束":
            case "导航关闭":
                // Exiting navigation depends only on isNavigating, not on voiceState.
                if (GlobalState.isNaving) {
                    LogManager.errorTagged("HandlerManager", "=========结束导航======");
                    BusUtils.post("exit_navi", true);
                    return;
                }
                EventReporter.reportEvent("DH_TuiChu");
                break;
            case "拍照":
            case "小言拍照":
            case "拍摄":
            case "小言拍摄":
            case "小言摄像":
            case "小言录像":
                // Both camera cases post "openCamera" only in WAKE_ON; this group sends "0" and
                // the next group sends "1". Outside WAKE_ON they report JP_ZhiLing and go on.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("openCamera", "0");
                    return;
                }
                EventReporter.reportEvent("JP_ZhiLing");
                break;
            case "摄像":
            case "录像":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("openCamera", "1");
                    return;
                }
                EventReporter.reportEvent("JP_ZhiLing");
                break;
            case "分享目的地":
            case "目的地分享":
                // Sharing the destination needs both WAKE_ON and an active navigation; if either
                // is missing, the case breaks without reporting an event.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON && GlobalState.isNaving) {
                    BusUtils.post("openShare", "");
                    return;
                }
                break;
            case "随便":
            case "都行":
            case "都可以":
            case "推荐一个":
                // Any-choice phrases act only while a music list is shown; elsewhere they go on to
                // judgeFeedback as ordinary text.
                if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    BusUtils.post("music_random");
                    return;
                }
                break;
            case "切换聊天":
            case "切换聊天道":
            case "切换聊天到":
            case "切换聊天倒":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("openChange", "");
                    return;
                }
                break;
            // This phrase has no action of its own; the break sends it on to the pinyin test and
            // judgeFeedback like unmatched text.
            case "连接遥控器":
                break;
            case "114服务":
            case "114服务台":
            case "114":
            case "114. ":
            case "打电话给114":
            case "拨打114":
            case "拨打114电话":
            case "拨打114服务台":
                // Dials 114 in any state. Because the case breaks instead of returning, the same
                // text also goes on to judgeFeedback. The "114. " label matches only that exact
                // string, trailing dot and space included.
                PhoneUtil.dialNumber(TMapApplication.getAppContext(), "114");
                break;
            case "查看收藏地址":
            case "查看地址收藏":
            case "打开收藏地址":
            case "打开地址收藏":
                // Opens the address collection in any state with payload 2; dispatchXFDomain posts
                // the same event with payload 1 for navigation-record phrases.
                BusUtils.post("open_address_collection", 2);
                return;
            default:
                break;
        }
        // Catches camera requests whose characters differ from the case labels above. The text's
        // PinyinUtils.toPinyin form is compared, ignoring case, with four fixed spellings. The
        // test runs only in WAKE_ON, and toPinyin is called once per comparison.
        if ((GlobalState.voiceState == VOICE_STATE_WAKE_ON) &&
                ("xiaoyanpaishe".equalsIgnoreCase(PinyinUtils.toPinyin(result.getIntent().getText())) || "xiaoyanshexiang".equalsIgnoreCase(PinyinUtils.toPinyin(result.getIntent().getText()))
                        || "xiaoyanluxiang".equalsIgnoreCase(PinyinUtils.toPinyin(result.getIntent().getText())) || "xiaoyanpaizhao".equalsIgnoreCase(PinyinUtils.toPinyin(result.getIntent().getText())))) {
            //打开相机
            EventReporter.reportEvent("JP_ZhiLing");
            BusUtils.post("openCamera", "0");
            return;
        }
        // Unmatched text is handed to judgeFeedback on an RxJava io thread. This method therefore
        // returns before any handler call, TTS output or bus event from judgeFeedback happens, and
        // GlobalState may change in between.
        Observable.create(emitter -> processNluInBackground(result, emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Body of the background observable. The emitter is never signalled, so the observable neither
     * emits nor completes. An exception from judgeFeedback becomes an onError, and because
     * subscribe() was given no error consumer, RxJava passes it to RxJavaPlugins.onError.
     */
    private void processNluInBackground(SemAnalysisResponseBean result, ObservableEmitter emitter) throws Exception {
        judgeFeedback(result.getIntent().getText());
        LogUtils.i("nluResult去处理6！44 ");
    }

    /**
     * JSON-string counterpart of dispatchNluResult, matching the same kinds of phrases against the
     * raw_text field. It differs in four ways: there is no two-character list shortcut, the music
     * cases skip the player-status test, cancel returns instead of going on, and confirm phrases
     * fall into the start-navigation case. Text that goes on reaches handleNluResults in the
     * background, where the NLU domain list decides between dispatchDomain and judgeFeedback.
     */
    public void dispatchJsonResult(String rawText) {
        LogUtils.i("nluResult去处理6！" + rawText);

        Gson gson = new Gson();
        // A new Gson is made per call. rawText must be JSON with a raw_text field, because a null
        // getRawText() makes the switch below throw NullPointerException.
        NluResult nluResult = gson.fromJson(rawText, NluResult.class);
        switch (nluResult.getRawText()) {
            case "你能做什么":
            case "你能干什么":
            case "打开技能中心":
                if (GlobalState.voiceState != VOICE_STATE_WAKE_ON &&
                        GlobalState.voiceState != VOICE_STATE_MAIN_HELP) {
                    EventReporter.reportEvent("HP_BangZhu");
                    break;
                }
                BusUtils.post("openHelp", true);
                return;
            case "停止播放":
            case "关闭音乐":
            case "暂停":
                // Unlike dispatchNluResult, pause here posts no recovery_status or music dialog,
                // and the JT_CaoKong event is reported only when the state is not WAKE_ON.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(90);
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    GlobalState.routeMode = 1;
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).pause();//暂停播放
                    GlobalState.musicControlPending = false;
                    return;
                }
                EventReporter.reportEvent("JT_CaoKong");
                break;
            case "继续播放":
            case "播放":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    // Play in WAKE_ON shows the music dialog but leaves musicControlPending
                    // unchanged, while the pause case above clears it.
                    VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(91);
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                    GlobalState.routeMode = 0;
                    MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(37);
                    BusUtils.post("media_music_show_dialog", new MediaInfo(null, null, 5000, 2));
                    return;
                }
                EventReporter.reportEvent("JT_CaoKong");
                break;
            case "换个节目":
            case "换个音乐":
            case "下一首":
            case "下一曲":
            case "下一回":
                // In WAKE_ON this case always returns, even when hasNext() is false and nothing
                // plays.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).hasNext()) {
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(92);
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playNext();
                    }
                    return;
                }
                EventReporter.reportEvent("JT_CaoKong");
                break;
            case "上一首":
            case "上一曲":
            case "上一回":
                // Previous track mirrors next track: in WAKE_ON it returns even without a previous
                // track.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).hasPrevious()) {
                        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(93);
                        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                        MusicManager.MusicPlayerManager.getInstance(TMapApplication.getAppContext()).playPrevious();
                    }
                    return;
                }
                EventReporter.reportEvent("JT_CaoKong");
                break;
            case "取消":
            case "否":
            case "不要":
            case "不行":
            case "不用":
            case "不看":
            case "关闭":
            case "不需要":
                // Returns after cancelling, so no background judgeFeedback follows, unlike the
                // same phrases in dispatchNluResult.
                GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                VoiceUtils.resetVoice();
                BusUtils.post("closeDialogAsr");
                EventReporter.reportEvent("QX_QuXiao");
                return;
            case "确定":
            case "可以":
            case "需要":
            case "确认":
            case "查看":
            case "是":
            case "是的":
            case "好的":
            case "打开":
                if (GlobalState.voiceState == VOICE_STATE_MAIN_HELP) {
                    BusUtils.post("sure_help", true);
                    return;
                }
                // 其余状态按开始导航处理
            case "开始":
            case "出发":
            case "开始导航":
            case "确认导航":
            case "确定导航":
            case "确认开始导航":
            case "确定开始导航":
            case "确认导航开始":
                // Reached directly by start phrases, or by fall-through from confirm phrases
                // outside MAIN_HELP. In the four list states it posts "sure". In WAKE_ON the
                // phrase is treated as not understood; for example, "好的" goes to
                // handleBadFeedbackOption with the current fallbackText. Other states break and go
                // on.
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                        GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND || GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST
                        || GlobalState.voiceState == VOICE_STATE_PASSBY_LIST) {
                    //开始导航
                    BusUtils.post("sure", "");
                    return;
                }
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    handleBadFeedbackOption(nluResult.getRawText(), fallbackText);
                    return;
                }
                break;
            case "打开导航":
            case "开启导航":
            case "导航":
            case "导航去":
            case "去":
            case "怎么去":
            case "我想去":
            case "我要去":
            case "导航到":
                // Same navigation rule as in dispatchNluResult, without the RECOMMEND_ADDRESS
                // exception.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_ON &&
                        GlobalState.voiceState != VOICE_STATE_MAIN_NAVI) {
                    EventReporter.reportEvent("DH_MuDiDi");
                    break;
                }
                BusUtils.post("openNavi", true);
                return;
            case "电话":
            case "拨打电话":
            case "打电话":
            case "打电话给":
            case "打给":
                if (GlobalState.voiceState != VOICE_STATE_WAKE_ON &&
                        GlobalState.voiceState != VOICE_STATE_MAIN_TEL) {
                    EventReporter.reportEvent("TP_YiTu");
                    break;
                }
                BusUtils.post("openTel", true);
                return;
            case "退出导航":
            case "结束导航":
            case "关闭导航":
            case "导航结束":
            case "导航关闭":
                // Exit depends only on isNaving. When not navigating, DH_TuiChu is reported and
                // the text goes on to the camera test and the background parse.
                if (GlobalState.isNaving) {
                    LogManager.errorTagged("HandlerManager", "=========结束导航======");
                    BusUtils.post("exit_navi", true);
                    return;
                }
                EventReporter.reportEvent("DH_TuiChu");
                break;
            case "拍照":
            case "小言拍照":
            case "拍摄":
            case "小言拍摄":
            case "小言摄像":
            case "小言录像":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("openCamera", "0");
                    return;
                }
                EventReporter.reportEvent("JP_ZhiLing");
                break;
            case "摄像":
            case "录像":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("openCamera", "1");
                    return;
                }
                EventReporter.reportEvent("JP_ZhiLing");
                break;
            case "分享目的地":
            case "目的地分享":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON && GlobalState.isNaving) {
                    BusUtils.post("openShare", "");
                    return;
                }
                break;
            case "随便":
            case "都行":
            case "都可以":
            case "推荐一个":
                if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    BusUtils.post("music_random");
                    return;
                }
                break;
            case "切换聊天":
            case "切换聊天道":
            case "切换聊天到":
            case "切换聊天倒":
                if (GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    BusUtils.post("openChange", "");
                    return;
                }
                break;
            // Shares the default label, so this phrase is treated exactly like unmatched text.
            case "连接遥控器":
            default:
                break;
        }
        LogManager.errorTagged(tag, "XFlyVoiceManager=========结束导航======" + PinyinUtils.toPinyin(nluResult.getRawText()));
        // Same pinyin camera test as in dispatchNluResult, applied here to raw_text.
        if ((GlobalState.voiceState == VOICE_STATE_WAKE_ON) &&
                ("xiaoyanpaishe".equalsIgnoreCase(PinyinUtils.toPinyin(nluResult.getRawText())) || "xiaoyanshexiang".equalsIgnoreCase(PinyinUtils.toPinyin(nluResult.getRawText()))
                        || "xiaoyanluxiang".equalsIgnoreCase(PinyinUtils.toPinyin(nluResult.getRawText())) || "xiaoyanpaizhao".equalsIgnoreCase(PinyinUtils.toPinyin(nluResult.getRawText())))) {
            //打开相机
            EventReporter.reportEvent("JP_ZhiLing");
            BusUtils.post("openCamera", "0");
            return;
        }
        // Unmatched text goes on in the io thread. handleNluResults receives both the parsed
        // object and the original JSON string; the string is used only in its log line.
        Observable.create(emitter -> handleNluResults(nluResult, rawText, emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
    }

    /**
     * Scans the NLU domain results in order and sends the first one whose domain is one of seven
     * known names to dispatchDomain, then stops. If no result qualifies, or the list is null or
     * empty, the raw text goes to judgeFeedback instead. Each result's domain must be non-null,
     * because equalsIgnoreCase is called on it. Example: results with domains "weather" then "map"
     * dispatch the second entry.
     */
    private void handleNluResults(NluResult nluResult, String rawText, ObservableEmitter emitter) throws Exception {
        if (nluResult.getResults() != null && nluResult.getResults().size() != 0) {
            for (int i = 0; i < nluResult.getResults().size(); i++) {
                if (nluResult.getResults().get(i).domain.equalsIgnoreCase("map") ||
                        nluResult.getResults().get(i).domain.equalsIgnoreCase("telephone") ||
                        nluResult.getResults().get(i).domain.equalsIgnoreCase("contact") ||
                        nluResult.getResults().get(i).domain.equalsIgnoreCase("person") ||
                        nluResult.getResults().get(i).domain.equalsIgnoreCase("movie") ||
                        nluResult.getResults().get(i).domain.equalsIgnoreCase("story") ||
                        nluResult.getResults().get(i).domain.equalsIgnoreCase("instruction")
                ) {
                    LogUtils.i("nluResult去处理6！33 " + rawText);
                    dispatchDomain(nluResult.getResults().get(i).domain, nluResult.getResults().get(i), nluResult.getRawText());
                    return;
                }
            }
            // Results whose domains are all outside the seven, such as a lone "weather" entry, end
            // here and are parsed as plain text by voiceState.
            judgeFeedback(nluResult.getRawText());
            LogUtils.i("nluResult去处理6！44 ");
            return;
        }
        LogUtils.i("nluResult去处理6！22 " + GlobalState.voiceState);
        judgeFeedback(nluResult.getRawText());
    }


    //处理讯飞的错误反馈
    private void handleBadFeedback(String aBoolean) {
        // Called from judgeFeedback for list states, with the raw text as aBoolean. A short reply
        // is treated as a spoken pick on the shown list; a long or empty one gets a spoken reply
        // and the voice session is reset.
        LogUtils.e("whickBadFeedBack Constants.VOICE_STATE->" + GlobalState.voiceState + "   Constants.bFBNumWhich->" + GlobalState.badFeedbackCount);
        switch (GlobalState.voiceState) {
            case VOICE_STATE_SEARCH_ADDRESS_LIST:
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_WAYPOINT_LIST:
            case VOICE_STATE_PASSBY_LIST:
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_CHANGE_LIST:
                // Texts shorter than 10 characters are posted as "list_screen" for the list screen
                // to match, for example "第三个" (3 characters). A text of 10 or more characters gets
                // a TTS reply: XfyVoiceManager's pendingText if it holds text, otherwise the
                // not-heard reply from VoiceUtils.getReplyText. Both use the utterance id
                // "finish_bad_feedback".
                if (!TextUtils.isEmpty(aBoolean)) {
                    if (aBoolean.length() < 10) {
                        BusUtils.post("list_screen", aBoolean);
                        break;
                    }
                    //判断是否正在语音转写
                    if (!TextUtils.isEmpty(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText)) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText, "finish_bad_feedback", false);
                    } else {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceUtils.getReplyText(GlobalState.VOICE_REPLY_NOT_HEARD), "finish_bad_feedback", false);
                    }
                    VoiceUtils.resetVoice();
                    break;
                }
                //判断是否正在语音转写
                if (!TextUtils.isEmpty(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText)) {
                    // Empty or null text skips list_screen and gets the same spoken reply as long
                    // text before the reset.
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText, "finish_bad_feedback", false);
                } else {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceUtils.getReplyText(GlobalState.VOICE_REPLY_NOT_HEARD), "finish_bad_feedback", false);
                }
                VoiceUtils.resetVoice();
                break;
            case VOICE_STATE_MAIN_SHARE:
                // Allows one retry. The first miss asks which item and increments selectRetryCount.
                // The next miss closes the dialog. Nothing in this class resets the counter.
                if (GlobalState.selectRetryCount > 0) {
                    BusUtils.post("closeDialogAsr");
                    VoiceUtils.resetVoice();
                    break;
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).play("请问您要选择第几个", false);
                GlobalState.selectRetryCount++;
                break;
            // A music list gets the not-heard reply directly, without checking pendingText. States
            // not listed in this switch do nothing.
            case VOICE_STATE_MUSIC_LIST:
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceUtils.getReplyText(GlobalState.VOICE_REPLY_NOT_HEARD), "finish_bad_feedback", false);
                VoiceUtils.resetVoice();
                break;
            default:
                break;
        }

    }

    //处理讯飞的错误反馈
    public void handleBadFeedbackOption(String rawText, String aBoolean) {
        // Produces the not-understood response for rawText, chosen by voiceState; callers pass the
        // unmatched text and a fallback string. Most branches end with VoiceUtils.resetVoice().
        // The branches that post enquire_tips return before it, and so does the accepted
        // WeChat-open branch.
        LogUtils.e("badFeedBackOpt Constants.VOICE_STATE->" + GlobalState.voiceState + "   Constants.bFBNumWhich->" + GlobalState.badFeedbackCount + "  rawResult=" + rawText + " badFeedBack=" + aBoolean);

        switch (GlobalState.voiceState) {
            case VOICE_STATE_SEARCH_ADDRESS_LIST:
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_CHANGE_LIST:
                //判断是否正在语音转写
                if (!TextUtils.isEmpty(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText, "finish_bad_feedback", false);
                } else {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(VoiceUtils.getReplyText(GlobalState.VOICE_REPLY_NOT_HEARD), "finish_bad_feedback", false);
                }
                VoiceUtils.resetVoice();
                break;
            case VOICE_STATE_WAKE_ON:
                LogManager.errorTagged(tag, "发送小言没听清指令，TTS播报完之后之后有可能需要恢复音乐");
                // Set before any reply so that music can be resumed once the TTS prompt ends; it
                // stays set even when the branch later returns through enquire_tips.
                GlobalState.resumeMusicAfterTts = true;
                if (!TextUtils.isEmpty(rawText)) {
                    // 视频类请求保留这条默认提示
                    String replyText = "驾车涉及生命安全，您可以发语音";
                    if (rawText.contains("语音") || rawText.contains("语音消息") || rawText.contains("语音聊天") || rawText.contains("发语音")) {
                        replyText = "小言没理解，您可以试试说，发语音消息给小言";
                    } else if (rawText.contains("语音通话") || rawText.contains("通话")) {
                        replyText = "小言没理解，您可以试试说,发语音通话给小言";
                    } else if (rawText.contains("导航")) {
                        replyText = "小言没理解，您可以试试说,导航到您想去的地方";
                    } else if (rawText.equals("你得先按一下是吗") || rawText.equals("你得先按一下吗")) {
                        replyText = "没错";
                    } else if (rawText.contains("拍照") || rawText.equals("我要照片啊")) {
                        replyText = "小言没理解，您可以试试说,拍照";
                    } else if (rawText.contains("怎么放行李")) {
                        replyText = "取决于您的行李箱";
                    } else if (rawText.contains("你刚刚怎么不走了")) {
                        replyText = "小言累了";
                    } else if (!rawText.contains("发微信视频") &&
                            !rawText.contains("发视频给") &&
                            !rawText.contains("视频给") && !rawText.contains("我要视频")) {
                        // For any text that is not a video request, replyText ends empty unless a
                        // WeChat-open request is accepted. An accepted request closes the dialog,
                        // resets and returns without speaking.
                        if ((rawText.contains("开微信起来") || rawText.equals("读消息"))
                                && VoiceUtils.isOpenWeChatAllowed(VoiceUtils.canHandleCommand(TMapApplication.getAppContext(), "打开微信"))) {
                            BusUtils.post("closeDialogAsr");
                            VoiceUtils.resetVoice();
                            return;
                        }
                        replyText = "";
                    }

                    // An empty reply means no keyword matched. With no pendingText, the input view
                    // is closed and enquire_tips is posted with 3 for texts mentioning 微信 and 23
                    // otherwise, returning before resetVoice. With pendingText, that text is
                    // spoken instead.
                    if (!TextUtils.isEmpty(replyText)) {
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(replyText, "finish_bad_feedback", false);
                    } else {
                        //判断是否正在语音转写
                        if (TextUtils.isEmpty(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText)) {
                            if (rawText.contains("微信")) {
                                BusUtils.post("closeAllDialog", "inputView");
                                BusUtils.post("enquire_tips", 3);
                                return;
                            }
                            BusUtils.post("closeAllDialog", "inputView");
                            BusUtils.post("enquire_tips", 23);
                            return;
                        }
                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText, "finish_bad_feedback", false);
                    }
                } else {
                    //判断是否正在语音转写
                    if (TextUtils.isEmpty(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText)) {
                        // Reached when TextUtils.isEmpty(rawText) is true. For an empty string the
                        // contains tests cannot match, so this path posts closeAllDialog and
                        // enquire_tips 23 unless pendingText holds text, which is spoken instead.
                        if (rawText.contains("微信")) {
                            BusUtils.post("closeAllDialog", "inputView");
                            BusUtils.post("enquire_tips", 3);
                            return;
                        }
                        if (rawText.contains("电话")) {
                            BusUtils.post("closeAllDialog", "inputView");
                            BusUtils.post("openTel", true);
                            return;
                        }
                        BusUtils.post("closeAllDialog", "inputView");
                        BusUtils.post("enquire_tips", 23);
                        return;
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText, "finish_bad_feedback", false);
                }
                VoiceUtils.resetVoice();
                break;
            case VOICE_STATE_WAYPOINT_LIST:
            case VOICE_STATE_PASSBY_LIST:
                // Same one-retry rule as state 36865 in handleBadFeedback, sharing the same
                // selectRetryCount.
                if (GlobalState.selectRetryCount > 0) {
                    BusUtils.post("closeDialogAsr");
                    VoiceUtils.resetVoice();
                    break;
                }
                TtsManager.getInstance(TMapApplication.getAppContext()).play("请问您要选择第几个", false);
                GlobalState.selectRetryCount++;
                break;
            default:
                // States without their own case also set resumeMusicAfterTts. If pendingText holds
                // text, they speak it and reset; otherwise they close the input view, post
                // enquire_tips 23 and return.
                GlobalState.resumeMusicAfterTts = true;
                //判断是否正在语音转写
                if (!TextUtils.isEmpty(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(XfyVoiceManager.getInstance(TMapApplication.getAppContext()).pendingText, "finish_bad_feedback", false);
                    VoiceUtils.resetVoice();
                    break;
                }
                BusUtils.post("closeAllDialog", "inputView");
                BusUtils.post("enquire_tips", 23);
                return;
        }
    }

    //share的回复整理
    private void handleShare(String fallbackText, String rawText) {
        // Takes the recipient after the first "给", or after "分享" when there is no "给", and hands
        // it to the "share" handler as "share_photo". String.split drops trailing empty pieces, so
        // "分享给" yields one piece and an empty recipient. "分享给车队" yields "车队", and a text with two
        // markers keeps only the part between them.
        VoiceHandler handler = currHandlerAll.get("share");
        if (rawText.contains("给") || rawText.contains("分享")) {
            String[] splitsRaw;
            String splitFirst = "";
            if (rawText.contains("给")) {
                splitsRaw = rawText.split("给");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            } else {
                splitsRaw = rawText.split("分享");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            }
            handler.handleVoiceState("share_photo", splitFirst, rawText);
        } else {
            handler.handleVoiceState("share_photo", rawText, rawText);
        }
    }

    //JoinGroup的回复整理
    private void handleJoinGroup(String fallbackText, String rawText) {
        // Passes the whole text as both arguments; group joins do no splitting.
        VoiceHandler handler = currHandlerAll.get("group");
        handler.handleVoiceState("join_group", rawText, rawText);

    }

    //PTP的回复整理
    private void handlePtp(String fallbackText, String rawText) {

        // Only texts containing 语音通话给 or 语音电话给 are cut at the first "给"; for example, "语音通话给车队"
        // gives "车队". Any other text goes to the "ptp" handler whole.
        VoiceHandler handler = currHandlerAll.get("ptp");
        if (rawText.contains("语音通话给") || rawText.contains("语音电话给")) {
            String[] splitsRaw = rawText.split("给");
            String splitFirst = "";
            if (rawText.contains("给")) {
                splitsRaw = rawText.split("给");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            }
            handler.handleVoiceState("QUERY", splitFirst, rawText);
        } else {
            handler.handleVoiceState("QUERY", rawText, rawText);
        }
    }

    //ChangeChat的回复整理
    private void handleChangeChat(String fallbackText, String rawText) {

        // Cuts the target after the first marker present, tried in the order 到, 倒, 道, then 天.
        // "切换聊天到车队" gives "车队". Plain "切换聊天" splits on 天 into a single piece and passes an empty
        // target, while the untouched rawText goes as the third argument.
        VoiceHandler handler = currHandlerAll.get("change");
        if (rawText.contains("切换聊天")) {
            String[] splitsRaw;
            String splitFirst = "";
            if (rawText.contains("到")) {
                splitsRaw = rawText.split("到");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            } else if (rawText.contains("倒")) {
                splitsRaw = rawText.split("倒");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            } else if (rawText.contains("道")) {
                splitsRaw = rawText.split("道");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            } else {
                splitsRaw = rawText.split("天");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                }
            }

            handler.handleVoiceState("change_chat", splitFirst, rawText);
        } else {
            handler.handleVoiceState("change_chat", rawText, rawText);
        }
    }

    //Talkie 的回复整理
    private void handleTalkie(String fallbackText, String rawText) {
        // Tries 对讲模式 before 对讲, so the longer phrase is cut after 式 rather than after 讲; "对讲模式车队"
        // gives "车队". The 兑奖 branch cuts after 奖 the same way, and any other text is passed whole.
        VoiceHandler handler = currHandlerAll.get("talkie");
        if (rawText.contains("对讲模式")) {
            String[] splitsRaw;
            String splitFirst = "";
            splitsRaw = rawText.split("式");
            if (splitsRaw.length > 1) {
                splitFirst = splitsRaw[1];
                LogUtils.e("splitsRaw->" + splitFirst);
            }
            handler.handleVoiceState("inquire_talk", splitFirst, rawText);
        } else if (rawText.contains("对讲")) {
            String[] splitsRaw;
            String splitFirst = "";
            splitsRaw = rawText.split("讲");
            if (splitsRaw.length > 1) {
                splitFirst = splitsRaw[1];
                LogUtils.e("splitsRaw->" + splitFirst);
            }
            LogUtils.e("splitsRaw->" + splitFirst);
            handler.handleVoiceState("inquire_talk", splitFirst, rawText);
        } else if (rawText.contains("兑奖")) {
            String[] splitsRaw;
            String splitFirst = "";
            splitsRaw = rawText.split("奖");
            if (splitsRaw.length > 1) {
                splitFirst = splitsRaw[1];
                LogUtils.e("splitsRaw->" + splitFirst);
            }
            handler.handleVoiceState("inquire_talk", splitFirst, rawText);
        } else {
            handler.handleVoiceState("inquire_talk", rawText, rawText);
        }
    }

    //搜索音乐等内容的整理
    public void searchMusic(String fallbackText, String rawText) {
        // Public entry shared by judgeMixedIntent and the music states. For 我想听 or 我要听, the song
        // is the piece after the first 听: "我想听晴天" gives "晴天". "我想听听海" splits into "我想", "" and
        // "海", so an empty string is passed.
        VoiceHandler handler = currHandlerAll.get("music");
        if (rawText.contains("我想听")
                || rawText.contains("我要听")
        ) {
            String[] splitsRaw = rawText.split("听");
            String splitFirst = "";
            if (splitsRaw.length > 1) {
                splitFirst = splitsRaw[1];
                LogUtils.e("splitsRaw->" + splitFirst);
            }
            handler.handleVoiceState("SEARCH_MUSIC", splitFirst, rawText);
        } else {
            handler.handleVoiceState("SEARCH_MUSIC", rawText, rawText);
        }
    }

    //综合类内容的整理
    private void judgeMixedIntent(String fallbackText, String rawText) {
        // Resets navRouteType to 0 on every call; only the nearby branch below sets it to 1.
        GlobalState.navRouteType = 0;
        // Texts of four or more characters go through the keyword chain. Shorter ones are checked
        // only for 去; for example, "去机场" (3 characters) navigates to "机场", and anything else is
        // treated as not understood.
        if (rawText.length() > 3) {
            // The chain's order resolves overlaps. Voice-message and voice-call phrases are tested
            // before the plain phone test, which would otherwise catch "语音电话给…" through "电话".
            // Waypoint and along-route phrases come before the 去 test, so "先去加油站" becomes a
            // waypoint rather than a destination.
            if (rawText.contains("语音消息给")) {
                VoiceHandler handler = currHandlerAll.get("voicemsg");
                String[] splitsRaw;
                String splitFirst = "";

                if (rawText.contains("给")) {
                    splitsRaw = rawText.split("给");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                        LogUtils.e("splitsRaw->" + splitFirst);
                    }
                }

                // An empty recipient, as when the text ends in 语音消息给, gets a not-understood reply
                // instead of reaching the handler.
                if (TextUtils.isEmpty(splitFirst)) {
                    handleBadFeedbackOption(rawText, fallbackText);
                } else {
                    handler.handleVoiceState("QUERY", splitFirst, rawText);
                }

            } else if (rawText.contains("语音通话给") || rawText.contains("语音电话给")) {
                // Unlike the phone branch below, this branch passes an empty target on to the
                // "ptp" handler.
                VoiceHandler handler = currHandlerAll.get("ptp");
                String[] splitsRaw = rawText.split("给");
                String splitFirst = "";
                if (rawText.contains("给")) {
                    splitsRaw = rawText.split("给");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                        LogUtils.e("splitsRaw->" + splitFirst);
                    }
                } else {
                    splitsRaw = rawText.split("话");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                    }
                }
                handler.handleVoiceState("QUERY", splitFirst, rawText);
            } else if (rawText.contains("打电话") || rawText.contains("电话")
                    || rawText.contains("打给")
            ) {
                VoiceHandler handler = currHandlerAll.get("telephone");
                String[] splitsRaw;
                String splitFirst = "";

                // The phone target is the piece after the first 给, or after the first 话 when there
                // is no 给. "打电话给客服" gives "客服", and "电话客服" also gives "客服".
                if (rawText.contains("给")) {
                    splitsRaw = rawText.split("给");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                        LogUtils.e("splitsRaw->" + splitFirst);
                    }
                } else {
                    splitsRaw = rawText.split("话");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                    }
                }

                // An empty target, as with "打个电话", which ends in 话, becomes a not-understood
                // reply.
                if (TextUtils.isEmpty(splitFirst)) {
                    handleBadFeedbackOption(rawText, fallbackText);
                } else {
                    handler.handleVoiceState("PHONE_CALL", splitFirst, rawText);
                }
            } else if (rawText.contains("先去")
                    || rawText.contains("途径")
                    || rawText.contains("途经")
            ) {
                // Passes an empty fallback, so judgeWayPoint and passByMatch hand "" on to
                // handleBadFeedbackOption when navigation is not in front.
                judgeWayPoint("", rawText);
            } else if (rawText.contains("沿途搜")
                    || rawText.contains("顺路找")
                    || rawText.contains("沿途找")
                    || rawText.contains("顺路搜")
                    || rawText.contains("一路找")
                    || rawText.contains("沿路找")
                    || rawText.contains("沿路搜")
            ) {
                passByMatch("", rawText);
            } else if (rawText.contains("附近的") || rawText.contains("附近") || rawText.contains("导航去附近") || rawText.contains("导航去附近的") || rawText.contains("导航到附近的")) {
                VoiceHandler handler = currHandlerAll.get("map");
                String[] splitsRaw;
                // Longer markers are tested first so the place excludes them: "导航去附近的加油站" splits
                // on 导航去附近的 into "" and "加油站". The place is stored in navDestinationName, with
                // navRouteType 1, before the search starts. With nothing after the marker, the
                // reply is not understood.
                if (rawText.contains("导航去附近的")) {
                    splitsRaw = rawText.split("导航去附近的");
                } else if (rawText.contains("导航去附近")) {
                    splitsRaw = rawText.split("导航去附近");
                } else if (rawText.contains("导航到附近的")) {
                    splitsRaw = rawText.split("导航到附近的");
                } else if (rawText.contains("附近的")) {
                    splitsRaw = rawText.split("附近的");
                } else {
                    splitsRaw = rawText.split("附近");
                }
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    GlobalState.navDestinationName = splitFirst;
                    GlobalState.navRouteType = 1;
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (rawText.contains("导航去") ||
                    rawText.contains("去") ||
                    rawText.contains("我要去") ||
                    rawText.contains("怎么去") ||
                    rawText.contains("我想去")
            ) {

                VoiceHandler handler = currHandlerAll.get("map");
                // Any text containing 去 takes this branch, and the destination is the piece after
                // the first 去. "我要去火车站" gives "火车站"; "我们一起去" has nothing after it and is not
                // understood.
                String[] splitsRaw = rawText.split("去");
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.i("judgeCallPhone address -> " + splitFirst);
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (rawText.contains("导航到")) {

                VoiceHandler handler = currHandlerAll.get("map");
                // Reached only by texts that contain 导航到 but no 去. The cut is at the first 到, so
                // "导航到机场" gives "机场".
                String[] splitsRaw = rawText.split("到");
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.i("judgeCallPhone address -> " + splitFirst);
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (rawText.contains("导航")) {

                VoiceHandler handler = currHandlerAll.get("map");
                // The remaining 导航 texts use what follows 导航; for example, "导航火车站" gives "火车站".
                String[] splitsRaw = rawText.split("导航");
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.i("judgeCallPhone address -> " + splitFirst);
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (rawText.contains("我想听")
                    || rawText.contains("我要听")
            ) {
                // Tested after the navigation branches, so a music request that also contains 去 or
                // 导航 is routed as navigation.
                searchMusic(fallbackText, rawText);
            } else if (rawText.contains("目的地分享给")) {
                // Writes the shared fallbackText field before delegating; the next two branches do
                // the same.
                this.fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                handleShare(this.fallbackText, rawText);
            } else if (rawText.contains("分享目的地给")) {
                this.fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                handleShare(this.fallbackText, rawText);
            } else if (rawText.contains("切换聊天")) {
                this.fallbackText = VoiceTextConfig.instance.getVcChangeChat();
                handleChangeChat(this.fallbackText, rawText);
            } else if (rawText.contains("发微信")) {
                LogManager.errorTagged("HandlerManager", "splitFirst============111111=" + rawText);
                VoiceHandler handler = currHandlerAll.get("weixin");
                String splitFirst;
                // Only the 发微信给 prefix yields a recipient, taken as everything after its four
                // characters; "发微信给车队" gives "车队". The "weixin" handler receives that name as its
                // third argument, with an empty second one.
                if (rawText.startsWith("发微信给")) {
                    splitFirst = rawText.substring(4, rawText.length());
                    LogManager.errorTagged("HandlerManager", "splitFirst============4444" + splitFirst + "       ");
                } else {
                    splitFirst = "";
                }
                LogManager.errorTagged("HandlerManager", "splitFirst============4444" + splitFirst + "       ");
                // An empty recipient stops any TTS in progress, speaks a usage hint and resets the
                // voice session.
                if (!splitFirst.equals("")) {
                    handler.handleVoiceState("SEND", "", splitFirst);
                } else {
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("试试说发微信给可可", "finish_bad_feedback", false);
                    VoiceUtils.resetVoice();
                }
            } else if (rawText.contains("播放")) {
                LogManager.errorTagged(tag, "播放新闻---没有找到结果，即将为你播放推荐内容");
                // A play request that matched nothing above gets a spoken notice with utterance id
                // "recommended_songs"; no reset follows here.
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("没有找到结果，即将为你播放推荐内容", "recommended_songs", false);
            } else {
                handleBadFeedbackOption(rawText, fallbackText);
            }
        } else if (rawText.contains("去")) {
            // Short texts reach navigation only through 去, with the same cut after the first 去.
            VoiceHandler handler = currHandlerAll.get("map");
            String[] splitsRaw = rawText.split("去");
            String splitFirst = "";
            if (splitsRaw.length > 1) {
                splitFirst = splitsRaw[1];
                LogUtils.i("judgeCallPhone address -> " + splitFirst);
                VoiceUtils.searchAndNavigate(splitFirst);
            } else {
                handleBadFeedbackOption(rawText, fallbackText);
            }
        } else {
            handleBadFeedbackOption(rawText, fallbackText);
        }
    }

    /**
     * Only the 发语音消息给 phrase is cut, at the first 给; "发语音消息给车队" gives "车队". Other texts go to the
     * "voicemsg" handler whole.
     */
    private void judgeVoiceMsg(String fallbackText, String rawText) {
        VoiceHandler handler = currHandlerAll.get("voicemsg");

        if (rawText.contains("发语音消息给")) {

            String[] splitsRaw = rawText.split("给");
            String splitFirst = "";
            if (rawText.contains("给")) {
                splitsRaw = rawText.split("给");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            }
            handler.handleVoiceState("QUERY", splitFirst, rawText);
        } else {
            handler.handleVoiceState("QUERY", rawText, rawText);
        }
    }

    /**
     * Needs isNaviFront, otherwise the text is not understood. The length test applies only
     * to 先去, because && binds tighter than ||. An empty split falls back to the whole text. For
     * example, "途经服务区" gives "服务区".
     */
    private void judgeWayPoint(String fallbackText, String rawText) {
        LogManager.errorTagged(tag, "=====judgeWayPoint====" + rawText + "   " + GlobalState.isNaviFront);

        if (GlobalState.isNaviFront) {
            VoiceHandler handler = currHandlerAll.get("navigate_instruction");
            if ((rawText.length() > 3 && rawText.contains("先去"))
                    || rawText.contains("途径")
                    || rawText.contains("途经")
            ) {
                String[] splitsRaw;


                String splitFirst = "";
                // Markers are tried in the order 先去, 途径, 途经, and each cuts at its first
                // occurrence.
                if (rawText.contains("先去")) {
                    splitsRaw = rawText.split("先去");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                        LogUtils.e("splitsRaw->" + splitFirst);
                    }
                } else if (rawText.contains("途径")) {
                    splitsRaw = rawText.split("途径");

                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                    }
                } else if (rawText.contains("途经")) {
                    splitsRaw = rawText.split("途经");

                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                    }
                }

                handler.handleVoiceState("ADD_PASSBY", TextUtils.isEmpty(splitFirst) ? rawText : splitFirst, rawText);
            } else {
                handler.handleVoiceState("ADD_PASSBY", rawText, rawText);
            }
        } else {
            handleBadFeedbackOption(rawText, fallbackText);
        }

    }

    /**
     * Along-route search, accepted only while navigation is in front; otherwise the text gets a
     * not-understood reply with the given fallback. Six marker phrases trigger a cut. A text
     * shorter than four characters, or one using 一路找, goes whole to the "way" handler.
     */
    private void passByMatch(String fallbackText, String rawText) {
        LogManager.errorTagged(tag, "=====judgePassBy====" + rawText + "   " + GlobalState.isNaviFront);
        if (GlobalState.isNaviFront) {
            VoiceHandler handler = currHandlerAll.get("way");
            if (rawText.length() > 3 && (rawText.contains("沿途搜")
                    || rawText.contains("顺路找")
                    || rawText.contains("沿途找")
                    || rawText.contains("顺路搜")
                    || rawText.contains("沿路找")
                    || rawText.contains("沿路搜"))
            ) {
                String[] splitsRaw;

                String splitFirst = "";
                // Cuts after the first 搜 if there is one, otherwise after the first 找; "沿途搜加油站"
                // gives "加油站". An empty cut falls back to the whole text.
                if (rawText.contains("搜")) {
                    splitsRaw = rawText.split("搜");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                        LogUtils.e("splitsRaw->" + splitFirst);
                    }
                } else {
                    splitsRaw = rawText.split("找");
                    if (splitsRaw.length > 1) {
                        splitFirst = splitsRaw[1];
                    }
                }

                handler.handleVoiceState("way_PASSBY", TextUtils.isEmpty(splitFirst) ? rawText : splitFirst, rawText);
            } else {
                handler.handleVoiceState("way_PASSBY", rawText, rawText);
            }
        } else {
            handleBadFeedbackOption(rawText, fallbackText);
        }
    }

    /**
     * Because && binds tighter than ||, the length test limits only 打电话, and any text with 电话 or
     * 打给 is cut. The target follows the first 给, else the first 话. "打电话" splits into "打电" alone,
     * so the whole text is passed; "电话客服" gives "客服".
     */
    private void judgePhoneCall(String fallbackText, String rawText) {
        VoiceHandler handler = currHandlerAll.get("telephone");
        if ((rawText.length() > 3 && rawText.contains("打电话"))
                || rawText.contains("电话")
                || rawText.contains("打给")
        ) {
            String[] splitsRaw;

            String splitFirst = "";
            if (rawText.contains("给")) {
                splitsRaw = rawText.split("给");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            } else {
                splitsRaw = rawText.split("话");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                }
            }

            handler.handleVoiceState("PHONE_CALL", TextUtils.isEmpty(splitFirst) ? rawText : splitFirst, rawText);
        } else {

            handler.handleVoiceState("PHONE_CALL", rawText, rawText);
        }
    }

    /**
     * Destination parsing for the navigation scene. Empty or one-character texts are not
     * understood. The marker chain matches the navigation part of judgeMixedIntent. A text with no
     * marker is used whole as the destination only in MAIN_NAVI, so "火车站" there searches for
     * "火车站".
     */
    private void judgeMapNavi(String fallbackText, String rawText) {
        if (rawText.length() >= 2) {
            if (rawText.contains("导航去") ||
                    rawText.contains("去") ||
                    rawText.contains("我要去") ||
                    rawText.contains("怎么去") ||
                    rawText.contains("我想去")
            ) {

                VoiceHandler handler = currHandlerAll.get("map");
                String[] splitsRaw = rawText.split("去");
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.i("judgeCallPhone address -> " + splitFirst);
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (rawText.contains("导航到")) {

                VoiceHandler handler = currHandlerAll.get("map");
                String[] splitsRaw = rawText.split("到");
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.i("judgeCallPhone address -> " + splitFirst);
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (rawText.contains("导航")) {

                VoiceHandler handler = currHandlerAll.get("map");
                String[] splitsRaw = rawText.split("导航");
                String splitFirst = "";
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.i("judgeCallPhone address -> " + splitFirst);
                    VoiceUtils.searchAndNavigate(splitFirst);
                } else {
                    handleBadFeedbackOption(rawText, fallbackText);
                }
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_NAVI) {
                VoiceHandler handler = currHandlerAll.get("map");
                VoiceUtils.searchAndNavigate(rawText);

            } else {
                handleBadFeedbackOption(rawText, fallbackText);
            }
        } else {
            handleBadFeedbackOption(rawText, fallbackText);
        }

    }

    //搜索地址等逻辑匹配
    public void searchAddress(String isUploadDataForSearch, String emotionalType) {
        // Looks up "search_address" and passes isUploadDataForSearch as the first argument and
        // emotionalType as both the second and the third.
        VoiceHandler handler = currHandlerAll.get("search_address");
        handler.handleVoiceState(isUploadDataForSearch, emotionalType, emotionalType);
    }

    //目的地分享的回复整理
    private void handleDistShare(String fallbackText, String rawText) {

        // Same recipient cut as handleShare, first after 给 and else after 分享, but sent to the
        // "dist_share" handler as "share_dist".
        VoiceHandler handler = currHandlerAll.get("dist_share");
        if (rawText.contains("给") || rawText.contains("分享")) {
            String[] splitsRaw;
            String splitFirst = "";
            if (rawText.contains("给")) {
                splitsRaw = rawText.split("给");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            } else {
                splitsRaw = rawText.split("分享");
                if (splitsRaw.length > 1) {
                    splitFirst = splitsRaw[1];
                    LogUtils.e("splitsRaw->" + splitFirst);
                }
            }
            handler.handleVoiceState("share_dist", splitFirst, rawText);
        } else {
            handler.handleVoiceState("share_dist", rawText, rawText);
        }
    }

    //weixin的回复整理
    private void handleWeixin(String fallbackText, String rawText) {
        // Splits a WeChat request into two parts and sends them to the "weixin" handler as SEND,
        // with strDstName second and splitFirst third. Texts without 发微信 go whole as the third
        // argument, with an empty second one.
        VoiceHandler handler = currHandlerAll.get("weixin");
        if (rawText.contains("发微信")) {
            LogManager.errorTagged(tag, "splitFirst============111111=" + rawText);
            String splitFirst = "";
            String strDstName = "";
            if (rawText.startsWith("发微信给")) {
                splitFirst = rawText.substring(4, rawText.length());
                if (splitFirst.contains("说") || splitFirst.contains("讲")) {
                    // The pattern is a character class, so it splits at any 说, 讲 or | character.
                    // The first piece becomes splitFirst and the last becomes strDstName: "车队说马上到"
                    // gives "车队" and "马上到".
                    String[] splitsRaw0 = TextUtils.split(splitFirst, Pattern.compile("[说|讲]"));
                    splitFirst = splitsRaw0[0];
                    strDstName = splitsRaw0[splitsRaw0.length - 1];

                }
                LogManager.errorTagged(tag, "splitFirst============4444" + splitFirst + "       " + strDstName);
            } else {
                // Handles texts where 发微信 is not at the start. The part after it, minus one
                // leading 说 or 讲, becomes strDstName, and the part before it is cut on a character
                // class. "跟车队发微信说你好" gives strDstName "你好" and splitFirst "车队".
                String[] splitFirsts = rawText.split("发微信");
                LogManager.errorTagged(tag, "splitFirst============666" + Arrays.toString(splitFirsts));
                if (splitFirsts.length > 1) {
                    strDstName = splitFirsts[1];
                    if (strDstName.startsWith("说") || strDstName.startsWith("讲")) {
                        strDstName = strDstName.substring(1, strDstName.length());
                    }
                    // The bracketed list is one character class, so the multi-character words
                    // inside it act as single characters: any 跟, 和, 与, 要, 给, 同, 我 or | splits.
                    // splitFirst is the last piece; for example, "我要跟车队" ends in "车队".
                    String[] splitsRaw = TextUtils.split(splitFirsts[0], Pattern.compile("[跟|和|与|要|给|同|我要跟|我要和|我要|我要和|我要给|我要同]"));
                    splitFirst = splitsRaw.length > 0 ? splitsRaw[splitsRaw.length - 1] : "";
                    LogManager.errorTagged(tag, "splitFirst============55555" + Arrays.toString(splitsRaw));

                } else {
                    //没有分出内容时直接取第0个值
                    LogManager.errorTagged(tag, "splitFirst============77777");
                    // When nothing follows 发微信, the text before it is cut the same way and
                    // strDstName stays empty. Android's TextUtils.split returns an empty array for
                    // an empty string, which the length check handles.
                    String[] splitsRaw = TextUtils.split(splitFirsts.length > 0 ? splitFirsts[0] : "", Pattern.compile("[跟|和|与|要|给|同|我要跟|我要和|我要|我要和|我要给|我要同]"));
                    splitFirst = splitsRaw.length > 0 ? splitsRaw[splitsRaw.length - 1] : "";
                }
                LogManager.errorTagged(tag, "splitFirst============222222");
            }
            LogManager.errorTagged(tag, "splitFirst============4444" + splitFirst + "       " + strDstName);
            handler.handleVoiceState("SEND", strDstName, splitFirst);


        } else {
            handler.handleVoiceState("SEND", "", rawText);
        }
    }

    /**
     * 上报未识别的语音文本
     *
     * @param voice
     */
    private void uploadUnrecognized(String voice) {

        // Sends the text with tag "Unrecognized" only for a logged-in user. The request's outcome
        // is ignored, since all three callbacks are empty.
        if (!UserPrefs.isLogin()) return;
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(voice, "Unrecognized"), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onError(int errorCode) {

            }

            @Override
            public void onFault(String errorMsg) {

            }

            @Override
            public void onSuccess(String bean) {
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Routes text that no NLU domain handled, choosing by voiceState. Most branches set
     * fallbackText first. The 57345/57617 and 61441 branches do not, so they reuse whatever value
     * the field last held.
     */
    public void judgeFeedback(String rawText) {
        LogUtils.i("judgeFeedback  Constants.VOICE_STATE-->" + GlobalState.voiceState + "   rawResult-》" + rawText);
        // rawText must be non-null, because this log line reads its length before any branch.
        LogUtils.e("rawResult size->" + rawText.length());
        switch (GlobalState.voiceState) {
            case VOICE_STATE_SEARCH_ADDRESS_LIST:
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_WAYPOINT_LIST:
            case VOICE_STATE_PASSBY_LIST:
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_CHANGE_LIST:
                // List states go to handleBadFeedback, which treats short text as a pick on the
                // shown list.
                handleBadFeedback(rawText);
                break;
            case VOICE_STATE_WAKE_ON:
                // The home state sets the generic fallback and parses free text with the keyword
                // chain in judgeMixedIntent.
                fallbackText = VoiceTextConfig.instance.getHomeNegtFb1();
                judgeMixedIntent(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_NAVI:
                fallbackText = VoiceTextConfig.instance.getSceneNegtFbDtn();
                judgeMapNavi(fallbackText, rawText);
                break;
            case VOICE_STATE_POI_LIST_EXPEND:
                // The expanded POI list only repeats the stored ttsTipText; the spoken text is not
                // parsed.
                TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.ttsTipText, false);
                break;
            case VOICE_STATE_MAIN_TEL:
                fallbackText = VoiceTextConfig.instance.getSceneNegtFb3();
                judgePhoneCall(fallbackText, rawText);
                break;
            case VOICE_STATE_TEL_LIST_ZERO:
                // The phone scene and its empty-result state both parse with judgePhoneCall and
                // differ only in the fallback.
                fallbackText = VoiceTextConfig.instance.getVcUcRe();
                judgePhoneCall(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_PTP:
            case VOICE_STATE_PTP_LIST_ZERO:
                LogUtils.i("judgeFeedback MAIN_PTP Constants.VOICE_STATE-->" + GlobalState.voiceState);
                fallbackText = VoiceTextConfig.instance.getSceneNegtFb3();
                handlePtp(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_VMSG:
            case VOICE_STATE_VMSG_LIST_ZERO:
            case 61953:
                LogUtils.i("judgeFeedback MAIN_VMSG Constants.VOICE_STATE-->" + GlobalState.voiceState);
                // Dialogs are closed with "switchIntent" before the voice-message parser runs.
                BusUtils.post("closeAllDialog", "switchIntent");
                fallbackText = VoiceTextConfig.instance.getSceneNegtFb3();
                judgeVoiceMsg(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_WAYPOINT:
            case VOICE_STATE_WAYPOINT_LIST_ZERO:
                fallbackText = VoiceTextConfig.instance.getSceneNegtFbDtn();
                judgeWayPoint(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_SHARE:
            case VOICE_STATE_SHARE_LIST_ZERO:
                fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                handleShare(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_MUSIC:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                // The music fallback is a literal string, not a VoiceTextConfig entry.
                fallbackText = "未找到相关资源，换个节目试试";
                searchMusic(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_GROUP:
                fallbackText = VoiceTextConfig.instance.getMainGroup();
                handleJoinGroup(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST_ZERO:
                handleChangeChat(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_WECHAT:
                handleWeixin(fallbackText, rawText);
                break;
            default:
                LogUtils.i("judgeFeedback 555 Constants.VOICE_STATE-->" + GlobalState.voiceState);
                fallbackText = VoiceTextConfig.instance.getHomeNegtFb1();
                // Any other state answers with the home fallback through handleBadFeedbackOption,
                // whose own switch chooses the reply.
                handleBadFeedbackOption(rawText, fallbackText);
                break;

        }
    }

    /**
     * Routes one NLU domain result. In list and selection states it first tries to read a list
     * pick from the slots. Then the handler registered under domain is looked up, and voiceState
     * decides how it is called. Branches that test nluDomainResult.domain use the result's own
     * field, while the handler comes from the domain argument; handleNluResults passes the same
     * value for both.
     */
    public void dispatchDomain(String domain,
                               NluResult.NluDomainResult nluDomainResult, String rawText) {
        if (GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST ||
                GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                GlobalState.voiceState == VOICE_STATE_VMSG_LIST ||
                GlobalState.voiceState == VOICE_STATE_PASSBY_LIST ||
                GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                GlobalState.voiceState == VOICE_STATE_GROUP_LIST ||
                GlobalState.voiceState == VOICE_STATE_MAIN_GROUP ||
                GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                GlobalState.voiceState == VOICE_STATE_POI_LIST) {
            if (domain.equalsIgnoreCase("movie")) {
                // Reads the first entry of the user_select slot. For example, a norm of
                // "num2" is posted as "2". A missing slot or a null norm skips the post and continues.
                List<NluResult.NluDomainResult.NluSlot> slotsExpr = nluDomainResult.getSlots().get("user_select");
                String norm = slotsExpr != null && !slotsExpr.isEmpty() ? slotsExpr.get(0).getNorm() : null;
                if (norm != null) {
                    norm = norm.replace("num", "");
                    LogUtils.i("还没有对应的handler去处理2！" + nluDomainResult.getSlots() + "    norm=" + norm);
                    BusUtils.post("which", norm);
                    return;
                }
            } else if (domain.equalsIgnoreCase("instruction")) {
                // A true result from handleUserIndex means a pick was posted; otherwise the domain
                // goes on to the state switch below.
                if (handleUserIndex(nluDomainResult)) return;
            } else if (domain.equalsIgnoreCase("contact") &&
                    nluDomainResult.getIntent().equalsIgnoreCase("SEARCH_CONTACT")) {
                if (handleUserIndex(nluDomainResult)) return;
            } else {
                // Other domains in the group or share selection state go straight to those parsers
                // and skip the state switch.
                if (GlobalState.voiceState == VOICE_STATE_MAIN_GROUP) {
                    fallbackText = VoiceTextConfig.instance.getMainGroup();
                    handleJoinGroup(fallbackText, rawText);
                    return;
                }
                if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                    handleShare(fallbackText, rawText);
                    return;
                }
            }
        }
        LogManager.errorTagged(tag, "judgeFeedback 666 Constants.VOICE_STATE-->" + GlobalState.voiceState);
        // Null when no handler is registered under domain. In WAKE_ON the NullPointerException
        // from calling it is caught and answered as not understood.
        VoiceHandler handler = currHandlerAll.get(domain);
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                // Any exception from the commute test or handleIntent, a missing handler included,
                // ends in handleBadFeedbackOption with an empty fallback.
                try {
                    // Phrases about going to or back to the workplace skip the handler and post
                    // "navi_to_company".
                    if (rawText.contains("回单位") || rawText.contains("回公司") || rawText.contains("去单位") || rawText.contains("去公司")) {
                        BusUtils.post("navi_to_company", "");
                        EventReporter.reportEvent("DH_TongQin");
                        return;
                    }
                    GlobalState.isRouteRecalculating = true;
                    LogUtils.i(tag, "判断所有逻辑");
                    handler.handleIntent(nluDomainResult, rawText);
                } catch (Exception e) {
                    LogUtils.i("judgeFeedback 666 error ->" + e);
                    handleBadFeedbackOption(rawText, "");
                }
                break;
            case VOICE_STATE_MAIN_NAVI:

                // In the navigation scene the whole text is searched and navigated to, whatever
                // the domain.
                if (nluDomainResult.domain.equalsIgnoreCase("map")) {
                    VoiceUtils.searchAndNavigate(rawText);
                    break;
                }
                VoiceHandler handler2 = currHandlerAll.get("map");
                VoiceUtils.searchAndNavigate(rawText);

                break;

            case VOICE_STATE_MAIN_TEL:
            case VOICE_STATE_TEL_LIST_ZERO:
                // Telephone, contact and person domains use their own handler's intent parsing.
                // Any other domain is treated as raw phone text by the "telephone" handler.
                if (nluDomainResult.domain.equalsIgnoreCase("telephone") ||
                        nluDomainResult.domain.equalsIgnoreCase("contact") ||
                        nluDomainResult.domain.equalsIgnoreCase("person")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    VoiceHandler handler1 = currHandlerAll.get("telephone");
                    handler1.handleVoiceState("PHONE_CALL", rawText, rawText);

                }
                break;
            case VOICE_STATE_MAIN_PTP:
            case VOICE_STATE_PTP_LIST_ZERO:
                // The PTP, talk, voice-message and music scenes ignore the domain result and parse
                // rawText with the text parsers, passing an empty fallback.
                handlePtp("", rawText);
                break;
            case VOICE_STATE_MAIN_TALK:
            case VOICE_STATE_TALK_LIST_ZERO:
                handleTalkie("", rawText);
                break;
            case VOICE_STATE_MAIN_VMSG:
            case VOICE_STATE_VMSG_LIST_ZERO:
                judgeVoiceMsg("", rawText);
                break;
            case VOICE_STATE_MAIN_WAYPOINT:
            case VOICE_STATE_WAYPOINT_LIST_ZERO:
                // Only navigate_instruction results are parsed by intent; other domains become an
                // ADD_PASSBY request with the whole text.
                if (nluDomainResult.domain.equalsIgnoreCase("navigate_instruction")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    VoiceHandler handlervv = currHandlerAll.get("navigate_instruction");
                    handlervv.handleVoiceState("ADD_PASSBY", rawText, rawText);

                }
                break;
            case VOICE_STATE_MAIN_SHARE:
            case VOICE_STATE_SHARE_LIST_ZERO:
                // The share and group scenes set fallbackText before calling the same parsers that
                // judgeFeedback uses.
                fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                handleShare(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_MUSIC:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                searchMusic("", rawText);
                break;
            case VOICE_STATE_MAIN_GROUP:
                fallbackText = VoiceTextConfig.instance.getMainGroup();
                handleJoinGroup(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST_ZERO:
            case VOICE_STATE_CHANGE_LIST:
                // CHANGE_LIST is handled here as well, reaching handleChangeChat when the
                // selection prelude did not return.
                handleChangeChat("", rawText);
                break;
            case VOICE_STATE_MAIN_WECHAT:
                if (nluDomainResult.domain.equalsIgnoreCase("weixin")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    // In the WeChat scene, a domain other than weixin sends the whole text as both
                    // SEND arguments.
                    VoiceHandler vh1 = currHandlerAll.get("weixin");
                    vh1.handleVoiceState("SEND", rawText, rawText);

                }
                break;
            default:
                // Any unlisted state is switched to WAKE_ON, and dialogs are closed, before the
                // domain handler runs, so the result is treated as a fresh command. Null arguments
                // return before the state changes.
                if (nluDomainResult == null || rawText == null) {
                    return;
                }
                GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                GlobalState.isRouteRecalculating = true;
                BusUtils.post("closeAllDialog", "switchIntent");
                LogUtils.i(tag, "判断所有逻辑默认");
                handler.handleIntent(nluDomainResult, rawText);
                break;
        }
    }

    /**
     * 讯飞结果的领域分发
     *
     * @param domain
     * @param nluDomainResult
     * @param rawText
     */
    public void dispatchXFDomain(String domain,
                                 NluResult.NluDomainResult nluDomainResult, String rawText) {
        // Variant of dispatchDomain. Its selection prelude also covers the 61953 state, MAIN_PTP
        // and SEARCH_ADDRESS_LIST. Share selection goes through the "share" handler instead of
        // handleShare, and WAKE_ON adds a navigation-record shortcut.
        LogManager.errorTagged(tag, "dispatchXF-------------domain=" + domain + " Constants.VOICE_STATE=" + GlobalState.voiceState + " rawResult=" + rawText);
        if (GlobalState.voiceState == VOICE_STATE_PTP_LIST ||
                GlobalState.voiceState == VOICE_STATE_WAYPOINT_LIST ||
                GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                GlobalState.voiceState == VOICE_STATE_TEL_LIST ||
                GlobalState.voiceState == VOICE_STATE_VMSG_LIST ||
                GlobalState.voiceState == VOICE_STATE_PASSBY_LIST ||
                GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                GlobalState.voiceState == VOICE_STATE_GROUP_LIST ||
                GlobalState.voiceState == VOICE_STATE_MAIN_GROUP ||
                GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                GlobalState.voiceState == 61953 ||
                GlobalState.voiceState == VOICE_STATE_MAIN_PTP ||
                GlobalState.voiceState == VOICE_STATE_SEARCH_ADDRESS_LIST) {
            // Same user_select pick as in dispatchDomain: the first norm, with "num" removed, is
            // posted as "which".
            if (domain.equalsIgnoreCase("movie")) {
                List<NluResult.NluDomainResult.NluSlot> slotsExpr = nluDomainResult.getSlots().get("user_select");
                String norm = slotsExpr != null && !slotsExpr.isEmpty() ? slotsExpr.get(0).getNorm() : null;
                if (norm != null) {
                    norm = norm.replace("num", "");
                    LogUtils.i("dispatchXF--还没有对应的handler去处理2！" + nluDomainResult.getSlots() + "    word=" + norm);
                    LogManager.errorTagged(tag, "dispatchXF--还没有对应的handler去处理2！" + nluDomainResult.getSlots() + ",word=" + norm);
                    BusUtils.post("which", norm);
                    return;
                }
            } else if (domain.equalsIgnoreCase("instruction")) {
                if (handleUserIndex(nluDomainResult)) return;
            } else if (domain.equalsIgnoreCase("contact") &&
                    nluDomainResult.getIntent().equalsIgnoreCase("SEARCH_CONTACT")) {
                if (handleUserIndex(nluDomainResult)) return;
            } else {
                if (GlobalState.voiceState == VOICE_STATE_MAIN_GROUP) {
                    fallbackText = VoiceTextConfig.instance.getMainGroup();
                    handleJoinGroup(fallbackText, rawText);
                    return;
                }
                if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                    // In share selection, share results are parsed by intent; anything else
                    // becomes a "share" request with the whole text.
                    if (nluDomainResult.domain.equalsIgnoreCase("share")) {
                        VoiceHandler vh1 = currHandlerAll.get("share");
                        vh1.handleIntent(nluDomainResult, rawText);
                    } else {
                        VoiceHandler vh1 = currHandlerAll.get("share");
                        vh1.handleVoiceState("share", rawText, rawText);
                    }
                    return;
                }
            }
        }
        LogManager.errorTagged(tag, "judgeFeedback 666 Constants.VOICE_STATE-->" + GlobalState.voiceState);
        VoiceHandler handler = currHandlerAll.get(domain);
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                try {
                    // Commute phrases post "navi_to_company". Navigation-record phrases open the
                    // address collection with payload 1, where dispatchNluResult uses 2 for saved
                    // addresses.
                    if (rawText.contains("回单位") || rawText.contains("回公司") || rawText.contains("去单位") || rawText.contains("去公司")) {
                        BusUtils.post("navi_to_company", "");
                        EventReporter.reportEvent("DH_TongQin");
                        return;
                    } else if (rawText.contains("查看导航记录") || rawText.contains("打开导航记录")) {
                        //打开导航记录
                        BusUtils.post("open_address_collection", 1);

                        return;
                    }
                    GlobalState.isRouteRecalculating = true;
                    handler.handleIntent(nluDomainResult, rawText);
                } catch (Exception e) {
                    LogUtils.i("judgeFeedback 666 error ->" + e);
                    handleBadFeedbackOption(rawText, "");
                }
                break;

            case VOICE_STATE_MAIN_NAVI:

                if (nluDomainResult.domain.equalsIgnoreCase("map")) {
                    VoiceUtils.searchAndNavigate(rawText);
                    break;
                }
                VoiceHandler handler2 = currHandlerAll.get("map");
                VoiceUtils.searchAndNavigate(rawText);

                break;

            case VOICE_STATE_MAIN_TEL:
            case VOICE_STATE_TEL_LIST_ZERO:
                if (nluDomainResult.domain.equalsIgnoreCase("telephone") ||
                        nluDomainResult.domain.equalsIgnoreCase("contact") ||
                        nluDomainResult.domain.equalsIgnoreCase("person")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    VoiceHandler handler1 = currHandlerAll.get("telephone");
                    handler1.handleVoiceState("PHONE_CALL", rawText, rawText);

                }
                break;
            case VOICE_STATE_MAIN_PTP:
            case VOICE_STATE_PTP_LIST_ZERO:
                handlePtp("", rawText);
                break;
            case VOICE_STATE_MAIN_TALK:
            case VOICE_STATE_TALK_LIST_ZERO:
                handleTalkie("", rawText);
                break;
            case VOICE_STATE_MAIN_VMSG:
            case VOICE_STATE_VMSG_LIST_ZERO:
                judgeVoiceMsg("", rawText);
                break;
            case VOICE_STATE_MAIN_WAYPOINT:
            case VOICE_STATE_WAYPOINT_LIST_ZERO:
                if (nluDomainResult.domain.equalsIgnoreCase("navigate_instruction")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    VoiceHandler handlervv = currHandlerAll.get("navigate_instruction");
                    handlervv.handleVoiceState("ADD_PASSBY", rawText, rawText);

                }
                break;
            case VOICE_STATE_MAIN_SHARE:
            case VOICE_STATE_SHARE_LIST_ZERO:
                fallbackText = VoiceTextConfig.instance.getNaviActionShareFb();
                // The handler looked up by the domain argument is used when the result's own
                // domain is share, so it depends on domain naming a registered handler.
                if (nluDomainResult.domain.equalsIgnoreCase("share")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    VoiceHandler vh1 = currHandlerAll.get("share");
                    vh1.handleVoiceState("share", rawText, rawText);

                }
                break;
            case VOICE_STATE_MAIN_MUSIC:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                searchMusic("", rawText);
                break;
            case VOICE_STATE_MAIN_GROUP:
                fallbackText = VoiceTextConfig.instance.getMainGroup();
                handleJoinGroup(fallbackText, rawText);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST_ZERO:
            case VOICE_STATE_CHANGE_LIST:
                handleChangeChat("", rawText);
                break;
            case VOICE_STATE_MAIN_WECHAT:
                if (nluDomainResult.domain.equalsIgnoreCase("weixin")) {
                    handler.handleIntent(nluDomainResult, rawText);
                } else {
                    VoiceHandler vh1 = currHandlerAll.get("weixin");
                    vh1.handleVoiceState("SEND", rawText, rawText);

                }
                break;
            default:
                if (nluDomainResult == null || rawText == null) {
                    return;
                }
                // As in dispatchDomain, unlisted states are reset to WAKE_ON and dialogs closed
                // before the handler runs.
                GlobalState.voiceState = VOICE_STATE_WAKE_ON;
                GlobalState.isRouteRecalculating = true;
                BusUtils.post("closeAllDialog", "switchIntent");
                handler.handleIntent(nluDomainResult, rawText);
                break;
        }
    }


    /**
     * Returns true after posting a pick when the first norm of the user_index slot has a part
     * before a dot: "2.5" posts "2". A norm without a dot returns false, and so does "3.", because
     * String.split drops the trailing empty piece; the caller then goes on. When the key is
     * present, its list must be non-empty, since get(0) is called.
     */
    private boolean handleUserIndex(NluResult.NluDomainResult nluDomainResult) {
        if (nluDomainResult.getSlots().containsKey("user_index")) {

            List<NluResult.NluDomainResult.NluSlot> slotsExpr = nluDomainResult.getSlots().get("user_index");
            String norm = slotsExpr.get(0).getNorm();
            if (norm != null && norm.contains(".")) {
                String[] numInd = norm.split("\\.");
                if (numInd != null && numInd.length > 1) {
                    norm = numInd[0];
                    LogUtils.i("还没有对应的handler去处理3！" + norm);

                    BusUtils.post("which", norm);
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Does nothing once clearHandlers() has set the map to null. Otherwise domain must have a
     * registered handler, and that handler receives a null result, so it has to work from the text
     * alone.
     */
    public void sendToHandler(String domain, String rawText) {
        if (currHandlerAll != null) {
            VoiceHandler handler = currHandlerAll.get(domain);
            handler.handleIntent(null, rawText);
        }
    }

    /**
     * Delegates straight to VoiceUtils.searchAndNavigate with the given address.
     */
    public void navigateTo(String address) {

        VoiceHandler handler = currHandlerAll.get("map");
        VoiceUtils.searchAndNavigate(address);

    }


    public static class NluResult {
        @SerializedName("appid")
        private int appId;
        @SerializedName("encoding")
        private String encoding;
        @SerializedName("err_no")
        private int errNo;
        @SerializedName("parsed_text")
        private String parsedText;
        @SerializedName("raw_text")
        private String rawText;
        /**
         * Candidate domain results in order; handleNluResults treats null and empty the same way.
         */
        @SerializedName("results")
        private List<NluDomainResult> results;

        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public int getErrNo() {
            return errNo;
        }

        public void setErrNo(int errNo) {
            this.errNo = errNo;
        }

        public String getParsedText() {
            return parsedText;
        }

        public void setParsedText(String parsedText) {
            this.parsedText = parsedText;
        }

        public String getRawText() {
            return rawText;
        }

        public void setRawText(String rawText) {
            this.rawText = rawText;
        }

        public List<NluDomainResult> getResults() {
            return results;
        }

        public void setResults(List<NluDomainResult> results) {
            this.results = results;
        }

        public static class NluDomainResult {
            @Override
            public String toString() {
                return "ResultsBean{" +
                        "mDomain='" + domain + '\'' +
                        ", mIntent='" + intent + '\'' +
                        ", mScore=" + score +
                        ", mSlots=" + slots +
                        ", phoneVoList=" + phoneVos +
                        '}';
            }

            @SerializedName("domain")
            private String domain;
            @SerializedName("intent")
            private String intent;
            @SerializedName("score")
            private double score;
            @SerializedName("slots")
            private Map<String, List<NluSlot>> slots;
            private List<PhoneVoBean> phoneVos;

            public List<PhoneVoBean> getPhoneVos() {
                return phoneVos;
            }

            public void setPhoneVos(List<PhoneVoBean> phoneVos) {
                this.phoneVos = phoneVos;
            }

            public String getDomain() {
                return domain;
            }

            public void setDomain(String domain) {
                this.domain = domain;
            }

            public String getIntent() {
                return intent;
            }

            public void setIntent(String intent) {
                this.intent = intent;
            }

            public double getScore() {
                return score;
            }

            /**
             * Takes an int and widens it into the double field; values parsed by Gson are stored
             * directly and may be fractional.
             */
            public void setScore(int score) {
                this.score = score;
            }

            public Map<String, List<NluSlot>> getSlots() {
                return slots;
            }

            public void setSlots(Map<String, List<NluSlot>> slots) {
                this.slots = slots;
            }

            /**
             * One slot value, with word and norm taken from JSON keys of the same names. The
             * dispatchers read only norm, stripping "num" from user_select or cutting user_index
             * at the dot.
             */
            public static class NluSlot {
                @SerializedName("word")
                private String word;
                @SerializedName("norm")
                private String norm;

                public String getWord() {
                    return word;
                }

                public void setWord(String word) {
                    this.word = word;
                }

                public String getNorm() {
                    return norm;
                }

                public void setNorm(String norm) {
                    this.norm = norm;
                }

                @Override
                public String toString() {
                    return "SlotsBean{" +
                            "mWord='" + word + '\'' +
                            ", mNorm='" + norm + '\'' +
                            '}';
                }
            }
        }
    }

}

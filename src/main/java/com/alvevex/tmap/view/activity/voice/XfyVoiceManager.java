package com.alvevex.tmap.view.activity.voice;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.api2.AnonymousApi;
import com.alvevex.tmap.api2.LocationReportRequests;
import com.alvevex.tmap.audio.AiuiAgentHolder;
import com.alvevex.tmap.audio.VoiceConfig;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.MusicBean;
import com.alvevex.tmap.bean.ReportCongestionBean;
import com.alvevex.tmap.bean.SemAnalysisResponseBean;
import com.alvevex.tmap.bean.UserLocationBean;
import com.alvevex.tmap.config.Baidu;
import com.alvevex.tmap.netutils.JsonResultSubscriber;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.NaviAddressRecordActivity;
import com.alvevex.tmap.view.activity.IM.driveChat.DriveChatDialog;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSend;
import com.alvevex.tmap.view.activity.wechat.WechatDialogRealSendTop;
import com.alvevex.tmap.voice.handler.HandlerManager;
import com.alvevex.tmap.voice.handler.VoiceHandler;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIConstant;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * 讯飞语音识别的入口：开/停录音并把音频送给 AIUI（AiuiAgentHolder），识别出的文字交给 HandlerManager；
 * 另有语音流程里要上报的几件事（功能统计、活动积分、位置、拥堵、收藏、歌曲地址刷新）。
 */
public class XfyVoiceManager {

    private static final String TAG = "XfyVoiceManager";
    private static final int SAMPLE_RATE = 16000;
    /** 提示音：playAsrTone 的 type → 资源 */
    private static final int[] TONES = {0, R.raw.bdspeech_recognition_start, R.raw.bdspeech_speech_end,
            R.raw.bdspeech_recognition_success, R.raw.bdspeech_recognition_cancel, R.raw.connect};

    private static volatile XfyVoiceManager instance;

    private final Context context;
    /** 正在转写的文字；识别没结果时播它（HandlerManager 里“判断是否正在语音转写”） */
    public volatile String pendingText = "";
    /** 通讯录名字，作识别热词 */
    private final List<String> hotWords = new ArrayList<>();

    private volatile AudioRecord recorder;
    private Thread captureThread;
    private MediaPlayer tonePlayer;

    /** 引擎的结果：语义（nlp）结果里的文字交给 handleVoiceText，词库控制指令交给 parseInstruction */
    private final AIUIListener aiuiListener = new AIUIListener() {
        @Override
        public void onEvent(AIUIEvent event) {
            if (event.eventType == AIUIConstant.EVENT_ERROR) {
                LogManager.errorTagged(TAG, "aiui error " + event.arg1 + " " + event.info);
                return;
            }
            if (event.eventType != AIUIConstant.EVENT_RESULT || event.data == null) {
                return;
            }
            try {
                JSONObject part = new JSONObject(event.info).getJSONArray("data").getJSONObject(0);
                String sub = part.getJSONObject("params").optString(Baidu.NLU.XFLYJSON.PARAM_SUB);
                String cntId = part.getJSONArray("content").getJSONObject(0).getString("cnt_id");
                byte[] bytes = event.data.getByteArray(cntId);
                if (!Baidu.NLU.XFLYJSON.PARAM_NLP.equals(sub) || bytes == null) {
                    return;
                }
                JSONObject intent = new JSONObject(new String(bytes, "utf-8")).optJSONObject(Baidu.NLU.XFLYJSON.PARAM_INTENT_OUT);
                if (intent == null) {
                    return;
                }
                String text = intent.optString("text");
                JSONObject answer = intent.optJSONObject("answer");
                String command = thesaurusValue(intent.optJSONArray(Baidu.NLU.XFLYJSON.PARAM_SEMANTIC));
                if (GlobalState.isOfflineMode) {
                    // 语音教学：识别文字交给教学页
                    BusUtils.post("trainContent", text);
                } else if (TMapApplication.activeActivity instanceof WechatDialogRealSend) {
                    // 回复微信：识别文字交给确认发送的悬浮窗
                    BusUtils.post("wecha_voice_to_text", text);
                } else if (TMapApplication.activeActivity instanceof WechatDialogRealSendTop) {
                    // 语音发微信：识别文字和发给谁（确认框的 name）交给确认发送的悬浮窗
                    BusUtils.post("wecha_voice_to_text_TOP", text + "," + TMapApplication.activeActivity.getIntent().getStringExtra("name"));
                } else if (TMapApplication.activeActivity instanceof DriveChatDialog && TalkieLocationManager.isDriveChatRecording) {
                    // 开车聊天在录：识别文字交给对话框显示并发出
                    BusUtils.post("drive_chat_send_msg", text);
                } else if (command != null) {
                    parseInstruction(command);
                } else if (XF_DOMAINS.contains(intent.optString(Baidu.NLU.XFLYJSON.PARAM_SERVICE))) {
                    // 讯飞技能的语义（领域、意图、槽位，如列表选择 user_select=num1）交给讯飞领域分发
                    HandlerManager.getInstance().dispatchXFDomain(intent.optString(Baidu.NLU.XFLYJSON.PARAM_SERVICE),
                            domainResult(intent), text);
                } else {
                    handleVoiceText(answer == null ? "" : answer.optString("text"), "aiui", text);
                }
            } catch (JSONException | java.io.UnsupportedEncodingException e) {
                LogManager.errorTagged(TAG, "aiui result unreadable: " + e);
            }
        }
    };

    /** 有处理器或序号槽的领域（与 HandlerManager 处理识别结果的领域相同） */
    private static final List<String> XF_DOMAINS = Arrays.asList("map", "telephone", "contact", "person", "movie", "story", "instruction");

    /** 讯飞的语义（service、semantic[0] 的 intent 与 slots 的 name/value/normValue）换成领域分发读的结果 */
    private static HandlerManager.NluResult.NluDomainResult domainResult(JSONObject intent) {
        HandlerManager.NluResult.NluDomainResult result = new HandlerManager.NluResult.NluDomainResult();
        result.setDomain(intent.optString(Baidu.NLU.XFLYJSON.PARAM_SERVICE));
        JSONObject semantic = intent.optJSONArray(Baidu.NLU.XFLYJSON.PARAM_SEMANTIC) == null ? null
                : intent.optJSONArray(Baidu.NLU.XFLYJSON.PARAM_SEMANTIC).optJSONObject(0);
        Map<String, List<HandlerManager.NluResult.NluDomainResult.NluSlot>> slots = new HashMap<>();
        JSONArray items = semantic == null ? null : semantic.optJSONArray("slots");
        for (int i = 0; items != null && i < items.length(); i++) {
            HandlerManager.NluResult.NluDomainResult.NluSlot slot = new HandlerManager.NluResult.NluDomainResult.NluSlot();
            slot.setWord(items.optJSONObject(i).optString("value"));
            slot.setNorm(items.optJSONObject(i).optString("normValue", slot.getWord()));
            slots.computeIfAbsent(items.optJSONObject(i).optString("name"), k -> new ArrayList<>()).add(slot);
        }
        result.setIntent(semantic == null ? "" : semantic.optString("intent"));
        result.setSlots(slots);
        return result;
    }

    /** 语义槽里的词库控制指令（control_command_NN 等），没有时为 null */
    private static String thesaurusValue(JSONArray semantic) {
        if (semantic == null) {
            return null;
        }
        for (int i = 0; i < semantic.length(); i++) {
            JSONArray slots = semantic.optJSONObject(i) == null ? null : semantic.optJSONObject(i).optJSONArray("slots");
            for (int j = 0; slots != null && j < slots.length(); j++) {
                String value = slots.optJSONObject(j) == null ? null : slots.optJSONObject(j).optString("value");
                if (value != null && (INSTRUCTION_PAGES.containsKey(value) || Baidu.NLU.THESAURUS.WX_PAY_CODE.equals(value)
                        || Baidu.NLU.THESAURUS.OPEN_NAVI_RECORD.equals(value))) {
                    return value;
                }
            }
        }
        return null;
    }

    private XfyVoiceManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static XfyVoiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (XfyVoiceManager.class) {
                if (instance == null) {
                    instance = new XfyVoiceManager(context);
                }
            }
        }
        return instance;
    }

    /** 交给语音引擎的监听：引擎的结果事件从这里进来 */
    public AIUIListener getAiuiListener() {
        return aiuiListener;
    }

    /** 开始一次识别：打开引擎，录 16k 单声道 PCM 送去识别 */
    public synchronized void startVoice() {
        if (VoiceConfig.recording) {
            return;
        }
        pendingText = "";
        AIUIAgent agent = AiuiAgentHolder.init(aiuiListener);
        VoiceConfig.ready = agent != null;
        if (agent == null) {
            LogManager.errorTagged(TAG, "startVoice: 语音引擎不可用");
            return;
        }
        AiuiAgentHolder.setSceneMode(VoiceConfig.sceneMode);
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1280);
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
        } catch (RuntimeException e) {
            LogManager.errorTagged(TAG, "startVoice: 录音失败 " + e);
            releaseRecorder();
            return;
        }
        VoiceConfig.recording = true;
        final AudioRecord source = recorder;
        captureThread = new Thread(() -> {
            byte[] buffer = new byte[1280];
            while (VoiceConfig.recording && source == recorder) {
                int read = source.read(buffer, 0, buffer.length);
                if (read < 0) {
                    LogManager.errorTagged(TAG, "capture read error " + read);
                    break;
                }
                if (read > 0) {
                    AiuiAgentHolder.sendAudio(Arrays.copyOf(buffer, read));
                }
            }
            synchronized (XfyVoiceManager.this) {
                if (source == recorder) {
                    VoiceConfig.recording = false;
                    recorder = null;
                    captureThread = null;
                }
            }
            source.release();
        }, "xfy-voice");
        captureThread.start();
    }

    /**
     * 停止/取消本次识别。
     *
     * @param state 发起方的代码，只记日志（8 微信播报、9 停止、10 取消）
     */
    public synchronized void cancelVoice(int state) {
        LogManager.errorTagged(TAG, "cancelVoice state=" + state);
        VoiceConfig.recording = false;
        pendingText = "";
        releaseRecorder();
    }

    private void releaseRecorder() {
        AudioRecord r = recorder;
        Thread t = captureThread;
        recorder = null;
        captureThread = null;
        if (r != null) {
            try {
                r.stop();
            } catch (IllegalStateException ignored) {
            }
            if (t == null) {
                // 有采集线程时由它在读完后释放
                r.release();
            }
        }
    }

    /** 关掉引擎（语音主页销毁时） */
    public void release() {
        cancelVoice(0);
        AiuiAgentHolder.destroy();
        VoiceConfig.ready = false;
        if (tonePlayer != null) {
            tonePlayer.release();
            tonePlayer = null;
        }
    }

    /**
     * 播提示音：1 开始识别、2 说完、3 识别成功、4 取消、5 设备连接。
     */
    public void playAsrTone(Context ctx, int type, MediaPlayer.OnCompletionListener listener) {
        if (type <= 0 || type >= TONES.length) {
            return;
        }
        if (tonePlayer != null) {
            tonePlayer.release();
        }
        tonePlayer = MediaPlayer.create(ctx != null ? ctx : context, TONES[type]);
        if (tonePlayer == null) {
            return;
        }
        tonePlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onCompletion(mp);
            }
        });
        tonePlayer.start();
    }

    /**
     * 一句识别出来（或由代码直接给出）的话，按语音指令处理。
     *
     * @param answer 引擎给的回答，识别不了时作兜底播报
     * @param source 来源（android = 应用自己发起）
     * @param text   识别文字
     */
    public void handleVoiceText(String answer, String source, String text) {
        LogManager.errorTagged(TAG, "handleVoiceText source=" + source + " text=" + text);
        pendingText = answer == null ? "" : answer;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SemAnalysisResponseBean bean = new SemAnalysisResponseBean();
        SemAnalysisResponseBean.IntentDTO intent = new SemAnalysisResponseBean.IntentDTO();
        intent.setText(text);
        bean.setIntent(intent);
        HandlerManager.getInstance().dispatchNluResult(bean);
    }

    /**
     * 直接把一个意图交给领域处理器（不经识别）：如 music / SEARCH_MUSIC / "流行歌曲"。
     *
     * @param scene 意图所属场景，只记日志
     * @param bean  原语义结果，value 为空时取它的文字
     */
    public void dealIntentWithBean(String domain, String intent, String scene, SemAnalysisResponseBean bean,
                                   String value, String rawText) {
        if (TextUtils.isEmpty(value) && bean != null && bean.getIntent() != null) {
            value = bean.getIntent().getText();
        }
        LogManager.errorTagged(TAG, "dealIntent " + domain + "/" + intent + "/" + scene + " value=" + value);
        VoiceHandler handler = HandlerManager.getInstance().getHandlers().get(domain);
        if (handler != null) {
            handler.handleVoiceState(intent, value, rawText);
        }
    }

    /** 词库控制指令 → 语音输入页 backHomePage 的页码（Baidu.THESAURUS 的注释与 backHomePage 各分支对应） */
    private static final Map<String, Integer> INSTRUCTION_PAGES = new HashMap<>();

    static {
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_HOME, 1);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.MY_PAGE, 4);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_TEAM, 5);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_XMLY, 6);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_DISCOUNT_PARK, 8);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_REFUELING, 9);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.BACK_PAGE, 10);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_VOICE_CALL, 11);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_CONTACTS, 12);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.SPEAK_LOUDER, 14);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.VOLUME_SMALL, 15);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_SET, 18);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.ZFB_PAY_CODE, 21);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.WX_SYS, 23);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.ZFB_SYS, 24);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_PERSONAL, 26);
        INSTRUCTION_PAGES.put(Baidu.NLU.THESAURUS.OPEN_CHAT, 44);
    }

    /** 词库里的控制指令（Baidu.THESAURUS）：页面类交给语音输入页的 backHomePage，微信付款码打开微信，导航纪录打开我的行程 */
    public void parseInstruction(String command) {
        LogManager.errorTagged(TAG, "parseInstruction " + command);
        if (INSTRUCTION_PAGES.containsKey(command)) {
            BusUtils.post("back_home_page", INSTRUCTION_PAGES.get(command));
            VoiceUtils.resetVoice();
            return;
        }
        if (Baidu.NLU.THESAURUS.OPEN_NAVI_RECORD.equals(command)) {
            Intent record = new Intent(context, NaviAddressRecordActivity.class);
            record.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(record);
            return;
        }
        if ("control_command_27".equals(command)) {
            Intent launch = new Intent();
            launch.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(launch);
            } catch (RuntimeException e) {
                ToastUtil.showToast("没有安装微信");
            }
        }
    }

    /** 通讯录名字作识别热词 */
    public void uploadWords(String[] names) {
        hotWords.clear();
        if (names != null) {
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    hotWords.add(name.trim());
                }
            }
        }
        LogManager.errorTagged(TAG, "uploadWords " + hotWords.size());
    }

    /** 功能使用统计，与其它“功能统计_”埋点一起上传 */
    public void uploadFunctionUsage(String function) {
        BuriedPointDao.saveBuriedPoint("功能统计_" + function);
    }

    /** 活动任务加分：activityId 为活动 id，action 为加分项 */
    public void addScore(String activityId, String action, String userId) {
        long id;
        try {
            id = Long.parseLong(activityId);
        } catch (NumberFormatException | NullPointerException e) {
            return;
        }
        io.reactivex.Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService()
                .addActivityScore("Bearer " + AppConfig.getAuthToken(), id, action, userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, logObserver("addScore " + action));
    }

    /** 上报当前位置 */
    public void uploadUserLocation(String address, String from) {
        LogManager.errorTagged(TAG, "uploadUserLocation from=" + from);
        LocationReportRequests.reportUserLocation(new UserLocationBean(address, TalkieLocationManager.latitude,
                TalkieLocationManager.longitude), logObserver("uploadUserLocation"));
    }

    /** 上报当前位置拥堵 */
    public void uploadReportCongestion() {
        LocationReportRequests.reportCongestion(new ReportCongestionBean(TalkieLocationManager.address,
                TalkieLocationManager.latitude, TalkieLocationManager.longitude), logObserver("reportCongestion"));
    }

    /** 收藏当前位置 */
    public void recordDestination() {
        if (TalkieLocationManager.latitude <= 0 || TalkieLocationManager.longitude <= 0) {
            ToastUtil.showToast("未获取到位置");
            return;
        }
        AddressBeanNew address = new AddressBeanNew();
        address.setCategory("Other");
        address.setName(TalkieLocationManager.address);
        address.setDescription(TalkieLocationManager.address);
        address.setLatitude(TalkieLocationManager.latitude);
        address.setLongitude(TalkieLocationManager.longitude);
        address.setTagId(0);
        AddressApi2.addAddress(address, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String rawString) {
                ToastUtil.showToast("收藏成功");
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("收藏失败");
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast("收藏失败");
            }
        }));
    }

    /** 网易云歌曲的播放地址会过期：按歌曲 id 重新取一遍 */
    public void updateMusicUrls() {
        List<Track> tracks = GlobalState.trackListEu;
        if (tracks == null) {
            return;
        }
        for (final Track track : new ArrayList<>(tracks)) {
            if (track == null || track.getAlbum() == null || !"wyy".equals(track.getAlbum().getRecTrack())) {
                continue;
            }
            AnonymousApi.fetchByCode(String.valueOf(track.getDataId()), new JsonResultSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String rawString) {
                    MusicBean music = JsonUtil.fromJson(rawString, MusicBean.class);
                    if (music != null && music.getData() != null && !music.getData().isEmpty()
                            && !TextUtils.isEmpty(music.getData().get(0).getUrl())) {
                        track.setDownloadUrl(music.getData().get(0).getUrl());
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                }

                @Override
                public void onError(int error) {
                }
            }));
        }
    }

    private static DisposableObserver<ResponseBody> logObserver(final String what) {
        return new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                LogManager.errorTagged(TAG, what + " ok");
            }

            @Override
            public void onError(Throwable e) {
                LogManager.errorTagged(TAG, what + " failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}

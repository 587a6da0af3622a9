/*
 * Turns a "SEND" voice command into a WeChatInfo made of a recipient name, the message text and
 * the type "text", and delivers it to the consumer set through setResultConsumer. Both entry
 * points check the voice state first. In the expanded POI-list state with saved speech text, they
 * replay that text through TTS and send nothing. handleIntent takes the name from the first SEND
 * slot's norm and the content from its word. handleVoiceState takes the name from text and the
 * content from intent.
 */
package com.alvevex.tmap.voice.handler;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.WeChatInfo;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 发送微信 处理
 */
public class WeChatHandler implements VoiceHandler {


    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult nluIntent, String text) {
        LogUtils.i(" WeChatHandler handler--> " + GlobalState.voiceState);

        if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
            //该语音状态下播报已保存的文本
            TtsManager.getInstance(TMapApplication.getAppContext())
                    .play(GlobalState.poiListSpeechText, false);
            return;
        }
        // Content and recipient come from the same first slot: its word is used as the message and
        // its norm as the name.
        String weixinContent = nluIntent.getSlots().get("SEND").get(0).getWord();
        LogManager.errorTagged("WeChatHandler", "=============content=" + weixinContent);

        String weixinName = nluIntent.getSlots().get("SEND").get(0).getNorm();
        LogManager.errorTagged("WeChatHandler", "=============name=" + weixinName);
        sendMessage(weixinName, weixinContent);
    }

    @Override
    public void handleVoiceState(String voiceState, Object intent, String text) {
        switch (voiceState) {
            case "SEND":
                LogUtils.i("WeChatHandler handler  voice_state--> " + GlobalState.voiceState);
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    //该语音状态下播报已保存的文本
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                    return;
                }
                // Unlike handleIntent, the name comes from text and the content from intent; an
                // intent that is not a String makes the cast throw.
                sendMessage(text, (String) intent);
                break;
        }
    }

    /**
     * 上报语音采集（VoiceCall）
     */
    private void reportVoiceCall(String username) {
        // Logged-out users are skipped silently, and the callbacks ignore every outcome.
        if (!UserPrefs.isLogin()) return;

        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(username, "VoiceCall"),
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(int errorType) {
                    }

                    @Override
                    public void onFault(String errorMsg) {
                    }
                }, TMapApplication.getAppContext()));
    }


    /**
     * Used by sendMessage on every call and replaced by each setResultConsumer call.
     */
    private Consumer<WeChatInfo> wechatInfoConsumer;

    public void setResultConsumer(Consumer<WeChatInfo> keyConsumer) {
        this.wechatInfoConsumer = keyConsumer;
    }

    private Observable<Map<String, List<Friend>>> loadFriends() {
        // Without subscribeOn the emitter runs on the subscribing thread; only delivery moves to
        // the main thread.
        return Observable.<Map<String, List<Friend>>>create(WeChatHandler::emitConfigState).observeOn(AndroidSchedulers.mainThread());
    }

    private static void emitConfigState(ObservableEmitter<Map<String, List<Friend>>> e) throws Exception {

        // Plays a configured spoken prompt and passes no item to the emitter.
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);

    }

    private Observable<WeChatInfo> searchWeChat(String userName, String content) {
        LogUtils.i("WeChatHandler " + "searshResult  name--> " + userName + "     " + content);
        // The emitter runs on the caller's thread during subscribe, and only the consumer call is
        // posted to the main thread.
        return Observable.<WeChatInfo>create(e -> emitWeChatInfo(userName, content, e))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static void emitWeChatInfo(String userName, String content, ObservableEmitter<WeChatInfo> e) throws Exception {
        LogUtils.i("WeChatHandler " + "searshResult 111  name--> " + userName + "     " + content);
        // Emits one item and never completes.
        e.onNext(new WeChatInfo(userName, content, "text"));

    }

    public void sendMessage(String userName, String content) {
        LogUtils.e("HandlerManager---------->" + userName);
        // Each call starts a new subscription, and the returned disposable is not kept.
        searchWeChat(userName, content)
                .subscribe(wechatInfoConsumer);

    }


}

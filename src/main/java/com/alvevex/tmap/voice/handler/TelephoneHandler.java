/*
 * Handles the inquire_talk voice state. It either replays the current POI-list speech or passes
 * the spoken word to search, which only logs it. handleIntent logs the current voice state and
 * does nothing else. The class also holds a consumer for word-to-GroupInfo maps and helpers that
 * wrap a given group list in a one-entry map delivered on the Android main thread. It also has a
 * report that sends talkie text to VoiceCollectApi for logged-in users only.
 */
package com.alvevex.tmap.voice.handler;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.GroupInfo;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

public class TelephoneHandler implements VoiceHandler {


    /**
     * Typed for maps from a spoken word to a GroupInfo list, matching the observables built by
     * searchGroups.
     */
    private io.reactivex.functions.Consumer<Map<String, List<GroupInfo>>> resultConsumer;

    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult intent, String voiceState) {

        LogUtils.i(" TelephoneHandler handler--> " + GlobalState.voiceState);

    }


    @Override
    public void handleVoiceState(String voiceState, Object obj, String intent) {

        switch (voiceState) {

            case "inquire_talk":
                LogUtils.e("HandlerManager----------> 111 " + GlobalState.voiceState);
                // Unlike the other handlers, there is no check that poiListSpeechText is non-empty.
                // At 8465 it is spoken whatever it holds, and no search runs.
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);

                } else {
                    LogUtils.e("HandlerManager----------> 333 " + GlobalState.voiceState);
                    // obj is stringified, so a null obj passes the text null.
                    search(String.valueOf(obj));
                }

                break;

        }

    }


    private void reportTalkie(String message) {

        // Nothing is sent for logged-out users, and the empty callbacks ignore the outcome.
        if (!UserPrefs.isLogin()) {
            return;
        }
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(message, "Talkie"), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onError(int type) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        },TMapApplication.getAppContext()));

    }


    public void setResultConsumer(io.reactivex.functions.Consumer<Map<String, List<GroupInfo>>> resultConsumer) {
        this.resultConsumer = resultConsumer;
    }

    private Observable<Map<String, List<GroupInfo>>> createDefaultResult() {
        return Observable.<Map<String, List<GroupInfo>>>create(emitter -> playReply(emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    private static void playReply(ObservableEmitter<Map<String, List<GroupInfo>>> e) throws Exception {
        // Speaks the negative feedback text and never calls onNext, so subscribers receive no
        // item.
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
    }


    /**
     * The group list comes from the caller rather than from a query; the observable only wraps it
     * and delivers on the main thread.
     */
    private Observable<Map<String, List<GroupInfo>>> searchGroups(String word, List<GroupInfo> groupInfoList) {

        LogUtils.i("TelephoneHandler searshResult  word--> " + word);

        return Observable.<Map<String, List<GroupInfo>>>create(emitter -> emitGroups(word, groupInfoList, emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    private static void emitGroups(String word, List<GroupInfo> friends, ObservableEmitter<Map<String, List<GroupInfo>>> e) throws Exception {

        Map<String, List<GroupInfo>> map = new HashMap<>();
        // The caller's list is stored under the word as given, so an empty or null list reaches
        // the subscriber unchanged.
        map.put(word, friends);

        // onNext is called once per subscription, and onComplete is not called.
        e.onNext(map);

    }


    public void search(String word) {
        LogUtils.e("HandlerManager---------->" + word);
    }
}

/*
 * Looks up local friends whose nickname or remark name sounds like a spoken name, and hands the
 * matches to a registered RxJava consumer. handleIntent and handleVoiceState both check first
 * whether a POI list is being read out and, if so, replay its text. Otherwise they pass the word
 * to search and report a usage event. search builds an observable whose body reads every
 * FriendDbBean row, compares pinyin forms and emits one map from the spoken word to the matching
 * Friend list, observed on the Android main thread. setResultConsumer must be called before any
 * search.
 */
package com.alvevex.tmap.voice.handler;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMdb.db.FriendDbBean;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * PTPHandler
 */
public class PtpHandler implements VoiceHandler {
    private static final String TAG = "PTPHandler";

    /**
     * Receives the word-to-friends map. It must be non-null when search runs, because RxJava
     * rejects a null consumer at subscribe time.
     */
    private io.reactivex.functions.Consumer<Map<String, List<Friend>>> resultConsumer;


    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult intent, String voiceState) {
        LogManager.info(TAG, " PTPHandler handler--> " + GlobalState.voiceState);
        // When voiceState is 8465 and poiListSpeechText is non-empty, speaks poiListSpeechText and
        // returns without searching or reporting the event. handleVoiceState applies the same
        // guard.
        if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
            return;
        }
        // The query_username slot must exist and hold at least one word, or this line throws
        // before any search.
        String user_nickName = intent.getSlots().get("query_username")
                .get(0).getWord();
        search(user_nickName);

        // Reported after search returns, and only when the POI-list guard did not return early.
        EventReporter.reportEvent("YY_YiTu");

    }


    @Override
    public void handleVoiceState(String voiceState, Object obj, String intent) {
        switch (voiceState) {
            case "QUERY":
                LogManager.info(TAG, "PTPHandler handler  voice_state--> " + GlobalState.voiceState);
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                    return;
                }
                // obj is stringified, so a null obj searches for the text null.
                search(String.valueOf(obj));
                EventReporter.reportEvent("YY_YiTu");
                break;
        }
    }

    private void reportCall(String message) {

        // Nothing is sent for logged-out users, and the empty callbacks ignore the outcome.
        if (!UserPrefs.isLogin()) {
            return;
        }
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(message, "VoiceCall"), new LoginGuardSubscriber(new ResultCallback() {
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


    public void setResultConsumer(io.reactivex.functions.Consumer<Map<String, List<Friend>>> resultConsumer) {
        this.resultConsumer = resultConsumer;
    }

    private Observable<Map<String, List<Friend>>> createDefaultResult() {
        return Observable.<Map<String, List<Friend>>>create(emitter -> playReply(emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Speaks the negative feedback text and never calls onNext, so subscribers receive no item.
     */
    private static void playReply(ObservableEmitter<Map<String, List<Friend>>> e) throws Exception {
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
    }

    private Observable<Map<String, List<Friend>>> searchFriends(String word) {
        LogManager.info(TAG, "PTPHandler searshResult  word--> " + word);
        // There is no subscribeOn, so the database query inside runs on whichever thread calls
        // subscribe; only delivery moves to the main thread.
        return Observable.<Map<String, List<Friend>>>create(emitter -> queryFriends(word, emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static void queryFriends(String word, ObservableEmitter<Map<String, List<Friend>>> e) throws Exception {
        // The query and each stored name are compared as pinyin, so different characters that
        // convert to the same pinyin match each other.
        String cont = PinyinUtils.toPinyin(word);
        Map<String, List<Friend>> map = new HashMap<>();

        // All friend rows are loaded and filtered in memory on every search.
        List<FriendDbBean> friendDbs = new Select().from(FriendDbBean.class).queryList();
        List<Friend> friends = new ArrayList<>();

        for (FriendDbBean friendDb : friendDbs) {

            String nickname = "";
            String remark = "";
            if (!TextUtils.isEmpty(friendDb.getNickname())) {
                nickname = PinyinUtils.toPinyin(friendDb.getNickname());
            }
            if (!TextUtils.isEmpty(friendDb.getRemarkName())) {
                remark = PinyinUtils.toPinyin(friendDb.getRemarkName());
            }
            // If cont is empty, contains returns true for every name. In that case every
            // non-deleted friend with at least one name matches.
            if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(remark)) continue;
            // A match on either name is enough: a query whose pinyin appears inside the remark's
            // pinyin matches even when the nickname pinyin differs.
            if (!friendDb.isDelete && (nickname.contains(cont) || remark.contains(cont))) {
                Friend friend = new Friend();
                friend.setId(friendDb.getId());
                friend.setUserId(friendDb.getUserId());
                friend.setAvatar(friendDb.getAvatar());
                friend.setTmapId(friendDb.getTmapId());
                friend.setNickname(friendDb.getNickname());
                friend.setDelete(friendDb.isDelete());
                friend.setRemarkName(friendDb.getRemarkName());
                friends.add(friend);
            }
        }

        // The map always holds exactly one entry, keyed by the original unconverted word, so the
        // logged size is 1. An empty list means no friend matched.
        map.put(word, friends);
        LogManager.info(TAG, "TelephoneHandler callPhone 222 Map size--> " + map.size());
        // onNext is called once per subscription, and onComplete is not called.
        e.onNext(map);
    }


    public void search(String word) {
        LogManager.error("HandlerManager---------->" + word);
        // Each call starts a new subscription, and its Disposable is not kept, so it cannot be
        // disposed from here.
        searchFriends(word).subscribe(resultConsumer);
    }
}

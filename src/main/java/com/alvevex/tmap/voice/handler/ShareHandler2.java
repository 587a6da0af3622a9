/*
 * Resolves a spoken name into share targets drawn from the current team, local friends and chat
 * groups, and hands them to a registered RxJava consumer as one map. Voice input arrives through
 * handleIntent or handleVoiceState, and each calls search only while resultConsumer is set. search
 * builds an observable that loads friend rows and chat groups, matches them by pinyin substring
 * against the spoken word, and emits a single map from that word to FriendAndGroup entries on the
 * Android main thread. Team, friend and group entries share one list and are told apart by their
 * group flag.
 */
package com.alvevex.tmap.voice.handler;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDbBean;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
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
 * ShareHandler
 */
public class ShareHandler2 implements VoiceHandler {


    /**
     * Receives the word-to-targets map; search is only reached from the voice entry points when
     * this is non-null.
     */
    private io.reactivex.functions.Consumer<Map<String, List<FriendAndGroup>>> resultConsumer;


    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult intent, String voiceState) {

        LogUtils.i(" ShareHandler handler--> " + GlobalState.voiceState);

        switch (intent.getIntent()) {

            case "share_photo":
                LogUtils.i(" ShareHandler --> 1111");

                // This path needs a consumer but skips the voiceState guard. handleVoiceState
                // applies the guard and also needs a consumer.
                if (resultConsumer != null) {

                    LogUtils.i(" ShareHandler --> 222");
                    // The share_photo slot must exist and hold at least one word, or this line
                    // throws before any search.
                    String user_nickName = intent.getSlots().get("share_photo")
                            .get(0).getWord();

                    search(user_nickName);
                }

                break;
        }

    }


    @Override
    public void handleVoiceState(String voiceState, Object obj, String intent) {

        switch (voiceState) {

            case "share_photo":
                LogUtils.i("ShareHandler handler  voice_state--> " + GlobalState.voiceState);
                // When voiceState is 8465 and poiListSpeechText is non-empty, speaks
                // poiListSpeechText instead of searching.
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                    return;
                }
                if (resultConsumer != null) {
                    // obj is stringified, so a null obj searches for the text null.
                    search(String.valueOf(obj));
                }
                break;

        }

    }


    private void reportCall(String message) {

        if (!UserPrefs.isLogin()) {
            return;
        }
        // Nothing is sent for logged-out users, and the empty callbacks ignore the outcome.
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


    public void setResultConsumer(io.reactivex.functions.Consumer<Map<String, List<FriendAndGroup>>> resultConsumer) {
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


    private Observable<Map<String, List<FriendAndGroup>>> searchFriends(String word) {
        LogUtils.i("ShareHandler searshResult  word--> " + word);

        // There is no subscribeOn, so the database and DAO reads inside run on the subscribing
        // thread; only delivery moves to the main thread.
        return Observable.<Map<String, List<FriendAndGroup>>>create(emitter -> queryFriends(word, emitter))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    private static void queryFriends(String word, ObservableEmitter<Map<String, List<FriendAndGroup>>> e) throws Exception {
        // The spoken word is converted once; friend and group names are converted per row and then
        // checked for containment.
        String cont = PinyinUtils.toPinyin(word);
        Map<String, List<FriendAndGroup>> map = new HashMap<>();

        List<FriendDbBean> friendDbs = new Select().from(FriendDbBean.class).queryList();
        List<FriendAndGroup> friends = new ArrayList<>();

        // The team entry is added only when a team exists and the word equals the fixed team
        // phrase exactly, ignoring case. This is a raw-text comparison, not a pinyin one, and the
        // entry always comes first in the list.
        if (TalkieLocationManager.teamGroup != null) {
            if ("我的队伍".equalsIgnoreCase(word)) {
                FriendAndGroup friendAndGroup = new FriendAndGroup();
                // The team id fills both id and tmapId, and the team name fills both name and
                // remark.
                friendAndGroup.setId(TalkieLocationManager.teamGroup.getTeamId());
                friendAndGroup.setAvatar("");
                friendAndGroup.setTmapId(TalkieLocationManager.teamGroup.getTeamId());
                friendAndGroup.setName(TalkieLocationManager.teamGroup.getName());
                friendAndGroup.setRemarkName(TalkieLocationManager.teamGroup.getName());
                friendAndGroup.setChatGroupId(TalkieLocationManager.teamGroup.getChatGroupId());
                friendAndGroup.setGroup(true);

                friends.add(friendAndGroup);
            }
        }

        for (FriendDbBean friendDb : friendDbs) {

            // Null rows and rows without a tmapId are skipped before any pinyin conversion.
            if (friendDb == null || TextUtils.isEmpty(friendDb.getTmapId())) continue;
            String nickname = "";
            String remark = "";
            if (!TextUtils.isEmpty(friendDb.getNickname())) {
                nickname = PinyinUtils.toPinyin(friendDb.getNickname());
            }
            if (!TextUtils.isEmpty(friendDb.getRemarkName())) {
                remark = PinyinUtils.toPinyin(friendDb.getRemarkName());
            }
            if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(remark)) continue;
            // An empty cont is contained in every name, so every non-deleted friend with at least
            // one name would match.
            if (!friendDb.isDelete && (nickname.contains(cont) || remark.contains(cont))) {
                FriendAndGroup friend = new FriendAndGroup();
                // Friend entries take userId as their id, not the row id. They carry an empty
                // chatGroupId and have the group flag cleared.
                friend.setId(friendDb.getUserId());
                friend.setAvatar(friendDb.getAvatar());
                friend.setTmapId(friendDb.getTmapId());
                friend.setName(friendDb.getNickname());
                friend.setRemarkName(friendDb.getRemarkName());
                friend.setChatGroupId("");
                friend.setGroup(false);
                friends.add(friend);
            }
        }

        // Groups are appended after friends, so the list order is team, then friends, then groups.
        List<ChatGroup> chatGroups = ChatGroupDao.getChatGroupsDao();
        for (ChatGroup chatGroup : chatGroups) {
            // A chatGroupId holding the literal text null is treated as absent, as is a removed
            // group. Unnamed groups are skipped because only the name is matched.
            if (chatGroup.isRemoved() || "null".equals(chatGroup.getChatGroupId())) continue;
            if (TextUtils.isEmpty(chatGroup.getName())) continue;

            String groupName = PinyinUtils.toPinyin(chatGroup.getName());

            if (groupName.contains(cont)) {
                FriendAndGroup friend = new FriendAndGroup();
                // For group entries, id takes groupId and tmapId takes the ChatGroup's own id; the
                // remark is empty and the group flag is set.
                friend.setId(chatGroup.getGroupId());
                friend.setAvatar(chatGroup.getAvatar());
                friend.setTmapId(chatGroup.getId());
                friend.setName(chatGroup.getName());
                friend.setRemarkName("");
                friend.setChatGroupId(chatGroup.getChatGroupId());
                friend.setGroup(true);
                friends.add(friend);
            }
        }


        // The map always holds exactly one entry, keyed by the original word. An empty list means
        // nothing matched.
        map.put(word, friends);
        LogUtils.i("ShareHandler callPhone 222 Map size--> " + map.size());
        e.onNext(map);
    }


    public void search(String word) {
        LogUtils.e("HandlerManager---------->" + word);
        // Each call starts a new subscription, and its Disposable is not kept.
        searchFriends(word).subscribe(resultConsumer);
    }

}

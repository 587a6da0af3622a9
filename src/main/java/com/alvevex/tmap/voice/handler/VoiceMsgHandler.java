/*
 * Resolves a spoken name to matching friends and chat groups for a voice-message command and
 * delivers the result to a consumer set from outside. handleIntent uses the query_username slot or
 * the raw text, and handleVoiceState takes QUERY follow-ups. Both go through dispatch, which
 * subscribes to the search built by searchFriends. collectFriends reads the friend table, the
 * current team group and the chat group list, then emits one map holding a single entry keyed by
 * the spoken word. The search runs on the subscribing thread, the map is delivered on the Android
 * main thread, and errors are only logged.
 */
package com.alvevex.tmap.voice.handler;

import android.text.TextUtils;
import android.util.Log;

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
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

public class VoiceMsgHandler implements VoiceHandler {

    /**
     * Receives each result map; it is set by setCallback before dispatch is used.
     */
    private Consumer<Map<String, List<FriendAndGroup>>> callback;

    @Override
    public void handleIntent(HandlerManager.NluResult.NluDomainResult resultBean, String voiceText) {
        LogUtils.i(" VoiceMsgHandler handler--> " + GlobalState.voiceState);
        // State 8465 with a known poiListSpeechText speaks that address and skips both the search
        // and the event report. No other voiceState values are checked here.
        if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
            return;
        }


        // With an NLU result, only the first word of query_username is searched. The raw voiceText
        // is used only when resultBean is null.
        if (resultBean != null) {
            dispatch(resultBean.getSlots().get("query_username").get(0).getWord());
        } else {
            dispatch(voiceText);
        }
        // The event is reported after the search is subscribed, and it is skipped when the address
        // prompt returned early.
        EventReporter.reportEvent("JL_YiTu");

    }

    /**
     * 语音唤醒进入二次语义
     */
    @Override
    public void handleVoiceState(String voiceType, Object voiceContent, String voiceText) {
        // Only QUERY follow-ups are handled. voiceContent is converted with String.valueOf, so
        // null becomes the text "null".
        switch (voiceType) {
            case "QUERY":
                LogUtils.i("VoiceMsgHandler handler  voice_state--> " + GlobalState.voiceState);
                if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText, false);
                    return;
                }
                dispatch(String.valueOf(voiceContent));
                EventReporter.reportEvent("JL_YiTu");
                break;
        }
    }

    /**
     * Uploads the utterance under the VoiceMsg category only for a logged-in user; every callback
     * outcome is ignored.
     */
    private void collectVoice(String voiceText) {
        if (!UserPrefs.isLogin()) return;
        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(voiceText, "VoiceMsg"), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFault(String errorMsg) {
            }

            @Override
            public void onError(int error) {
            }
        }, TMapApplication.getAppContext()));
    }

    public void setCallback(Consumer<Map<String, List<FriendAndGroup>>> callback) {
        this.callback = callback;
    }

    /**
     * 无法理解命令时播放兜底话术
     */
    private Observable<Map<String, List<Friend>>> fallbackResult() {
        // Speaks the fallback prompt on subscribe and emits no map.
        return Observable.create(VoiceMsgHandler::playFallback).observeOn(AndroidSchedulers.mainThread());
    }

    private static void playFallback(ObservableEmitter<Map<String, List<Friend>>> emitter) throws Exception {
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(), false);
    }

    /**
     * 按名字搜索好友和群组
     */
    private Observable<Map<String, List<FriendAndGroup>>> searchFriends(String word) {
        LogUtils.i("VoiceMsgHandler searshResult  word--> " + word);
        // The Observable is cold, so collectFriends runs when dispatch subscribes, on that thread,
        // and observeOn moves delivery to the main thread.
        return Observable.<Map<String, List<FriendAndGroup>>>create(emitter -> collectFriends(word, emitter)).observeOn(AndroidSchedulers.mainThread());
    }

    private static void collectFriends(String word, ObservableEmitter<Map<String, List<FriendAndGroup>>> emitter) throws Exception {
        // Three lists hold successive tiers: serchList gets every pinyin substring match,
        // searchOkList the exact text matches, and searchList the exact pinyin matches.
        Map<String, List<FriendAndGroup>> serchResultMap = new HashMap<>();
        List<FriendAndGroup> serchList = new ArrayList<>();
        List<FriendDbBean> allFriendDbBeans = new Select().from(FriendDbBean.class).queryList();
        List<FriendAndGroup> searchList = new ArrayList<>();
        List<FriendAndGroup> searchOkList = new ArrayList<>();
        // Words carrying the chat-room marker are looked up by id instead of by name.
        if (!word.contains("聊天室@@@")) {
            String py = PinyinUtils.toPinyin(word);
            // The current team group is a candidate only while a team exists and the friend query
            // returned a list. Both of its pinyin values come from the team name, since its remark
            // name is set to that name.
            if (allFriendDbBeans != null && TalkieLocationManager.teamGroup != null) {
                FriendAndGroup friend = new FriendAndGroup();
                friend.setId(TalkieLocationManager.teamGroup.getTeamId());
                friend.setAvatar("");
                friend.setTmapId(TalkieLocationManager.teamGroup.getTeamId());
                friend.setName(TalkieLocationManager.teamGroup.getName());
                friend.setRemarkName(TalkieLocationManager.teamGroup.getName());
                friend.setChatGroupId(TalkieLocationManager.teamGroup.getChatGroupId());
                friend.setGroup(true);

                String nickPy = "";
                String remarkPy = "";

                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    nickPy = PinyinUtils.toPinyin(friend.getRemarkName());
                }
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    remarkPy = PinyinUtils.toPinyin(friend.getRemarkName());
                }
                if (nickPy.contains(py) || remarkPy.contains(py)) {
                    serchList.add(friend);
                }
            }
            for (FriendDbBean allFriendDbBean : allFriendDbBeans) {
                if (allFriendDbBean != null && !TextUtils.isEmpty(allFriendDbBean.getTmapId())) {
                    String nickPy = "";
                    String remarkPy = "";

                    if (!TextUtils.isEmpty(allFriendDbBean.getNickname())) {
                        nickPy = PinyinUtils.toPinyin(allFriendDbBean.getNickname());
                    }
                    if (!TextUtils.isEmpty(allFriendDbBean.getRemarkName())) {
                        remarkPy = PinyinUtils.toPinyin(allFriendDbBean.getRemarkName());
                    }
                    boolean isDelete = allFriendDbBean.isDelete;
                    // A friend qualifies only with a tmapId, at least one of nickname or remark
                    // name, and no delete mark; a pinyin match on either name is enough.
                    if (!(TextUtils.isEmpty(nickPy) && TextUtils.isEmpty(remarkPy)) && !isDelete) {
                        if (nickPy.contains(py) || remarkPy.contains(py)) {
                            FriendAndGroup friend = new FriendAndGroup();
                            friend.setId(allFriendDbBean.getUserId());
                            friend.setAvatar(allFriendDbBean.getAvatar());
                            friend.setTmapId(allFriendDbBean.getTmapId());
                            friend.setName(allFriendDbBean.getNickname());
                            friend.setRemarkName(allFriendDbBean.getRemarkName());
                            friend.setChatGroupId("");
                            friend.setGroup(false);
                            serchList.add(friend);
                        }
                    }
                }
            }


            List<ChatGroup> chatGroupList = ChatGroupDao.getChatGroupsDao();
            for (ChatGroup chatGroup : chatGroupList) {
                // Removed groups, groups whose id is the literal text "null", and unnamed groups
                // are skipped; the rest match on the pinyin of their name.
                if (chatGroup.isRemoved()) continue;
                if ("null".equals(chatGroup.getChatGroupId())) continue;
                if (TextUtils.isEmpty(chatGroup.getName())) continue;
                String remarkPy = "";
                if (!TextUtils.isEmpty(chatGroup.getName())) {
                    remarkPy = PinyinUtils.toPinyin(chatGroup.getName());
                }
                if (remarkPy.contains(py)) {
                    LogManager.errorTagged("VoiceMsgHandler", "getGroupId=" + chatGroup.getGroupId() + " getChatGroupId=" + chatGroup.getChatGroupId());
                    FriendAndGroup friend = new FriendAndGroup();
                    friend.setId(chatGroup.getGroupId());
                    friend.setAvatar(chatGroup.getAvatar());
                    friend.setTmapId(chatGroup.getId());
                    friend.setName(chatGroup.getName());
                    friend.setRemarkName("");
                    friend.setChatGroupId(chatGroup.getChatGroupId());
                    friend.setGroup(true);
                    serchList.add(friend);
                }
            }

            if (serchList.size() > 0) {

                for (FriendAndGroup friend : serchList) {
                    // String concatenation turns a null name into "null", so a missing name or
                    // remark never equals an ordinary word.
                    if (word.equals("" + friend.getName()) || word.equals("" + friend.getRemarkName())) {
                        searchOkList.add(friend);
                    }
                }
            }

            if (serchList.size() > 0) {

                for (FriendAndGroup friendAndGroup : serchList) {
                    String namePy = PinyinUtils.toPinyin(friendAndGroup.getName());
                    String remarkPy = PinyinUtils.toPinyin(friendAndGroup.getRemarkName() + "");
                    // A candidate whose text differs from the word but whose pinyin equals py
                    // lands in this tier.
                    if (py.equals(namePy) || py.equals(remarkPy)) {
                        Log.i("searchList==", friendAndGroup.getName() + " " + friendAndGroup.getRemarkName());
                        searchList.add(friendAndGroup);
                    }
                }
            }


            // Tiers are chosen in order: exact text matches, then exact pinyin matches, then every
            // substring match. For 小明 with friends 小明 and 小明哥, only 小明 is returned; with just 小明哥,
            // it is returned through the substring tier when its pinyin contains the word's.
            if (searchOkList.size() > 0) {
                serchResultMap.put(word, searchOkList);
            } else {
                if (searchList.size() > 0) {
                    serchResultMap.put(word, searchList);
                } else {
                    serchResultMap.put(word, serchList);
                }

            }

        } else {
            // The marker is stripped to leave an id. Friends match on an exact userId and groups
            // on a chatGroupId containing it, while the map key keeps the full marked word.
            String wordName = word.replaceAll("聊天室@@@", "");
            for (FriendDbBean allFriendDbBean : allFriendDbBeans) {
                if (allFriendDbBean != null && !TextUtils.isEmpty(allFriendDbBean.getUserId()) && !allFriendDbBean.isDelete) {
                    if (allFriendDbBean.getUserId().equals(wordName)) {
                        FriendAndGroup friend = new FriendAndGroup();
                        friend.setId(allFriendDbBean.getUserId());
                        friend.setAvatar(allFriendDbBean.getAvatar());
                        friend.setTmapId(allFriendDbBean.getTmapId());
                        friend.setName(allFriendDbBean.getNickname());
                        friend.setRemarkName(allFriendDbBean.getRemarkName());
                        friend.setChatGroupId("");
                        friend.setGroup(false);
                        serchList.add(friend);
                    }
                }
            }
            List<ChatGroup> chatGroupList = ChatGroupDao.getChatGroupsDao();
            for (ChatGroup chatGroup : chatGroupList) {
                if (chatGroup.isRemoved()) continue;
                if ("null".equals(chatGroup.getChatGroupId())) continue;
                if (chatGroup.getChatGroupId().contains(wordName)) {
                    LogManager.errorTagged("VoiceMsgHandler", "wordName=" + wordName + " getGroupId=" + chatGroup.getGroupId() + " getChatGroupId=" + chatGroup.getChatGroupId() + " name=" + chatGroup.getName());
                    FriendAndGroup friend = new FriendAndGroup();
                    friend.setId(chatGroup.getGroupId());
                    friend.setAvatar(chatGroup.getAvatar());
                    friend.setTmapId(chatGroup.getId());
                    friend.setName(chatGroup.getName());
                    friend.setRemarkName("");
                    friend.setChatGroupId(chatGroup.getChatGroupId());
                    friend.setGroup(true);
                    serchList.add(friend);
                }
            }

            serchResultMap.put(word, serchList);
        }
        LogUtils.i("TelephoneHandler callPhone 222 Map size--> " + serchResultMap.size());
        // The single entry may hold an empty list when nothing matched.
        emitter.onNext(serchResultMap);
    }

    public void dispatch(String word) {
        LogUtils.e("HandlerManager---------->" + word);
        // Search errors are logged and never reach the callback.
        searchFriends(word).subscribe(callback, throwable -> LogUtils.e("VoiceMsgHandler search error", throwable));
    }
}

/*
 * Finds friends and chat groups whose names match a spoken name and passes the matches to a
 * registered consumer. The NLU path (a user_search_name slot) and the voice-state path both end in
 * search. search wraps doSearch in an Observable that delivers on the Android main thread.
 * doSearch compares pinyin and emits one map keyed by the raw query. Without a consumer set
 * through setResultConsumer, both entry points skip the search, though handleVoiceState can still
 * speak the POI list text.
 */
package com.alvevex.tmap.voice.handler;

import com.alvevex.tmap.voice.handler.HandlerManager.NluResult;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 切换聊天相关指定事件的处理类
 */
public class ChangeChatHandler implements VoiceHandler{

    /**
     * Receives the one-entry result map on the main thread. It stays null until setResultConsumer
     * is called, and both entry points check it before they search.
     */
    private Consumer<Map<String, List<FriendAndGroup>>> resultConsumer;

    @Override
    public void handleIntent(NluResult.NluDomainResult nluDomainResult, String text) {
        LogUtils.i(" ChangeChatHandler handler--> " + GlobalState.voiceState);
        String intent = nluDomainResult.getIntent();
        switch (intent) {
            case "change_chat":
                LogUtils.i("ChangeChatHandler handler getIntent:Baidu.NLU.CHANGE.INTENT_CHANGE_CHAT");
                if(resultConsumer != null){
                    StringBuilder query = new StringBuilder();
                    // Requires a user_search_name slot with at least one value; only the first
                    // value's word is searched.
                    List<NluResult.NluDomainResult.NluSlot> nluSlots0 = nluDomainResult.getSlots().get("user_search_name");
                    NluResult.NluDomainResult.NluSlot pop = nluSlots0.get(0);
                    LogUtils.i("handler 111 .norm():" + query);
                    search(pop.getWord());
                }
                break;
        }
    }

    @Override
    public void handleVoiceState(String type, Object object, String address) {
        switch (type) {
            case "change_chat":
                LogUtils.i("ChangeChatHandler handler  voice_state--> " + GlobalState.voiceState);
                // When voiceState equals 8465 and poiListSpeechText is non-empty, poiListSpeechText
                // is spoken via TTS instead of searching. This path does not check resultConsumer
                // first.
                if(GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText,false);
                }else if(resultConsumer != null){
                    // String.valueOf turns a null payload into the text "null", which is then
                    // searched like any name.
                    search(String.valueOf(object));
                }
                break;
        }
    }

    /**
     * 提交收集数据
     */
    private void sendCollect(String voiceText) {
        if(!UserPrefs.isLogin()){
            return;
        }

        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(voiceText, "VoiceCall"), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onFault(String errorMsg) {

            }
        },TMapApplication.getAppContext()));
    }
    public void setResultConsumer(Consumer<Map<String, List<FriendAndGroup>>> consumer) {
        this.resultConsumer = consumer;
    }
    private Observable<Map<String, List<Friend>>> buildFriendSource() {
        return Observable.<Map<String, List<Friend>>>create(emitter -> {
            playPrompt(emitter);
        }).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Only speaks the configured change-chat prompt. The emitter is never signalled, so a
     * subscriber to buildFriendSource gets no item and no completion.
     */
    private static void playPrompt(ObservableEmitter emitter) throws Exception {
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getVcChangeChat(),false);
    }

    private Observable<Map<String, List<FriendAndGroup>>> searchFriends(String query) {
        LogUtils.i("ChangeChatHandler searshResult  word--> " + query);
        // No subscribeOn is applied, so doSearch's database read and pinyin matching run
        // synchronously on the thread that calls search; only delivery of the map moves to the
        // main thread.
        return Observable.<Map<String, List<FriendAndGroup>>>create(emitter -> {
            doSearch(query, emitter);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Collects matching friends first and matching groups after them into one list, then emits it
     * once; onComplete is never called.
     */
    private static void doSearch(String query, ObservableEmitter emitter) throws Exception {

        // Matching is pinyin containment, so a query that converts to "wang" matches a nickname
        // that converts to "wangwu".
        String pinYin = PinyinUtils.toPinyin(query);
        Map<String, List<FriendAndGroup>> resultMap = new HashMap<>();
        List<FriendDbBean> all = new Select().from(FriendDbBean.class).queryList();
        List<FriendAndGroup> objects = new ArrayList<>();
        for(FriendDbBean me:all){
            // Skips null rows, rows without a TmapId and rows flagged isDelete.
            if(me != null && !TextUtils.isEmpty(me.getTmapId()) && !me.isDelete){
                String nickPin = "";
                String remarkPin = "";
                if(!TextUtils.isEmpty(me.getNickname())){
                    nickPin = PinyinUtils.toPinyin(me.getNickname());
                }
                if(!TextUtils.isEmpty(me.getRemarkName())){
                    remarkPin = PinyinUtils.toPinyin(me.getRemarkName());
                }
                // Rejects friends with no name at all; without that guard an empty query pinyin
                // would match them, because "".contains("") is true. A friend with nickname pinyin
                // "lisi" and no remark matches query pinyin "si" through the nickname.
                if((!TextUtils.isEmpty(nickPin) || !TextUtils.isEmpty(remarkPin)) && (((nickPin.contains(pinYin)) || (remarkPin.contains(pinYin))))){
                    FriendAndGroup f = new FriendAndGroup();
                    f.setId(me.getUserId());
                    f.setAvatar(me.getAvatar());
                    f.setTmapId(me.getTmapId());
                    f.setName(me.getNickname());
                    f.setRemarkName(me.getRemarkName());
                    // Friend entries get an empty chat group id and group=false, which separates
                    // them from the group entries added below.
                    f.setChatGroupId("");
                    f.setGroup(false);
                    objects.add(f);
                }
            }
        }
        List<ChatGroup> chatGroups = ChatGroupDao.getChatGroupsDao();
        for (ChatGroup s : chatGroups) {
            // Skips removed groups, groups whose chat group id is the literal text "null", and
            // unnamed groups.
            if (s.isRemoved() || "null".equals(s.getChatGroupId()) || TextUtils.isEmpty(s.getName())) {
                continue;
            }
            if (PinyinUtils.toPinyin(s.getName()).contains(pinYin)) {
                FriendAndGroup f = new FriendAndGroup();
                // For groups, both the id and the tmapId come from getId().
                f.setId(s.getId());
                f.setAvatar(s.getAvatar());
                f.setTmapId(s.getId());
                f.setName(s.getName());
                f.setRemarkName("");
                f.setChatGroupId(s.getChatGroupId());
                f.setGroup(true);
                objects.add(f);
            }
        }
        // The map always holds exactly one key, the unconverted query, so the logged size is 1
        // even when the list is empty; an empty list means nothing matched.
        resultMap.put(query, objects);
        LogUtils.i("ChangeChatHandler callPhone 222 Map size--> " + resultMap.size());
        emitter.onNext(resultMap);
    }

    public void search(final String query) {
        LogUtils.e("HandlerManager---------->" + query);
        // Only an onNext consumer is passed, so an exception thrown inside doSearch goes to
        // RxJava's global error handler instead of a callback here.
        searchFriends(query).subscribe(resultConsumer);
    }
}

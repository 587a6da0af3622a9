/*
 * Matches a spoken name against locally stored friends and chat groups for the join_group voice
 * state and passes the matches to a registered consumer. handleVoiceState either speaks the POI
 * list text or calls search; handleIntent only logs. search wraps doSearch in an Observable
 * delivered on the main thread. doSearch emits one map keyed by the raw query, whose list holds
 * matching friends and then matching groups.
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
 * 加群相关指定事件的处理类
 */
public class ShareHandler implements VoiceHandler{

    /**
     * Receives the result map. join_group does not check it, so it must be set before that event
     * arrives, because RxJava rejects a null consumer.
     */
    private Consumer<Map<String, List<FriendAndGroup>>> resultConsumer;

    @Override
    public void handleIntent(NluResult.NluDomainResult nluDomainResult, String text) {
        LogUtils.i(" ShareHandler handler--> " + GlobalState.voiceState);
    }

    @Override
    public void handleVoiceState(String type, Object object, String address) {
        switch (type) {
            case "join_group":
                LogUtils.i("ShareHandler handler  voice_state--> " + GlobalState.voiceState);
                // When voiceState equals 8465 and poiListSpeechText is non-empty, poiListSpeechText
                // is spoken instead of searching. A null object is searched as the text "null".
                if(GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText,false);
                }else{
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
     * Speaks a configured prompt and never signals the emitter, so a subscriber to
     * buildFriendSource gets no item.
     */
    private static void playPrompt(ObservableEmitter emitter) throws Exception {
        TtsManager.getInstance(TMapApplication.getAppContext()).play(VoiceTextConfig.instance.getSceneNegtFb3(),false);
    }
    private Observable<Map<String, List<FriendAndGroup>>> searchFriends(String query) {
        LogUtils.i("ShareHandler searshResult  word--> " + query);
        // Without subscribeOn, the database read and the matching run on the thread that calls
        // search; only delivery moves to the main thread.
        return Observable.<Map<String, List<FriendAndGroup>>>create(emitter -> {
            doSearch(query, emitter);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits exactly once and never completes; the list is empty when nothing matches.
     */
    private static void doSearch(String query, ObservableEmitter emitter) throws Exception {

        // Comparison is pinyin containment: query pinyin "zhang" matches a remark that converts to
        // "xiaozhang".
        String pinYin = PinyinUtils.toPinyin(query);
        Map<String, List<FriendAndGroup>> resultMap = new HashMap<>();
        List<FriendDbBean> all = new Select().from(FriendDbBean.class).queryList();
        List<FriendAndGroup> objects = new ArrayList<>();
        for(FriendDbBean me:all){
            // Null rows and rows without a TmapId are skipped before any pinyin conversion.
            if (me == null || TextUtils.isEmpty(me.getTmapId())) {
                continue;
            }
            String nickPin = "";
            String remarkPin = "";
            if(!TextUtils.isEmpty(me.getNickname())){
                nickPin = PinyinUtils.toPinyin(me.getNickname());
            }
            if(!TextUtils.isEmpty(me.getRemarkName())){
                remarkPin = PinyinUtils.toPinyin(me.getRemarkName());
            }
            // Skips deleted friends and friends with neither name. The name test also keeps an
            // empty query pinyin from matching nameless friends through "".contains("").
            if((TextUtils.isEmpty(nickPin) && TextUtils.isEmpty(remarkPin)) || me.isDelete){
                continue;
            }

            // Either name may match. Nickname pinyin "liming" with remark pinyin "laoli" matches
            // query pinyin "li" once, because each friend adds at most one entry.
            if (((nickPin.contains(pinYin)) || (remarkPin.contains(pinYin)))) {
                FriendAndGroup f = new FriendAndGroup();
                f.setId(me.getUserId());
                f.setAvatar(me.getAvatar());
                f.setTmapId(me.getTmapId());
                f.setName(me.getNickname());
                f.setRemarkName(me.getRemarkName());
                // An empty chat group id and group=false set friend entries apart from the group
                // entries added below.
                f.setChatGroupId("");
                f.setGroup(false);
                objects.add(f);
            }
        }
        // Groups are appended after all friends, so friends come first in the list.
        List<ChatGroup> chatGroups = ChatGroupDao.getChatGroupsDao();
        for (ChatGroup s : chatGroups) {
            // Removed groups, groups whose chat group id is the literal "null", and unnamed groups
            // are skipped.
            if (s.isRemoved() || "null".equals(s.getChatGroupId()) || TextUtils.isEmpty(s.getName())) {
                continue;
            }
            if (PinyinUtils.toPinyin(s.getName()).contains(pinYin)) {
                FriendAndGroup f = new FriendAndGroup();
                // Here the id comes from getGroupId() while the tmapId comes from getId().
                f.setId(s.getGroupId());
                f.setAvatar(s.getAvatar());
                f.setTmapId(s.getId());
                f.setName(s.getName());
                f.setRemarkName("");
                f.setChatGroupId(s.getChatGroupId());
                f.setGroup(true);
                objects.add(f);
            }
        }
        // There is only one key, the unconverted query, so the logged size is 1 even when nothing
        // matches.
        resultMap.put(query, objects);
        LogUtils.i("ShareHandler callPhone 222 Map size--> " + resultMap.size());
        emitter.onNext(resultMap);
    }

    public void search(final String query) {
        LogUtils.e("HandlerManager---------->" + query);
        // Errors thrown in doSearch have no onError handler here and go to RxJava's global
        // handler.
        searchFriends(query).subscribe(resultConsumer);
    }
}

/*
 * Searches songs by a spoken keyword through a network API and passes the results, minus songs
 * with fee 1, to a registered consumer. handleIntent reads the user_search_music slot and
 * handleVoiceState handles SEARCH_MUSIC; unless the POI list text is spoken instead, both call
 * search. search wraps the request in an Observable delivered on the main thread and reports
 * JT_YiTu. The query-keyed map is emitted later, from the request's success callback.
 */
package com.alvevex.tmap.voice.handler;

import com.alvevex.tmap.voice.handler.HandlerManager.NluResult;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.AnonymousApi;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.bean.SongsBean;
import com.alvevex.tmap.bean.SongsListBean;
import com.alvevex.tmap.netutils.JsonResultSubscriber;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.JsonUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.voice.tip.TtsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Music相关指定事件的处理类
 */
public class MusicHandler implements VoiceHandler {

    private String tag = MusicHandler.class.getName();

    /**
     * Receives the query-keyed song map. Neither entry point checks it, so it must be set before
     * any search, because RxJava rejects a null consumer.
     */
    private Consumer<Map<String, List<SongsBean>>> resultConsumer;

    @Override
    public void handleIntent(NluResult.NluDomainResult nluDomainResult, String text) {
        LogUtils.i(" MusicHandler handler--> " + GlobalState.voiceState);
        // Before searching, the intent path checks whether voiceState equals 8465 and
        // poiListSpeechText is non-empty. If so, it speaks poiListSpeechText instead.
        if (GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText,false);
        } else {
            // handleIntent never looks at the intent name. Any result routed here must carry a
            // user_search_music slot with at least one value, and that value's first word is
            // searched.
            List<NluResult.NluDomainResult.NluSlot> nluSlots0 = nluDomainResult.getSlots().get("user_search_music");
            NluResult.NluDomainResult.NluSlot pop = nluSlots0.get(0);
            search(pop.getWord());
        }
    }

    @Override
    public void handleVoiceState(String type, Object object, String address) {
        switch (type) {
            case "SEARCH_MUSIC":
                LogUtils.i("MusicHandler handler  voice_state--> " + GlobalState.voiceState);
                if(GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND && !TextUtils.isEmpty(GlobalState.poiListSpeechText)) {
                    TtsManager.getInstance(TMapApplication.getAppContext()).play(GlobalState.poiListSpeechText,false);
                }else{
                    // A null payload is searched as the text "null".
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
    public void setResultConsumer(Consumer<Map<String, List<SongsBean>>> consumer) {
        this.resultConsumer = consumer;
    }

    private Observable<Map<String, List<SongsBean>>> buildSearchSource(String query) {
        LogUtils.i("MusicHandler searshResult  word--> " + query + " 相声");
        return Observable.<Map<String, List<SongsBean>>>create(emitter -> {
            // doSearch only starts the request and returns. The emission happens later in
            // onSuccess, and the emitter is never completed.
            doSearch(query, emitter);
        }).observeOn(AndroidSchedulers.mainThread());
    }

    private void doSearch(String query, ObservableEmitter emitter) throws Exception {
        // A new map is created on each call and captured by the callback; it holds one entry keyed
        // by the query.
        Map<String, List<SongsBean>> resultMap = new HashMap<>();
        AnonymousApi.fetchByKey(query, new JsonResultSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged(tag, "searchMusic==" + result);
                // Emits only when the body is non-empty, parses, and holds at least one song.
                // Otherwise, and on onError or onFault, the subscriber receives nothing.
                if (!TextUtils.isEmpty(result)) {
                    SongsListBean songsListBean = JsonUtil.fromJson(result, SongsListBean.class);
                    if (songsListBean != null && songsListBean.getResult() != null && songsListBean.getResult().getSongs() != null && songsListBean.getResult().getSongs().size() > 0) {
                        List<SongsBean> songs = songsListBean.getResult().getSongs();
                        // Removes songs whose fee is 1 through the iterator, which avoids
                        // ConcurrentModificationException; fees 0,1,0 leave two songs. The map is
                        // emitted even if filtering removed every song.
                        Iterator<SongsBean> iterator = songs.iterator();
                        while (iterator.hasNext()) {
                            SongsBean songsBean = iterator.next();
                            Log.e(tag, "getFee==" + songsBean.getFee());
                            if (songsBean.getFee() == 1) {
                                iterator.remove();
                            }
                        }
                        resultMap.put(query, songsListBean.getResult().getSongs());
                        emitter.onNext(resultMap);
                    }
                }
            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    public void search(final String query) {
        LogUtils.e("callWithOutBaidu---------->" + query);
        buildSearchSource(query).subscribe(resultConsumer);
        // The event is reported on every call, whether or not a result ever arrives.
        EventReporter.reportEvent("JT_YiTu");
    }
}

/*
 * Fetches AMap input tips for a spoken home or company address and passes the tip list to a
 * registered consumer. handleVoiceState and search both use buildSearchSource, which runs the
 * blocking Inputtips request on an IO thread and delivers the result on the main thread. Only
 * handleVoiceState keeps the Disposable for unsubscribe. clearResultConsumer makes later
 * voice-state events skip the search, and handleIntent ignores NLU results.
 */
package com.alvevex.tmap.voice.handler;

import com.alvevex.tmap.voice.handler.HandlerManager.NluResult;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Map相关指定事件的处理类
 */
public class MapSearchHandler implements VoiceHandler{

    private com.amap.api.services.poisearch.PoiSearch poiSearcher;
    /**
     * Typed as Object because queryTips emits a raw List of Tip, so the consumer has to cast it.
     */
    private Consumer<Object> resultConsumer;
    private Disposable subscription;
    
    @Override
    public void handleIntent(NluResult.NluDomainResult nluDomainResult, String text) {
    }

    @Override
    public void handleVoiceState(String type, Object object, String address) {
        switch (type) {
            case "search_home_address":
                LogManager.errorTagged("MapSearchHandler=", "设置家庭地址=" + address);
                if (resultConsumer != null) {
                    // Reassigning subscription keeps only the latest search cancellable through
                    // unsubscribe. Errors are logged and not passed to the consumer.
                    subscription = buildSearchSource(address, 10, true).subscribe(resultConsumer,
                            throwable -> LogManager.errorTagged("MapSearchHandler=", "search error=" + throwable));
                }
                break;
            // Searches exactly like the home branch; only the log text differs.
            case "search_company_address":
                LogManager.errorTagged("MapSearchHandler=", "设置公司地址=" + address);
                if (resultConsumer != null) {
                    subscription = buildSearchSource(address, 10, true).subscribe(resultConsumer,
                            throwable -> LogManager.errorTagged("MapSearchHandler=", "search error=" + throwable));
                }
                break;
        }
    }

    /**
     * 根据关键字搜索地址
     */
    public void search(String key, int count, boolean tip) {
        // The Disposable is not kept, so unsubscribe cannot cancel this search. resultConsumer
        // must be non-null here, because RxJava rejects a null consumer.
        buildSearchSource(key, count, tip).subscribe(resultConsumer,
                throwable -> LogManager.errorTagged("MapSearchHandler=", "search error=" + throwable));
    }

    private Observable<Object> buildSearchSource(String newText, int count, boolean tip) {
        // subscribeOn moves the network request off the calling thread, and observeOn brings the
        // tip list back to the main thread.
        return Observable.<Object>create(emitter -> {
            queryTips(newText,emitter);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 地址自动提示
     */
    private static void queryTips(String newText, ObservableEmitter emitter) throws Exception {
        // Passes the city currently held in TalkieLocationManager.locationCity along with the
        // typed text.
        com.amap.api.services.help.InputtipsQuery inputQuery = new com.amap.api.services.help.InputtipsQuery(newText, TalkieLocationManager.locationCity);
        com.amap.api.services.help.Inputtips inputTips = new com.amap.api.services.help.Inputtips(TMapApplication.getAppContext(), inputQuery);
        List<Tip> Tips = inputTips.requestInputtips();
        // With no tips, it emits an empty list, substituting one for null since RxJava 2 refuses
        // null items, resets navRouteType to 0 and does not complete. With tips, it emits them and
        // completes.
        if (Tips == null || Tips.isEmpty()) {
            if(Tips == null){
                emitter.onNext(new ArrayList<Tip>());
            }else{
                emitter.onNext(Tips);
            }
            GlobalState.navRouteType = 0;
            LogManager.errorTagged("MapHandler", "===========================2222===");
        } else {
            emitter.onNext(Tips);
            emitter.onComplete();
        }
    }

    /**
     * 销毁订阅
     */
    public void unsubscribe() {
        LogUtils.e("unSubscribe:");
        if (subscription != null) {
            subscription.dispose();
        }
    }

    public void setResultConsumer(Consumer<Object> consumer) {
        this.resultConsumer = consumer;
    }

    public void clearResultConsumer() {
        this.resultConsumer = null;
    }
}

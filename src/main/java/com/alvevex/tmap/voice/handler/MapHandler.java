/*
 * Turns the SEARCH_STORY intent or voice state into navigation to the home page by posting a
 * navi_to_home bus event and reporting the DH_TongQin event. The NLU path does this
 * unconditionally. The voice-state path first needs a consumer registered through
 * setResultConsumer. Any other intent or type falls through the switch with no effect.
 */
package com.alvevex.tmap.voice.handler;

import com.alvevex.tmap.voice.handler.HandlerManager.NluResult;
import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api2.VoiceCollectApi;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.UserPrefs;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Map相关指定事件的处理类
 */
public class MapHandler implements VoiceHandler{

    private com.amap.api.services.poisearch.PoiSearch poiSearcher;
    private Consumer<com.amap.api.services.poisearch.PoiResult> resultConsumer;
    private Disposable subscription;

    @Override
    public void handleIntent(NluResult.NluDomainResult nluDomainResult, String text) {
        LogUtils.i("MapHandler handler getIntent:" + nluDomainResult.getIntent() + "    VoiceState=" + GlobalState.voiceState);
        String intent = nluDomainResult.getIntent();
        switch (intent) {
            case "SEARCH_STORY":
                BusUtils.post("navi_to_home", "");//跳转到主页
                EventReporter.reportEvent("DH_TongQin");
                break;
        }
    }

    @Override
    public void handleVoiceState(String type, Object object, String address) {
        switch (type) {
            case "SEARCH_STORY":
                // The registered consumer is only tested for presence here and is never invoked;
                // having one set is what enables the voice-state route.
                if(resultConsumer != null){
                    BusUtils.post("navi_to_home", "");//跳转到主页
                    EventReporter.reportEvent("DH_TongQin");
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

        VoiceCollectApi.collectVoice(new CollectVocieRequestBean(voiceText, "Navigate"), new LoginGuardSubscriber(new ResultCallback() {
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
    /**
     * 销毁订阅
     */
    public void unsubscribe() {
        LogUtils.e("unSubscribe:");
        // Disposes the stored subscription when one is held. The reference is not cleared, and
        // disposing it again has no further effect.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /**
     * Setting any non-null consumer enables the SEARCH_STORY voice-state branch above.
     */
    public void setResultConsumer(Consumer<com.amap.api.services.poisearch.PoiResult> consumer) {
        this.resultConsumer = consumer;
    }
}

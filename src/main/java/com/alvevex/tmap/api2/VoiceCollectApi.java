package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.CollectVocieRequestBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Wrappers for saving voice records and fetching the voice cache words. The caller's bean goes out
 * as given, and no field of it is filled or checked here.
 */
public class VoiceCollectApi {

    public static void collectVoice(CollectVocieRequestBean bean, DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().collectVoiceData(token, bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Only the Authorization value is sent, so the result depends solely on the current token.
     */
    public static void getVoiceCacheWords(DisposableObserver<ResponseBody> observer) {
        String token = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getVoiceCacheWords(token);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }
}

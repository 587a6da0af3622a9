/*
 * Music recommendation and listening-record calls. Each one attaches "Bearer " plus the current
 * token, forwards the caller's bean (or nothing) to the matching service method, and subscribes
 * the observer through subscribeWithRetry. The observer is the first parameter in these
 * signatures, as in ExternalDataApi, rather than the last.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.Music.bean.MusicNesRecommendBean;
import com.alvevex.tmap.Music.bean.MusicRecordBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.alvevex.tmap.utils.LogManager;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class MusicSubscribeApi {

    /**
     * Used only as the log tag in recordMusicRecommend.
     */
    private static final String tag = "MusicSubscribe";

    public static void getRecommendVoice(DisposableObserver<ResponseBody> observer) {
        // Only the bearer value is sent; there are no filter arguments.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getRecommendVoice("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void saveVoiceRecord(DisposableObserver<ResponseBody> observer, MusicRecordBean body) {
        // The caller-built MusicRecordBean is sent as given, with no field checks.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .saveVoiceRecord("Bearer " + AppConfig.getAuthToken(), body);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void recordMusicRecommend(DisposableObserver<ResponseBody> observer, MusicNesRecommendBean musicNesRecommendBean) {
        // The whole bean is logged through its string form before the request is built, so this
        // log line appears even if the request later fails.
        LogManager.errorTagged(tag, "uploadRecommendRecordList---musicNesRecommendBean=" + musicNesRecommendBean);
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .recordMusicRecommend("Bearer " + AppConfig.getAuthToken(), musicNesRecommendBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * There are no filter or paging arguments; the bearer value is the only input.
     */
    public static void getVoiceRecord(DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getVoiceRecord("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

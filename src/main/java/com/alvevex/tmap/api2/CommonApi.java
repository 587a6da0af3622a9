package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.observers.d;
import io.reactivex.z;
import okhttp3.ResponseBody;

/**
 * The two calls here differ in auth: only getCommonSettings sends a header.
 */
public class CommonApi {

    /**
     * No Authorization header is sent. offset, limit, type and tab are forwarded unchanged.
     */
    public static void queryCommonList(String type, int offset, int limit, String tab, d<ResponseBody> observer) {
        z observable = RetrofitFactory2.getInstance().getApiService()
                .queryCommonList(type, offset, limit, tab);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void getCommonSettings(d<ResponseBody> observer) {
        z observable = RetrofitFactory2.getInstance().getApiService()
                .getCommonSettings("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

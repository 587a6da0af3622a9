/*
 * Wraps two endpoint calls of the shared RetrofitFactory2 API service. Each static method builds
 * an Observable from its arguments and hands it, with the caller's observer, to
 * subscribeWithRetry, so the result arrives at the observer as a raw ResponseBody.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * The two calls here differ in auth: only reportTrafficRestriction sends a header.
 */
public class CommonApi {

    public static void findNextDayCarNumber(String type, int offset, int limit, String tab, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .findNextDayCarNumber(type, offset, limit, tab);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void reportTrafficRestriction(DisposableObserver<ResponseBody> observer) {
        // The header value is built at call time from AppConfig.getAuthToken(), so it uses
        // whatever token is current when the method runs.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .reportTrafficRestriction("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

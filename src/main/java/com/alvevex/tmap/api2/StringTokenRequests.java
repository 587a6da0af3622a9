/*
 * Joins a community activity, or cancels joining one, by application id. Both methods send a
 * "Bearer " header built from the current auth token together with the applicationId. Each then
 * subscribes the service's Observable through RetrofitFactory2.subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class StringTokenRequests {
    /**
     * applicationId is passed unchanged; a null or empty value is not checked before the request
     * is built.
     */
    public static void joinCommunityActivity(io.reactivex.observers.DisposableObserver<ResponseBody> responseObserver, String applicationId) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .joinCommunityActivity("Bearer " + AppConfig.getAuthToken(), applicationId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseObserver);
    }

    /**
     * Uses the same header and arguments as joinCommunityActivity, but calls
     * cancelCommunityActivityJoin on the service.
     */
    public static void cancelCommunityActivityJoin(io.reactivex.observers.DisposableObserver<ResponseBody> responseObserver, String applicationId) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .cancelCommunityActivityJoin("Bearer " + AppConfig.getAuthToken(), applicationId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseObserver);
    }
}

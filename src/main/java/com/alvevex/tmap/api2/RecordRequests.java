package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class RecordRequests {

    /**
     * activityId arrives as a single string and is passed through unchanged. This method neither
     * joins nor splits it.
     */
    public static void getActivityUserScore(String activityId, String userId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getActivityUserScore("Bearer " + AppConfig.getAuthToken(),
                activityId,  userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    public static void getNowActivityInfo(String userId,io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getNowActivityInfo("Bearer " + AppConfig.getAuthToken(), userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * activityId is forwarded as a long with no conversion. The userId argument is separate from
     * the bearer header.
     */
    public static void addActivityScore(long activityId, String plusesCode, String userId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addActivityScore("Bearer " + AppConfig.getAuthToken(), activityId, plusesCode, userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * Takes activityId and userId as addActivityScore does, with runLog in the middle, and passes
     * them in the same order.
     */
    public static void addActivityRunLog(long activityId, String runLog, String userId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addActivityRunLog("Bearer " + AppConfig.getAuthToken(), activityId, runLog, userId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

}

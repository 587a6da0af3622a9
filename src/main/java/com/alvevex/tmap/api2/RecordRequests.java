package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class RecordRequests {

    /**
     * ids arrives as a single string and is passed through unchanged. This method neither joins
     * nor splits it.
     */
    public static void getActivityUserScore(String ids, String shippingId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getActivityUserScore("Bearer " + AppConfig.getAuthToken(),
                ids,  shippingId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    public static void getNowActivityInfo(String id,io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getNowActivityInfo("Bearer " + AppConfig.getAuthToken(), id);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * timestamp is forwarded as a long with no unit conversion, so the service receives the
     * caller's unit. The token argument is separate from the bearer header.
     */
    public static void addActivityScore(long timestamp, String shippingId, String token, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addActivityScore("Bearer " + AppConfig.getAuthToken(), timestamp, shippingId, token);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * Takes the same timestamp, shippingId and token as addActivityScore and passes them in the
     * same order.
     */
    public static void addActivityRunLog(long timestamp, String shippingId, String token, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addActivityRunLog("Bearer " + AppConfig.getAuthToken(), timestamp, shippingId, token);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

}

/*
 * Records a view of a community activity, fetches its info, or likes it. Each method reads the
 * auth token when called, prefixes it with "Bearer " and calls the service. It then subscribes the
 * Observable through RetrofitFactory2.subscribeWithRetry with the caller's observer, which is
 * always the first parameter.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.ZanRequestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class ZanRequests {

    /**
     * addCommunityActivityView and getCommunityActivityInfo take the same businessId and differ
     * only in the service method called.
     */
    public static void addCommunityActivityView(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,String businessId){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addCommunityActivityView("Bearer " + AppConfig.getAuthToken(), businessId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    public static void getCommunityActivityInfo(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,String businessId){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getCommunityActivityInfo("Bearer " + AppConfig.getAuthToken(), businessId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

    /**
     * Sends a ZanRequestBean rather than the bare businessId used by the two calls above.
     */
    public static void likeCommunityActivity(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        ZanRequestBean  zanRequestBean){
        // The ZanRequestBean is forwarded unchanged, and its contents are not checked here.
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .likeCommunityActivity("Bearer " + AppConfig.getAuthToken(), zanRequestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

}

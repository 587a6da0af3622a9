package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class SubscribeRequests {

    /**
     * getSubscribeStatus and getSubscribeInfo send only the bearer header. getSubscribeDetail also
     * sends an appId.
     */
    public static void getSubscribeStatus(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTeamReviewNumber("Bearer " + AppConfig.getAuthToken());

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

    public static void getSubscribeInfo(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTeamReviewList("Bearer " + AppConfig.getAuthToken());

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

    /**
     * appId comes before the observer, the reverse of the two methods above. Swapping them fails
     * to compile because their types differ.
     */
    public static void getSubscribeDetail(String appId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTeamReviewInfo("Bearer " + AppConfig.getAuthToken(), appId);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

}

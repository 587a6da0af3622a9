package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class SubscribeRequests {

    /**
     * getTeamReviewNumber and getTeamReviewList send only the bearer header. getTeamReviewInfo also
     * sends a teamId.
     */
    public static void getTeamReviewNumber(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTeamReviewNumber("Bearer " + AppConfig.getAuthToken());

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

    public static void getTeamReviewList(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTeamReviewList("Bearer " + AppConfig.getAuthToken());

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

    /**
     * teamId comes before the observer, the reverse of the two methods above. Swapping them fails
     * to compile because their types differ.
     */
    public static void getTeamReviewInfo(String teamId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTeamReviewInfo("Bearer " + AppConfig.getAuthToken(), teamId);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

}

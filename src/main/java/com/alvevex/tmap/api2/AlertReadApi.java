package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.AlrReadBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Community activity, talk and push message listing, marking and deletion. Every call adds the
 * current token, and results reach the caller only through the observer.
 */
public class AlertReadApi {

    /**
     * current and size are forwarded unchanged, with no range check. name is passed as is, so a
     * null or empty value reaches the service.
     */
    public static void getRecommendActivityList(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String name, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getRecommendActivityList(authToken, name, current, size);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Takes the same arguments as getRecommendActivityList; only the service method differs.
     */
    public static void getAllCommunityActivities(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String name, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getAllCommunityActivities(authToken, name, current, size);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * selectedType is forwarded unchanged with the paging values. getActivityPushList takes the
     * same four values in the same order.
     */
    public static void getAllCommunityTalks(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String selectedType, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getAllCommunityTalks(authToken, selectedType, current, size
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void getActivityPushList(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String selectedType, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getActivityPushList(authToken, selectedType, current, size
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Several push messages are marked read through one bean. deleteActivityPushMessage takes a
     * single int id.
     */
    public static void markAlertsRead(DisposableObserver<ResponseBody> observer, AlrReadBean bean) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().pushEditActivity(authToken,bean
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void deleteActivityPushMessage(DisposableObserver<ResponseBody> observer, int id) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().deleteActivityPushMessage(authToken,id
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * The id here is a String, while deleteActivityPushMessage takes an int, so a caller holding an
     * int must convert it.
     */
    public static void deleteCommunityTalk(DisposableObserver<ResponseBody> observer, String id) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().deleteCommunityTalk(authToken,id
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }
}

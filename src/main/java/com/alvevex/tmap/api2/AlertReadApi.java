package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.AlrReadBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Alert listing, marking and deletion. Every call adds the current token, and results reach the
 * caller only through the observer.
 */
public class AlertReadApi {

    /**
     * current and size are forwarded unchanged, with no range check. name is passed as is, so a
     * null or empty value reaches the service.
     */
    public static void getUnreadAlerts(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String name, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getRecommendActivityList(authToken, name, current, size);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Takes the same arguments as getUnreadAlerts; only the service method differs.
     */
    public static void getReadAlerts(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String name, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getAllCommunityActivities(authToken, name, current, size);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * selectedType is forwarded unchanged with the paging values. getNotifyAlerts takes the same
     * four values in the same order.
     */
    public static void getSystemAlerts(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String selectedType, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getAllCommunityTalks(authToken, selectedType, current, size
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void getNotifyAlerts(io.reactivex.observers.DisposableObserver<ResponseBody> observer, String selectedType, int current, int size) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().getActivityPushList(authToken, selectedType, current, size
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * Several alerts are marked read through one bean. markAlertRead handles a single int id.
     */
    public static void markAlertsRead(DisposableObserver<ResponseBody> observer, AlrReadBean bean) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().pushEditActivity(authToken,bean
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    public static void markAlertRead(DisposableObserver<ResponseBody> observer, int id) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().deleteActivityPushMessage(authToken,id
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }

    /**
     * The id here is a String, while markAlertRead takes an int, so a caller holding an int must
     * convert it.
     */
    public static void deleteAlert(DisposableObserver<ResponseBody> observer, String id) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable observable = RetrofitFactory2.getInstance().getApiService().deleteCommunityTalk(authToken,id
        );
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,observer);
    }
}

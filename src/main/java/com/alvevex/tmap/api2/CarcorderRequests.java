/*
 * Wraps the carcorder service calls. Each static method reads AppConfig.getAuthToken() when it is
 * called and prefixes it with "Bearer ". It passes that header and its own arguments to
 * RetrofitFactory2's API service, then hands the resulting Observable and the caller's observer to
 * subscribeWithRetry. No state is kept here, so a changed token takes effect on the next call.
 * Results and errors reach the caller only through the DisposableObserver.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.CarcorderBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CarcorderRequests {


    /**
     * carcorderBeans is a single CarcorderBean despite the plural name, and it goes to
     * addCarcorder unchanged.
     */
    public static void uploadCarcorder(CarcorderBean carcorderBeans, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        // observable has the raw Observable type, so the compiler does not check that the
        // service's result type matches the observer's ResponseBody type.
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addCarcorder("Bearer " + AppConfig.getAuthToken(), carcorderBeans);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * type is passed as given. This class does not check its range, so its values come from the
     * service.
     */
    public static void takePhotos(String imei, int type, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .takePhotos("Bearer " + AppConfig.getAuthToken(), imei, type);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * Sends only the bearer header, with no device or id argument.
     */
    public static void getCarcorderAppInfo(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getCarcorderAppInfo("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * carcorderBody is an already-built okhttp3 RequestBody, unlike uploadCarcorder, which passes
     * a bean. The caller decides the body's content and media type.
     */
    public static void updateCarcorder(RequestBody carcorderBody, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .updateCarcorder("Bearer " + AppConfig.getAuthToken(), carcorderBody);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * The id list is forwarded without a check, so an empty list reaches the service unchanged.
     */
    public static void deleteCarcorders(List<Integer> carcorderIds, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .deleteCarcorders("Bearer " + AppConfig.getAuthToken(), carcorderIds);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * imei is a String here, while deleteCarcorders takes Integer ids.
     */
    public static void getLiveCarcorderByImei(String imei, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getLiveCarcorderByImei("Bearer " + AppConfig.getAuthToken(), imei);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

}

/*
 * Wraps a business-info query and adding or cancelling a reservation; each request carries a
 * "Bearer " token from AppConfig.getAuthToken(), is built on RetrofitFactory2's service, and is
 * subscribed with the caller's observer through subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.YueTestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class YueTestApi {

    public static void getBusinessInfoAll(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getBusinessInfoAll("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void addReservationTable(YueTestBean bean,DisposableObserver<ResponseBody> observer) {
        // The caller's YueTestBean is forwarded unchanged after the token.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().addReservationTable("Bearer " + AppConfig.getAuthToken(),bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void cancelBooking(Integer id,DisposableObserver<ResponseBody> observer) {
        // The id is a boxed Integer passed straight to cancelBooking, so a null is not caught
        // here.
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().cancelBooking("Bearer " + AppConfig.getAuthToken(),id);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

}

/*
 * Sends one buried-point record: the caller's BuriedPointDataBean is posted to uploadBuriedPoints
 * with a bearer token and the fixed platform string "Android", and the result reaches the caller
 * only through the observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.BuriedPointDataBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class BuriedPointApi {

    public static void uploadBuriedPoint(BuriedPointDataBean point, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().uploadBuriedPoints("Bearer " + AppConfig.getAuthToken(), "Android", point);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class PromotionApi {

    /**
     * City is passed through unchanged alongside the token. No null or empty check is made here.
     */
    public static void getPromotion(String city, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().addFangkongEnrol("Bearer " + AppConfig.getAuthToken(), city);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

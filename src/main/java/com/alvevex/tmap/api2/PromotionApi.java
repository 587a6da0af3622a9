package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class PromotionApi {

    /**
     * userGuid is passed through unchanged alongside the token. No null or empty check is made
     * here.
     */
    public static void addFangkongEnrol(String userGuid, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().addFangkongEnrol("Bearer " + AppConfig.getAuthToken(), userGuid);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

/*
 * Sends the caller's feedback request as given, with the current token as a Bearer header, and
 * delivers the response only to the caller's observer through subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.FeedBackRequestBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class FeedbackApi {

    public static void submitFeedback(FeedBackRequestBean request, DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable obs = RetrofitFactory2.getInstance().getApiService().sendFeedback(authToken,request);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }
}

/*
 * Sends a ReportInfoBean to the service's reportEmail call with a "Bearer " header from the
 * current token. The request is subscribed through RetrofitFactory2.subscribeWithRetry, so the
 * observer receives the response.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.ReportInfoBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class ReportInfoRequests {

    public static void reportInfo(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable, ReportInfoBean reportInfoBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .reportEmail("Bearer " + AppConfig.getAuthToken(), reportInfoBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

}

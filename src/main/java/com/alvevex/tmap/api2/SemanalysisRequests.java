/*
 * Uploads a SemanalysisBean through the service's getTmapSEMNLP call, with the current auth token
 * prefixed by "Bearer ". The response goes to the caller's observer through
 * RetrofitFactory2.subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.SemanalysisBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class SemanalysisRequests {

    public static void uploadSemanalysis(SemanalysisBean semanalysisBean, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getTmapSEMNLP("Bearer " + AppConfig.getAuthToken(), semanalysisBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

}

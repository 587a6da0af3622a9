/*
 * Sends two kinds of report, a congestion report and a user location. Each carries a "Bearer "
 * header built from the current token and is subscribed through
 * RetrofitFactory2.subscribeWithRetry, so the caller's observer gets the response.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.ReportCongestionBean;
import com.alvevex.tmap.bean.UserLocationBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class LocationReportRequests {

    public static void reportCongestion(ReportCongestionBean reportCongestionBean, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addCongestionReport("Bearer " + AppConfig.getAuthToken(), reportCongestionBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

    /**
     * The parameter is named reportCongestionBean but holds a UserLocationBean, which goes to the
     * service's userLocation call.
     */
    public static void reportUserLocation(UserLocationBean reportCongestionBean, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .userLocation("Bearer " + AppConfig.getAuthToken(), reportCongestionBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable,  responseStringObservable);
    }

}

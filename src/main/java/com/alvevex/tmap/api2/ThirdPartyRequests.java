/*
 * Fetches third-party data through RetrofitClient rather than RetrofitFactory2. The caller's
 * token, appKey and applicationId are sent as given, with no "Bearer " prefix, and the request
 * runs through RetrofitClient.execute.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.netutils.RetrofitClient;

import okhttp3.ResponseBody;

public class ThirdPartyRequests {

    public static void fetchThirdPartyData(String token, String appKey, String applicationId, io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitClient.getInstance()
            .getApiService()
            .fetchThirdPartyData(token, appKey, applicationId);
        RetrofitClient.getInstance().execute(observable, responseStringObservable);
    }

}

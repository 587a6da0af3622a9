/*
 * Requests the third-party account through RetrofitFactory2 with a "Bearer " header. Beforehand it
 * logs only whether the auth token is null.
 */
package com.alvevex.tmap.api2;

import android.util.Log;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class TalkieSubscribeRequests {
    static final String TAG = "TalkieSubscribe";
    public static void getThirdPartyAccount(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {

        // The token is reduced to "null" or "***" before logging, so its value is not written to
        // the log. It is read again for the header.
        Log.e(TAG, "URLConstant.TOKEN ===" + (AppConfig.getAuthToken() == null ? "null" : "***"));

        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getThirdPartyAccount("Bearer " + AppConfig.getAuthToken());

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);

    }

}

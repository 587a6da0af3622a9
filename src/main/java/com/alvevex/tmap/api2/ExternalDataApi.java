/*
 * Fetches data from a caller-given url through the BaseApiManager service rather than
 * RetrofitFactory2's, yet still subscribes through RetrofitFactory2's subscribeWithRetry so the
 * observer gets the ResponseBody.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.netutils.BaseApiManager;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class ExternalDataApi {

    public static void fetchExternalData(DisposableObserver<ResponseBody> observer, String url, String type, String cache) {
        Observable observable = BaseApiManager.getInstance().getApiService().fetchExternalData(url, type, cache);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

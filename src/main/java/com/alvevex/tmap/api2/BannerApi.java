/*
 * Builds the getBannerNew Observable with a Bearer-prefixed token and subscribes the caller's
 * observer through RetrofitFactory2's subscribeWithRetry; the response body arrives on the
 * observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class BannerApi {

    public static void fetchBanners(io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=RetrofitFactory2.getInstance().getApiService().getBannerNew("Bearer "+ AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);

    }


}

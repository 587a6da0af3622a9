/*
 * Runs two lookups through KuaiDiRetrofitFactory2, which both builds the Observable and subscribes
 * it, unlike the other wrappers here that use RetrofitFactory2. Neither call passes an auth token;
 * the key or code is the only request argument.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.netutils.KuaiDiRetrofitFactory2;

import okhttp3.ResponseBody;

public class AnonymousApi {


    public static void fetchByKey(String key,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
         io.reactivex.Observable stayTmapApiService=KuaiDiRetrofitFactory2.getInstance().getApiService().search(key);
        KuaiDiRetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    public static void fetchByCode(String code,io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        io.reactivex.Observable stayTmapApiService=KuaiDiRetrofitFactory2.getInstance().getApiService().getSongDetail(code);
        KuaiDiRetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }



}

/*
 * Wraps three calls that each take an Observable from a service and pass it, with the caller's
 * observer, to RetrofitFactory2's subscribeWithRetry, so results reach the caller only through
 * that observer. The observables come from two other factories, AltRetrofitFactory and
 * RetrofitFactory, yet subscription always goes through RetrofitFactory2.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.ActiveRequestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.AltRetrofitFactory;
import com.alvevex.tmap.netutils.RetrofitFactory;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class ActiveApi {

    @Deprecated
    public static void fetchActiveStatus(io.reactivex.observers.DisposableObserver<ResponseBody> observer){

        // No token is passed here, unlike reportActive.
        io.reactivex.Observable stayTmapApiService=AltRetrofitFactory.getInstance().getApiService().getActiveStatus();
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }


    // 上传当前位置和状态
    @Deprecated
    public static void reportActive(double latitude,double longitude,double altitude,double horizontalAccuracy,double speed , io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        ActiveRequestBean body=new ActiveRequestBean(latitude,longitude,altitude,horizontalAccuracy,speed);
        // The token is read at each call; if getAuthToken returns null, Java string concatenation
        // yields the text Bearer null.
        io.reactivex.Observable stayTmapApiService=AltRetrofitFactory.getInstance().getApiService().reportActive("Bearer "+AppConfig.getAuthToken(),body);
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }

    public static void fetchActiveCount( io.reactivex.observers.DisposableObserver<ResponseBody> observer){
        // Like fetchActiveStatus, this sends no token, but its service comes from RetrofitFactory.
        io.reactivex.Observable stayTmapApiService=RetrofitFactory.getInstance().getApiService().getActiveCount();
        RetrofitFactory2.getInstance().subscribeWithRetry(stayTmapApiService,observer);
    }




}

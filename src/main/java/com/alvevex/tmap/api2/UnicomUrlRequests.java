/*
 * Sends a ReqUnicomUrlBean to the service's exchangeGoods call with a "Bearer " header from the
 * current auth token. The response reaches the caller's observer through
 * RetrofitFactory2.subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.ReqUnicomUrlBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class UnicomUrlRequests {

    public static void requestUnicomUrl(io.reactivex.observers.DisposableObserver<ResponseBody> responsePOSTObservable,
                                        ReqUnicomUrlBean reqUnicomUrlBean){
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .exchangeGoods("Bearer " + AppConfig.getAuthToken(), reqUnicomUrlBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responsePOSTObservable);
    }

}

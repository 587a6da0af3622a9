/*
 * Points-related calls. Each one attaches "Bearer " plus AppConfig's current token, forwards its
 * arguments to the matching RetrofitFactory2 service method, and subscribes the caller's observer
 * through subscribeWithRetry.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class IntegralApi {

    /**
     * The platform argument is always the literal "Android", so callers cannot ask for another
     * platform's tasks.
     */
    public static void getIntegralTask(DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getIntegralTask("Bearer " + AppConfig.getAuthToken(), "Android");
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The caller fills the IntegralAddBean; no field is set or checked here.
     */
    public static void addIntegral(IntegralAddBean req, DisposableObserver<ResponseBody> observer) {
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .addIntegral("Bearer " + AppConfig.getAuthToken(), req);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * The sort, status and paging values are forwarded without any check.
     */
    public static void getIntegralOrders(int pageNo, int pageSize, String sort, int status, DisposableObserver<ResponseBody> observer) {
        // The arguments are passed positionally as pageNo, pageSize, sort, status, so swapping the
        // two page ints or the status int at a call site still compiles but sends different
        // values.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getIntegralOrders("Bearer " + AppConfig.getAuthToken(), pageNo, pageSize, sort, status);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * Same paging arguments as getIntegralOrders, but without a status filter.
     */
    public static void getIntegralSignInWeek(int pageNo, int pageSize, String sort, DisposableObserver<ResponseBody> observer) {
        // sort follows the paging pair here as well; only the service method differs besides the
        // dropped status.
        Observable observable = RetrofitFactory2.getInstance().getApiService()
                .getIntegralSignInWeek("Bearer " + AppConfig.getAuthToken(), pageNo, pageSize, sort);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

/*
 * Sends car-service order requests to create an order, read its status, fetch its detail and pay
 * it, each built as an Observable<ResponseBody> and subscribed through
 * RetrofitFactory2.subscribeWithRetry with the caller's observer, which comes first in every
 * parameter list here. Create, status and pay go through RetrofitFactory2's service with a bearer
 * token.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.CarCreateOrderBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.OrderClient;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

public class CarOrderApi {

    /**
     * 创建车服订单
     */
    public static void createCarOrder(DisposableObserver<ResponseBody> observer, CarCreateOrderBean carCreateOrderBean) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().createCarwashOrder("Bearer " + AppConfig.getAuthToken(),carCreateOrderBean);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void getCarOrderStatus(DisposableObserver<ResponseBody> observer, String orderId) {
        Observable<ResponseBody> observable = RetrofitFactory2.getInstance().getApiService().getCarwashUserId("Bearer " + AppConfig.getAuthToken(), orderId);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    /**
     * 获取车服详情
     */
    public static void getOrderDetail(DisposableObserver<ResponseBody> observer, String orderId, String source) {
        // Built from OrderClient's service with no token argument, yet subscribed through
        // RetrofitFactory2 like the rest.
        Observable<ResponseBody> observable = OrderClient.getInstance().getApiService().getOrderDetail(orderId, source);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void payCarOrder(DisposableObserver<ResponseBody> observer, String orderId, String source, String payType) {
        // orderId, source and payType are forwarded unchanged, in that order, after the token.
        Observable<ResponseBody> observable =
                RetrofitFactory2.getInstance().getApiService().payCarwashOrder("Bearer " + AppConfig.getAuthToken(),orderId, source, payType);

        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

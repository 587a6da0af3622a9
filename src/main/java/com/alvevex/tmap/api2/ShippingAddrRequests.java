/*
 * Lists, adds, deletes and updates shipping addresses. Each method reads the auth token at call
 * time and builds a "Bearer " header. It calls the matching RetrofitFactory2 service method and
 * passes the Observable, with the caller's observer, to subscribeWithRetry. The observer is always
 * the first parameter.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.AddShippingAddrRequestBean;
import com.alvevex.tmap.bean.DeleteShippingRequestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import okhttp3.ResponseBody;

public class ShippingAddrRequests {

    /**
     * Only the bearer header is sent; the address list is requested with no other argument.
     */
    public static void getShippingAddrs(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .getAddressList("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * addShippingAddr and updateShippingAddr share AddShippingAddrRequestBean and differ only in
     * the service call, so changing that bean's fields affects both calls.
     */
    public static void addShippingAddr(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable,
                                       AddShippingAddrRequestBean requestBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .addShippingAddress("Bearer " + AppConfig.getAuthToken(),
                requestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    /**
     * Deletion takes a DeleteShippingRequestBean rather than an id and forwards it unchanged to
     * deleteShippingAddress.
     */
    public static void deleteShippingAddr(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable,
                                          DeleteShippingRequestBean recordIdsBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .deleteShippingAddress("Bearer " + AppConfig.getAuthToken(),
                recordIdsBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

    public static void updateShippingAddr(io.reactivex.observers.DisposableObserver<ResponseBody> responseStringObservable,
                                          AddShippingAddrRequestBean requestBean) {
        io.reactivex.Observable observable = RetrofitFactory2.getInstance()
            .getApiService()
            .updateShippingAddress("Bearer " + AppConfig.getAuthToken(),
                requestBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, responseStringObservable);
    }

}

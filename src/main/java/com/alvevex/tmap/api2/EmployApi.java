/*
 * Two static helpers send employ requests through the RetrofitFactory2 API service and deliver the
 * ResponseBody to the caller's observer via subscribeWithRetry; neither adds an Authorization
 * value.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.EmployBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;
import okhttp3.ResponseBody;

public class EmployApi {

    public static void getEmployDetail(String id, DisposableObserver<ResponseBody> observer) {
        // The id reaches getUserEmployLevel unchanged, with no null or empty check.
        Observable observable = RetrofitFactory2.getInstance().getApiService().getUserEmployLevel(id);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }

    public static void submitEmployInfo(EmployBean employBean, DisposableObserver<ResponseBody> observer) {
        // The caller fills the EmployBean; nothing is set or checked here before it is sent.
        Observable observable = RetrofitFactory2.getInstance().getApiService().submitEmploy(employBean);
        RetrofitFactory2.getInstance().subscribeWithRetry(observable, observer);
    }
}

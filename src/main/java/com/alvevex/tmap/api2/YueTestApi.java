package com.alvevex.tmap.api2;

import com.alvevex.tmap.bean.YueTestBean;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * Every call attaches the current token as "Bearer " followed by AppConfig.getAuthToken().
 */
public class YueTestApi {

    public static void getYueTestStatus(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> getYueTestStatus = RetrofitFactory2.getInstance().getApiService().getBusinessInfoAll("Bearer " + AppConfig.getAuthToken());
        RetrofitFactory2.getInstance().subscribeWithRetry(getYueTestStatus, observer);
    }

    public static void submitYueTest(YueTestBean bean,DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> submitYueTest = RetrofitFactory2.getInstance().getApiService().addReservationTable("Bearer " + AppConfig.getAuthToken(),bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(submitYueTest, observer);
    }

    /**
     * id is a boxed Integer and goes to the service unchecked, so a null is not caught before the
     * call.
     */
    public static void getYueTestResult(Integer id,DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> getYueTestResult = RetrofitFactory2.getInstance().getApiService().deleteTable("Bearer " + AppConfig.getAuthToken(),id);
        RetrofitFactory2.getInstance().subscribeWithRetry(getYueTestResult, observer);
    }

}

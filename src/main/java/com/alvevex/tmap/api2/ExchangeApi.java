/*
 * Calls the exchange endpoints: listing exchange records, reading the balance, listing
 * exchangeable goods and submitting an exchange order. Every method builds a Bearer header from
 * the current token, obtains an Observable from the shared factory's API service and subscribes
 * the caller's observer through subscribeWithRetry, so results come back only through that
 * observer.
 */
package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ExchangeParameterBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class ExchangeApi {
    public static void getExchangeRecords(DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        // No paging or filter is sent; the token is the only argument.
        Observable obs = RetrofitFactory2.getInstance().getApiService().getKdhOrders(authToken);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }

    /** 余额 */
    public static void getBalance(DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable obs = RetrofitFactory2.getInstance().getApiService().getYueOrders(authToken);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }

    public static void getExchangeItems(DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable obs = RetrofitFactory2.getInstance().getApiService().getIntegralExchangeGoods(authToken);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }

    /**
     * The bean is forwarded as given, and here it comes before the observer in the parameter list.
     */
    public static void submitExchange(ExchangeParameterBean bean,DisposableObserver<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        Observable obs = RetrofitFactory2.getInstance().getApiService().exchangeOrder(authToken,bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }
}

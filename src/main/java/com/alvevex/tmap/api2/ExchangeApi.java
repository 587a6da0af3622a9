package com.alvevex.tmap.api2;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ExchangeParameterBean;
import com.alvevex.tmap.netutils.RetrofitFactory2;

import io.reactivex.z;
import io.reactivex.observers.d;

import okhttp3.ResponseBody;

/**
 * The two listing calls send only the Authorization value, so what they return depends solely on
 * the current token.
 */
public class ExchangeApi {
    public static void getExchangeRecords(d<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        z obs = RetrofitFactory2.getInstance().getApiService().fetchExchangeRecords(authToken);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }

    public static void getExchangeItems(d<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        z obs = RetrofitFactory2.getInstance().getApiService().fetchExchangeItems(authToken);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }

    /**
     * The bean comes first and the observer last, the reverse of CommentApi. The bean is forwarded
     * unchanged, with no field check.
     */
    public static void submitExchange(ExchangeParameterBean bean,d<ResponseBody> observer) {
        String authToken = "Bearer " + AppConfig.getAuthToken();
        z obs = RetrofitFactory2.getInstance().getApiService().submitExchangeRequest(authToken,bean);
        RetrofitFactory2.getInstance().subscribeWithRetry(obs,observer);
    }
}

package com.alvevex.tmap.netutils;

import android.util.Log;

import com.alvevex.tmap.api.AppConfig;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 各接口工厂的共同部分：按基础地址建 Retrofit，给出接口实现，并以“IO 线程请求、主线程回调、失败重试”订阅。
 */
public abstract class ServiceFactory<S> {
    private static final int TIMEOUT = 30;
    /** 访问接口失败重试次数 */
    private static final int RETRY_COUNT = 3;

    private final S apiService;

    protected ServiceFactory(String baseUrl, Class<S> service) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        if (AppConfig.featureEnabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.d("ServiceFactory", message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(logging);
        }
        apiService = new Retrofit.Builder()
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .build()
                .create(service);
    }

    public S getApiService() {
        return apiService;
    }

    public <T> void subscribeWithRetry(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(RETRY_COUNT)
                .subscribe(observer);
    }
}

/*
 * Builds one shared OkHttp client and Retrofit instance for the ChatBotApi service and runs its
 * RxJava calls. The constructor sets up a 50 MB disk cache and an interceptor that forces
 * cache-only requests offline and network-only requests online. It also adds a form-encoded
 * Content-Type header, optional body logging, 30-second timeouts and connection retry. getInstance
 * creates the object on first use through a holder class, and setBaseUrl rebuilds Retrofit and the
 * service from the same client settings. execute runs a call on an IO thread, delivers results on
 * the Android main thread and resubscribes on error.
 */
package com.alvevex.tmap.netutils;

import android.util.Log;

import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api.ChatBotApi;
import com.alvevex.tmap.utils.LogManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static final String APP_PACKAGE = "com.alvevex.tmap";
    public String logTag = "KuaiDiRetrofitFactory";
    /**
     * Read once when the class loads; setBaseUrl does not change it.
     */
    public static String baseUrl =AppConfig.ownthinkHost ;

    /**
     * Passed to retry in execute: 3 means up to four attempts, the first plus three
     * resubscriptions.
     */
    private int retryCount = 3; //访问接口失败重试次数

    private String deviceId = "";

    /**
     * Kept as a field so setBaseUrl can build a new client with the same cache, interceptors and
     * timeouts.
     */
    private OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    private Retrofit retrofit;
    private ChatBotApi apiService;

    private static final int CONNECT_TIMEOUT = 30;

    private static final int READ_TIMEOUT = 30;

    private static final int WRITE_TIMEOUT = 30;

    /**
     * Private, so only SingletonHolder creates the instance; it runs on the first getInstance call
     * and reads the cache directory from the application context at that moment.
     */
    private RetrofitClient() {
        //缓存
        File cacheFile = new File(TMapApplication.getAppContext().getExternalCacheDir(), APP_PACKAGE);
        // 1024 * 1024 * 50 = 52,428,800 bytes, the cache's size limit; OkHttp evicts older entries
        // beyond it.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Offline, FORCE_CACHE lets only cached responses through and OkHttp answers 504
                // when nothing is cached; online, FORCE_NETWORK skips reading the cache.
                Request request = chain.request();
                //可以根据网络连接情况，决定是否需要强制重新请求。
                if (!NetworkUtils2.isNetworkAvailable()) {
                    //没有网络连接,使用缓存即可
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                } else {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
                }
                Response response = chain.proceed(request);

                //设置缓存时间
                if (NetworkUtils2.isNetworkAvailable()) {
                    int maxAge = 0;//联网下
                    response.newBuilder().header("Cache-Control", "public, max-age=" + maxAge).removeHeader(APP_PACKAGE).build();
                } else {
                    int maxStale = 0;//无网络连接
                    response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).removeHeader(APP_PACKAGE).build();
                }
                return response;
            }
        };
        // Application interceptors run in the order added: this cache rule, then the header, then
        // logging, so the log shows the header set below.
        clientBuilder.cache(cache).addInterceptor(cacheInterceptor);
        LogManager.errorTagged(logTag, "2===========deviceId=" + deviceId);

        Interceptor headersInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // header() replaces any Content-Type already on the request at this stage, so
                // every call is marked form-encoded.
                Request request = originalRequest.newBuilder()
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .build();
                Log.e("@@@@CD 添加请求头", "x-www-form-urlencoded");
                return chain.proceed(request);
            }

        };
        clientBuilder.addInterceptor(headersInterceptor);

        //日志
        if (AppConfig.featureEnabled) {
            // Only added when AppConfig.featureEnabled is true; BODY level writes full request and
            // response bodies and headers to Logcat.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Log.e("@@@@ReplyApi  loggingInterceptor", message);
                }
            });
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);

        }

        //超时
        clientBuilder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);

        //错误重连
        clientBuilder.retryOnConnectionFailure(true);

        //生成retrofit
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        apiService = retrofit.create(ChatBotApi.class);

    }


    private static class SingletonHolder {
        /**
         * The JVM initializes this holder once, on the first getInstance call, so the client is
         * built lazily and only once even across threads.
         */
        private final static RetrofitClient INSTANCE = new RetrofitClient();
    }

    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public void setBaseUrl(String url) {
        // Retrofit rejects a base URL whose path does not end in a slash, so build throws for such
        // a url.
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(url)
                .build();
        // Services obtained earlier from getApiService keep the old base URL; only later calls get
        // the new one.
        apiService = retrofit.create(ChatBotApi.class);
    }

    public ChatBotApi getApiService() {
        return apiService;
    }

    public <T> void execute(Observable<T> observable, DisposableObserver<T> subscriber) {
        // Callbacks run on the main thread; retry covers every error type, so a 404 is sent four
        // times in all and only the last failure reaches onError.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)  //访问失败时重连次数
                .subscribe(subscriber);
    }
}

package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 按完整地址取外部数据的接口。
 */
public class BaseApiManager extends ServiceFactory<BaseApiManager.Api> {

    public interface Api {
        @GET
        Observable<ResponseBody> fetchExternalData(@Url String url, @Query("type") String type, @Header("Cache-Control") String cache);
    }

    private BaseApiManager() {
        super(AppConfig.apiHost, Api.class);
    }

    private static class Holder {
        private static final BaseApiManager INSTANCE = new BaseApiManager();
    }

    public static BaseApiManager getInstance() {
        return Holder.INSTANCE;
    }
}

package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 歌曲搜索接口：按关键词搜索、按歌曲 id 取详情，不带 token。
 */
public class KuaiDiRetrofitFactory2 extends ServiceFactory<KuaiDiRetrofitFactory2.Api> {

    public interface Api {
        @GET("search")
        Observable<ResponseBody> search(@Query("keywords") String key);

        @GET("song/detail")
        Observable<ResponseBody> getSongDetail(@Query("id") String code);
    }

    private KuaiDiRetrofitFactory2() {
        super(AppConfig.musicHost, Api.class);
    }

    private static class Holder {
        private static final KuaiDiRetrofitFactory2 INSTANCE = new KuaiDiRetrofitFactory2();
    }

    public static KuaiDiRetrofitFactory2 getInstance() {
        return Holder.INSTANCE;
    }
}

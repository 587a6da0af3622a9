package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.ActiveRequestBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 后台的活动状态接口（已停用的上报当前位置与状态）。
 */
public class AltRetrofitFactory extends ServiceFactory<AltRetrofitFactory.Api> {

    public interface Api {
        /** 活动状态 */
        @GET("/api/active/status")
        Observable<ResponseBody> getActiveStatus();

        /** 上传当前位置和状态 */
        @POST("/api/active/report")
        Observable<ResponseBody> reportActive(@Header("Authorization") String token, @Body ActiveRequestBean body);
    }

    private AltRetrofitFactory() {
        super(AppConfig.apiHost, Api.class);
    }

    private static class Holder {
        private static final AltRetrofitFactory INSTANCE = new AltRetrofitFactory();
    }

    public static AltRetrofitFactory getInstance() {
        return Holder.INSTANCE;
    }
}

package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.MileageRequestBean;
import com.alvevex.tmap.bean.NaviCollectionBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 后台的路线收藏、里程与活动人数接口。
 */
public class RetrofitFactory extends ServiceFactory<RetrofitFactory.Api> {

    public interface Api {
        /** 查询规划路线多个点集合 */
        @GET("/api/naviCollection/{userId}")
        Observable<ResponseBody> queryNaviCollection(@Header("Authorization") String token, @Path("userId") String userId);

        /** 新增规划路线 */
        @POST("/api/naviCollection")
        Observable<ResponseBody> addNaviCollection(@Header("Authorization") String token, @Body NaviCollectionBean body);

        /** 删除规划路线 */
        @DELETE("/api/naviCollection/{userId}")
        Observable<ResponseBody> deleteNaviCollection(@Header("Authorization") String token, @Path("userId") String userId);

        /** 移除规划路线中已到达的点 */
        @POST("/api/naviCollection/remove/{userId}")
        Observable<ResponseBody> removeNaviCollection(@Header("Authorization") String token, @Path("userId") String userId);

        @POST("/api/activity/mileage")
        Observable<ResponseBody> queryMileage(@Header("Authorization") String token, @Body MileageRequestBean body);

        /** 活动参与人数 */
        @GET("/api/active/count")
        Observable<ResponseBody> getActiveCount();
    }

    private RetrofitFactory() {
        super(AppConfig.apiHost, Api.class);
    }

    private static class Holder {
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

    public static RetrofitFactory getInstance() {
        return Holder.INSTANCE;
    }
}

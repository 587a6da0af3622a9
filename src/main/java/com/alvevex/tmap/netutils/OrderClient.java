package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.SxAllListBean;
import com.alvevex.tmap.bean.SxCarWastLoginBean;
import com.alvevex.tmap.bean.SxChannelBean;
import com.alvevex.tmap.bean.SxDetailBean;
import com.alvevex.tmap.bean.SxListBean;
import com.alvevex.tmap.bean.SxLoginBean;
import com.alvevex.tmap.bean.SxOrderBean;
import com.alvevex.tmap.bean.SxOrderDetailBean;
import com.alvevex.tmap.bean.SxSytBean;
import com.alvevex.tmap.bean.SxYhBean;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 合作方订单服务（加油、洗车）。加油、洗车先登录取 token，之后的请求（含洗车订单详情）在 Authorization 头里带上它。
 */
public class OrderClient extends ServiceFactory<OrderClient.Api> {

    public interface Api {
        /** 洗车订单详情（洗车登录的 token） */
        @GET("order/detail")
        Observable<ResponseBody> getOrderDetail(@Header("Authorization") String token, @Query("orderId") String orderId);

        /** 加油：用手机号登录，返回 data.token */
        @POST("sx/login")
        Observable<ResponseBody> loginSx(@Body SxLoginBean bean);

        /** 加油：全部油站（分页） */
        @POST("sx/station/all")
        Observable<ResponseBody> getSxAllList(@Header("Authorization") String token, @Body SxAllListBean bean);

        /** 加油：附近油站 */
        @POST("sx/station/list")
        Observable<ResponseBody> getSxList(@Header("Authorization") String token, @Body SxListBean bean);

        /** 加油：油站详情 */
        @POST("sx/station/detail")
        Observable<ResponseBody> getSxDetail(@Header("Authorization") String token, @Body SxDetailBean bean);

        /** 加油：按金额算优惠 */
        @POST("sx/discount")
        Observable<ResponseBody> getSxYh(@Header("Authorization") String token, @Body SxYhBean bean);

        /** 加油：收银台（下单） */
        @POST("sx/checkout")
        Observable<ResponseBody> getSxSyt(@Header("Authorization") String token, @Body SxSytBean bean);

        /** 加油：订单列表 */
        @POST("sx/order/list")
        Observable<ResponseBody> getSxOrder(@Header("Authorization") String token, @Body SxOrderBean bean);

        /** 加油：订单详情 */
        @POST("sx/order/detail")
        Observable<ResponseBody> getSxOrderDetail(@Header("Authorization") String token, @Body SxOrderDetailBean bean);

        /** 洗车：用手机号登录，返回 data.token */
        @POST("sx/carwash/login")
        Observable<ResponseBody> loginSxCarWast(@Body SxCarWastLoginBean bean);

        /** 洗车：城市内的洗车店（按 priority 排序，分页） */
        @GET("sx/carwash/shops")
        Observable<ResponseBody> submitSxForm(@Header("Authorization") String token, @Query("timestamp") int timestamp,
                                              @Query("app_id") String appId, @Query("sign") String sign,
                                              @Query("city_name") String cityName, @Query("priority") String priority,
                                              @Query("lat") String lat, @Query("lng") String lng,
                                              @Query("page") String page, @Query("per_page") String perPage);

        /** 洗车：门店详情 */
        @GET("sx/carwash/shop")
        Observable<ResponseBody> submitSxBrief(@Header("Authorization") String token, @Query("shop_code") String shopCode,
                                               @Query("timestamp") int timestamp, @Query("app_id") String appId,
                                               @Query("sign") String sign, @Query("lat") String lat, @Query("lng") String lng);

        /** 渠道信息 */
        @POST("sx/channel")
        Observable<ResponseBody> getSxChannel(@Body SxChannelBean bean);

        /** 洗车：订单（分页） */
        @GET("sx/carwash/orders")
        Observable<ResponseBody> querySxRange(@Header("Authorization") String token, @Query("page") String page,
                                              @Query("per_page") String perPage);
    }

    private OrderClient() {
        super(AppConfig.orderHost, Api.class);
    }

    private static class Holder {
        private static final OrderClient INSTANCE = new OrderClient();
    }

    public static OrderClient getInstance() {
        return Holder.INSTANCE;
    }
}

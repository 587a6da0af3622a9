package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 充电合作方接口：token、充电站、开始充电与订单，表单提交，字段名与调用方签名的参数一致，不带 token 头。
 */
public class KuaiDiRetrofitFactory extends ServiceFactory<KuaiDiRetrofitFactory.Api> {

    public interface Api {
        /** 取充电 token（平台、时间戳、手机号、签名） */
        @FormUrlEncoded
        @POST("token")
        Observable<ResponseBody> postFourFields(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp,
                                                @Field("phone") String phone, @Field("sig") String sig);

        /** 附近充电站（距离、只看空闲、充电类型） */
        @FormUrlEncoded
        @POST("station/list")
        Observable<ResponseBody> postWithScore(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp, @Field("sig") String sig,
                                               @Field("location") String location, @Field("distance") Double distance,
                                               @Field("onlyIdle") Integer onlyIdle, @Field("chargeType") Integer chargeType);

        /** 附近充电站（分页） */
        @FormUrlEncoded
        @POST("station/list")
        Observable<ResponseBody> postWithCounts(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp, @Field("sig") String sig,
                                                @Field("location") String location, @Field("distance") int distance, @Field("pageNo") int pageNo,
                                                @Field("pageSize") int pageSize);

        /** 充电站详情 */
        @FormUrlEncoded
        @POST("station/detail")
        Observable<ResponseBody> postFiveFields(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp, @Field("sig") String sig,
                                                @Field("stationId") String stationId, @Field("location") String location);

        /** 充电订单列表 */
        @FormUrlEncoded
        @POST("order/list")
        Observable<ResponseBody> postSevenFields(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp, @Field("sig") String sig,
                                                 @Field("orderStatus") String orderStatus, @Field("token") String token,
                                                 @Field("pageNo") String pageNo, @Field("pageSize") String pageSize);

        /** 扫码开始充电 */
        @FormUrlEncoded
        @POST("charge/start")
        Observable<ResponseBody> putFiveFields(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp, @Field("sig") String sig,
                                               @Field("token") String token, @Field("qrCode") String qrCode);

        /** 充电订单详情 */
        @FormUrlEncoded
        @POST("order/detail")
        Observable<ResponseBody> deleteFiveFields(@Field("platformCode") String platformCode, @Field("timestamp") String timestamp, @Field("sig") String sig,
                                                  @Field("token") String token, @Field("orderId") String orderId);
    }

    private KuaiDiRetrofitFactory() {
        super(AppConfig.chargeHost, Api.class);
    }

    private static class Holder {
        private static final KuaiDiRetrofitFactory INSTANCE = new KuaiDiRetrofitFactory();
    }

    public static KuaiDiRetrofitFactory getInstance() {
        return Holder.INSTANCE;
    }
}

package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * 充电合作方接口：充电桩与充电枪状态上报、预约，表单提交，不带 token。
 */
public class KuaiDiRetrofitFactory extends ServiceFactory<KuaiDiRetrofitFactory.Api> {

    public interface Api {
        /** 充电枪故障上报 */
        @FormUrlEncoded
        @POST("connector/state")
        Observable<ResponseBody> postFourFields(@Field("connector_id") String connectorId, @Field("connector_state") String connectorState,
                                                @Field("connector_time") String connectorTime, @Field("pile_id") String pileId);

        @FormUrlEncoded
        @POST("pile/score")
        Observable<ResponseBody> postWithScore(@Field("action") String action, @Field("pile_id") String pileId, @Field("pile_time") String pileTime,
                                               @Field("equipment_type") String equipmentType, @Field("hold_time") Double holdTime,
                                               @Field("connector_count") Integer connectorCount, @Field("pile_state") Integer pileState);

        @FormUrlEncoded
        @POST("pile/count")
        Observable<ResponseBody> postWithCounts(@Field("action") String action, @Field("equipment_type") String equipmentType, @Field("pile_id") String pileId,
                                                @Field("pile_state") String pileState, @Field("count") int count, @Field("ff_count") int ffCount,
                                                @Field("gf_count") int gfCount);

        /** 预约时间 */
        @FormUrlEncoded
        @POST("pile/subscribe")
        Observable<ResponseBody> postFiveFields(@Field("action") String action, @Field("equipment_type") String equipmentType, @Field("pile_id") String pileId,
                                                @Field("pile_state") String pileState, @Field("status_time") String statusTime);

        @FormUrlEncoded
        @POST("pile/charge")
        Observable<ResponseBody> postSevenFields(@Field("action") String action, @Field("equipment_type") String equipmentType, @Field("pile_id") String pileId,
                                                 @Field("pile_state") String pileState, @Field("charge_type") String chargeType,
                                                 @Field("charge_started_time") String chargeStartedTime, @Field("list_id") String listId);

        @FormUrlEncoded
        @PUT("pile/subscribe")
        Observable<ResponseBody> putFiveFields(@Field("action") String action, @Field("equipment_type") String equipmentType, @Field("pile_id") String pileId,
                                               @Field("pile_state") String pileState, @Field("status_time") String statusTime);

        @FormUrlEncoded
        @HTTP(method = "DELETE", path = "pile/subscribe", hasBody = true)
        Observable<ResponseBody> deleteFiveFields(@Field("action") String action, @Field("equipment_type") String equipmentType, @Field("pile_id") String pileId,
                                                  @Field("pile_state") String pileState, @Field("status_time") String statusTime);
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

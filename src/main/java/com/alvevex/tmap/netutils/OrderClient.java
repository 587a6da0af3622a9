package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.AppConfig;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 合作方订单服务（加油、洗车订单详情），不带 token。
 */
public class OrderClient extends ServiceFactory<OrderClient.Api> {

    public interface Api {
        /** 车服订单详情 */
        @GET("order/detail")
        Observable<ResponseBody> getOrderDetail(@Query("orderId") String orderId, @Query("source") String source);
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

package com.alvevex.tmap.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 聊天机器人接口（RetrofitClient，地址 AppConfig.ownthinkHost），表单提交。
 */
public interface ChatBotApi {

    @FormUrlEncoded
    @POST("bot")
    Observable<ResponseBody> fetchThirdPartyData(@Field("token") String token, @Field("appKey") String appKey, @Field("applicationId") String applicationId);
}

package com.alvevex.tmap.netutils;

import com.alvevex.tmap.api.ApiService;
import com.alvevex.tmap.api.AppConfig;

/**
 * 应用后台接口（ApiService）的工厂，token 由各调用以 Authorization 头带上。
 */
public class RetrofitFactory2 extends ServiceFactory<ApiService> {

    private RetrofitFactory2() {
        super(AppConfig.apiHost, ApiService.class);
    }

    private static class Holder {
        private static final RetrofitFactory2 INSTANCE = new RetrofitFactory2();
    }

    public static RetrofitFactory2 getInstance() {
        return Holder.INSTANCE;
    }
}

/*
 * Fetches the list of goods for exchange and passes it to a ShopexchangeView. getGoodsList builds
 * the request itself through the RetrofitFactory2 singleton, attaching a bearer token read from
 * AppConfig at call time, and submits it with subscribeWithRetry. The LoginGuardSubscriber's
 * callback turns the data field into a list of ShopBean, or reports a code and a message to the
 * view.
 */
package com.alvevex.tmap.presenter;

import com.alvevex.tmap.Interface.ShopExchangePresenter;
import com.alvevex.tmap.Interface.ShopexchangeView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ShopBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.RetrofitFactory2;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.List;

/**
 * Loads the shop-exchange goods list through ApiService.getGoodsQuery and reports the result
 * to the view given at construction.
 */
public class ShopExchangePresenterImpl implements ShopExchangePresenter {
    /**
     * Package-private, unlike the private view fields of the other presenters; it is set only in
     * the constructor.
     */
    ShopexchangeView shopExchangeView;

    public ShopExchangePresenterImpl(ShopexchangeView shopExchangeView) {
        this.shopExchangeView = shopExchangeView;
    }

    @Override
    public void getGoodsList() {

        // The token is read anew on each call, so a token that changes between calls is used by
        // the next request.
        RetrofitFactory2.getInstance().subscribeWithRetry(RetrofitFactory2.getInstance().getApiService()
                .getGoodsQuery("Bearer " + AppConfig.getAuthToken()), new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {

                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);

                        LogManager.error("getGoodsList 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {

                            // data is re-serialized and parsed with fromJsonList, so the untyped
                            // payload becomes a List<ShopBean> with one entry per element in the
                            // array.
                            List<ShopBean> responShopBean = JsonUtils.fromJsonList(JsonUtils.toJson(myResult.data), ShopBean.class);
                            shopExchangeView.getShopListSuccess(responShopBean);
                        } else {
                            // A code that is not numeric throws NumberFormatException here, before
                            // getShopListFail is called.
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            shopExchangeView.getShopListFail(code, msg);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A fault is only logged; the view receives no callback on this path.
                        LogManager.error("getGoodsList 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("getGoodsList 请求失败onError==" + errorCode);
                        // The error code is turned into the text shown to the user by
                        // Constant.getErrorMessage.
                        shopExchangeView.getShopListFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ));
    }

}

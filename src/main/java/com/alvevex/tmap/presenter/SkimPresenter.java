/*
 * Sends three street-related network calls through ZanRequests (a browse report, a detail fetch
 * and a like toggle) and forwards each outcome to the SkimView given at construction. Each call
 * wraps a ResultCallback in a LoginGuardSubscriber. onSuccess first parses the response as
 * MyResult and treats AppConfig.successCode as success; any other code goes, with the server
 * message, to the view's matching fail method. onError turns the numeric error code into text
 * through Constant.getErrorMessage before reporting it.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.SkimInterface;
import com.alvevex.tmap.Interface.SkimView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.ZanRequests;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.StreetDetInfoBean;
import com.alvevex.tmap.bean.ZanBean;
import com.alvevex.tmap.bean.ZanRequestBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class SkimPresenter implements SkimInterface {

    /**
     * The only state. Every callback except the log-only ones reports to this view, so it must be
     * non-null before a request is made.
     */
    private SkimView view;

    public SkimPresenter(SkimView view) {
        this.view = view;
    }

    @Override
    public void reportSkim(String streetId) {
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.error("浏览记录 请求成功!!!" + result);
                // Only the result code is checked here; the view gets no payload on success.
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.getStreetSkimSuccess();
                } else {
                    // The failure code arrives as a string and must parse as an integer, or
                    // Integer.valueOf throws inside the callback.
                    int code = Integer.valueOf(result.getCode());
                    view.getStreetSkimFail(code, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault here is only logged and the view is not told, unlike in onError.
                LogManager.error("浏览记录 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.error("浏览记录 请求失败onError==" + errorCode);
                view.getStreetSkimFail(errorCode, Constant.getErrorMessage(errorCode));
            }
        });

        // The browse report is sent through ZanRequests.addCommunityActivityView, and its outcome
        // reaches the view as getStreetSkimSuccess or getStreetSkimFail.
        ZanRequests.addCommunityActivityView(subscriber, streetId);
    }

    @Override
    public void getStreetDetInfo(String streetId) {
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.error("社区详情数据 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    List<StreetDetInfoBean> list = new ArrayList<>();
                    // The whole response, not just a data field, is mapped onto StreetDetInfoBean.
                    // The single bean is wrapped in a one-element list, and the raw JSON is passed
                    // to the view as well.
                    StreetDetInfoBean bean = gson.fromJson(response, StreetDetInfoBean.class);
                    list.add(bean);

                    view.getStreetDetailInfoSuccess(list, response);
                } else {
                    int code = Integer.valueOf(result.getCode());
                    view.getStreetDetailInfoFail(code, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.error("社区详情数据 请求失败errorMsg==" + errorMsg);
                // Faults carry no numeric code, so -1 is reported together with the fault text.
                view.getStreetDetailInfoFail(-1, errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.error("社区详情数据 请求失败onError==" + errorCode);
                view.getStreetDetailInfoFail(errorCode, Constant.getErrorMessage(errorCode));
            }
        });

        // Detail data is fetched through ZanRequests.getCommunityActivityInfo with the same street
        // id.
        ZanRequests.getCommunityActivityInfo(subscriber, streetId);
    }

    @Override
    public void getZan(ZanRequestBean bean) {
        LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                LogManager.error("点赞/取消点赞 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    List<ZanBean> listZan = new ArrayList<>();
                    // As with the details, the full response becomes one ZanBean inside a
                    // one-element list.
                    ZanBean zanBean = gson.fromJson(response, ZanBean.class);
                    listZan.add(zanBean);
                    view.getZanSuccess(listZan);
                } else {
                    int code = Integer.valueOf(result.getCode());
                    view.getZanFail(code, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // As in reportSkim, a fault is only logged and getZanFail is not called.
                LogManager.error("点赞/取消点赞 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.error("点赞/取消点赞 请求失败onError==" + errorCode);
                view.getZanFail(errorCode, Constant.getErrorMessage(errorCode));
            }
        });

        // The caller's ZanRequestBean is passed as-is as the request to likeCommunityActivity.
        ZanRequests.likeCommunityActivity(subscriber, bean);

    }


}

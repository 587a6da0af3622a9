/*
 * Requests point data through IntegralApi and passes the results to an IntegralInfoView: the task
 * list, claiming points, the points record list and weekly sign-in. Each request wraps a
 * ResultCallback in a LoginGuardSubscriber. onSuccess parses the body into MyResult and checks its
 * code against AppConfig.successCode before calling the view. Which failures reach the view
 * differs from method to method.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.IntegralInfoInterface;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.IntegralApi;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.RankingListBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class IntegralPresenter implements IntegralInfoInterface {

    IntegralInfoView view;

    public IntegralPresenter(IntegralInfoView view){
        this.view = view;
    }

    /**
     * 获取积分任务列表
     */
    @Override
    public void getIntegralInfo() {
        IntegralApi.getIntegralTask(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);

                LogManager.error("getIntegralInfo 请求成功!!!"+myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // On a success code the whole body is parsed a second time into one
                    // TaskNewRBean, which the view receives as a single-element list. If parsing
                    // or the view call throws, the exception is dropped and the view gets neither
                    // success nor failure.
                    try {
                        Gson gson = new Gson();
                        List<TaskNewRBean> taskList = new ArrayList<>();
                        taskList.add(gson.fromJson(success, TaskNewRBean.class));
                        view.getIntegralListSuccess(taskList);
                    }catch (Exception e){

                    }
                }else {
                    // Non-success codes are parsed as integers and reported with the server's msg.
                    int code = Integer.valueOf(myResult.getCode());
                    view.getIntegralListFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged here, whereas onError reaches the view.
                LogManager.error("getIntegralInfo 请求失败errorMsg=="+errorMsg);
            }

            @Override
            public void onError(int error) {
                LogManager.error("getIntegralInfo 请求失败onError=="+error);

                view.getIntegralListFail(error,Constant.getErrorMessage(error));

            }
        }));
    }

    /**
     * 用户领取积分
     */
    @Override
    public void addIntegral(IntegralAddBean integralAddBean) {
        // When the user is not logged in no request is sent and the view gets no callback.
        if (!UserPrefs.isLogin()) {
            return ;
        }

        IntegralApi.addIntegral(integralAddBean, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);

                LogManager.error("addIntegral 请求成功!!!"+myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    view.addIntegralSuccess();
                }else {
                    int error = Integer.valueOf(myResult.getCode());
                    // The failure text comes from Constant.getErrorMessage for the code, not from
                    // the server's msg.
                    view.addIntegralFail(error,Constant.getErrorMessage(error));

                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.error("addIntegral 请求失败errorMsg=="+errorMsg);
            }

            @Override
            public void onError(int error) {
                LogManager.error("addIntegral 请求失败onError=="+error);
                view.addIntegralFail(error,Constant.getErrorMessage(error));

            }
        }));
    }

    /**
     * 获取积分记录列表
     */
    @Override
    public void getIntegralInfoOrder(int page, int pageSize, String tag, int sortType) {
        // page, pageSize, tag and sortType are passed to the API unchanged.
        IntegralApi.getIntegralOrders(page, pageSize, tag, sortType, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                LogManager.error("getIntegralInfoOrder 请求成功!!!"+success);
                MyResult myResult = JsonUtils.fromJson(success, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // data is serialized back to JSON and parsed as a RankingListBean; only its
                    // content list is handed on.
                    String strDatas = JsonUtils.toJson(myResult.data);
                    RankingListBean rankingListBean = JsonUtils.fromJson(strDatas, RankingListBean.class);

                    // A missing bean or content list ends the callback without any view call.
                    if (rankingListBean == null || rankingListBean.getContent() == null ) {

                        return;
                    }
                    view.setIntegralInfoSuccess(rankingListBean.getContent());
                }else {
                    int error = Integer.valueOf(myResult.getCode());
                    view.setIntegralInfoFail(error,Constant.getErrorMessage(error));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Both fault and error are only logged, so the view learns of a failure only
                // through a non-success code.
                LogManager.error("getIntegralInfoOrder 请求失败errorMsg=="+errorMsg);

            }

            @Override
            public void onError(int error) {
                LogManager.error("getIntegralInfoOrder 请求失败errorCode=="+error);
            }
        }));
    }


    /**
     * 签到
     */
    @Override
    public void signInWeek(int type,int count, String result) {
        // Sends getIntegralSignInWeek with the arguments unchanged. Every outcome is only logged
        // and no view method is called.
        IntegralApi.getIntegralSignInWeek(type,count,result, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String success) {
                LogManager.error("signInWeek 请求成功!!!"+success);
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.error("signInWeek 请求失败onFault=="+errorMsg);
            }

            @Override
            public void onError(int error) {
                LogManager.error("signInWeek 请求失败onError=="+error);

            }
        }));
    }

}

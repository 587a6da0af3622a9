/*
 * Loads three things through TeamApi, each with a LoginGuardSubscriber around its ResultCallback.
 * These are a team's group info, the places joined for a share id, and the target place for a
 * guide value. The typed result comes from the envelope's data field rather than the whole reply.
 * That field is written back to JSON and parsed again as the wanted type. A fault is reported with
 * code -1, a non-success reply with the numeric envelope code, and onError with its state code.
 * onError is not logged.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvevex.tmap.Interface.IBaseActivityPresenter;
import com.alvevex.tmap.Interface.IBaseActivityView;
import com.alvevex.tmap.api2.TeamApi;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for team screens. Each method sends one TeamApi request and reports back through a
 * matching success or fail callback on the view. Faults are logged and also reported through the
 * fail callback, as are non-success codes and onError.
 */
public class TeamPresenter2 implements IBaseActivityPresenter {


    /**
     * Used only as the tag of the fault log lines. Success lines use the literal tag "@@@@".
     */
    public static final String TAG = "BasePresenter";

    /**
     * Package-private rather than private, so other classes in this package can reach it. It is
     * assigned only by the constructor.
     */
    IBaseActivityView view;

    public TeamPresenter2(IBaseActivityView view) {
        this.view = view;
    }

    @Override
    public void getTeamInfo() {
        // Takes no arguments. The subscriber is the only parameter, whereas the other two requests
        // pass their id first.
        TeamApi.getTeamInfo(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {
                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                // All three success paths log this same text, so the message alone does not show
                // which request answered.
                LogManager.errorTagged("@@@@","BasePresenter " +
                        "xyz  ----  cancelJoinPlace 请求成功!!!" + myResult);

                if (myResult.getCode().equals(AppConfig.successCode)) {


                    // data is serialized back to JSON and parsed as TeamGroup. This turns whatever
                    // type MyResult holds it as into the concrete class.
                    TeamGroup teamGroup = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), TeamGroup.class);
                    view.getTeamInfoSuccess(teamGroup);

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    // Here the server's msg is passed on. The two place requests instead look the
                    // text up from the code.
                    view.getTeamInfoFail(code, myResult.getMsg());
                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG ,"@@@@请求失败errorMsg==" + errorMsg);
                // A fault has no state code, so -1 is used, and errorMsg becomes the message.
                view.getTeamInfoFail(-1, errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                // Unlike onFault, nothing is logged before the view is told.
                view.getTeamInfoFail(stateCode, Constant.getErrorMessage(stateCode));


            }
        }));
    }

    @Override
    public void getTeamJoinPlace(String shareId) {


        TeamApi.getTeamJoinPlace(shareId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                LogManager.errorTagged("@@@@","BasePresenter " +
                        "xyz  ----  cancelJoinPlace 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {


                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, which a
                    // plain class literal would lose to erasure. If data is null, toJson yields
                    // "null" and the list passed on is null, not empty.
                    List<TeamPlaceInfo> list = gson.fromJson(gson.toJson(myResult.getData()), new TypeToken<ArrayList<TeamPlaceInfo>>() {
                    }.getType());
                    view.getTeamJoinPlaceSuccess(list);
                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    // The server's msg is dropped here, and the text comes from
                    // Constant.getErrorMessage for the parsed code.
                    view.getTeamJoinPlaceFail(code, Constant.getErrorMessage(code));
                }
            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.errorTagged(TAG ,"@@@@请求失败errorMsg==" + errorMsg);
                view.getTeamJoinPlaceFail(-1, errorMsg);
            }

            @Override
            public void onError(int stateCode) {


                view.getTeamJoinPlaceFail(stateCode, Constant.getErrorMessage(stateCode));
            }
        }));
    }

    //获取目的地
    @Override
    public void getTeamTargetPlace(String guide) {

        TeamApi.getTeamTargetPlace(guide, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {
                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.errorTagged("@@@@","BasePresenter " +
                        "xyz  ----  cancelJoinPlace 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    // data must describe a single object here. A JSON array would make the parse
                    // to TeamPlaceInfo fail.
                    TeamPlaceInfo teamPlaceInfoTarget = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), TeamPlaceInfo.class);
                    view.getTeamTargetPlaceSuccess(teamPlaceInfoTarget);

                } else {


                    int code = Integer.valueOf(myResult.getCode());
                    view.getTeamTargetPlaceFail(code, Constant.getErrorMessage(code));

                }


            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.errorTagged(TAG ,"@@@@请求失败errorMsg==" + errorMsg);
                // Same -1 convention for faults as the other two requests.
                view.getTeamTargetPlaceFail(-1, errorMsg);
            }

            @Override
            public void onError(int stateCode) {


                view.getTeamTargetPlaceFail(stateCode, Constant.getErrorMessage(stateCode));

            }
        }));
    }


}

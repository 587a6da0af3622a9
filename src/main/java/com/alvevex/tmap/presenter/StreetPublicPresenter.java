/*
 * Loads and changes a user's community content for a StreetPubView: posted dynamics, published and
 * joined activities, a combined list of the user's own posts, and deletion of dynamics, activities
 * and topics. Each public method sends one request through ApiRequests, or through AlertReadApi
 * for topics. The request is wrapped in a LoginGuardSubscriber whose ResultCallback parses the
 * reply as MyResult and compares its code with AppConfig.successCode. The four paged loaders hand
 * the view a one-element list, and the three delete methods only signal success or failure. In
 * every method onFault only logs, while onError and codes other than success reach the view's fail
 * method.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.StreetPubView;
import com.alvevex.tmap.Interface.StreetPublicInterface;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.ApiRequests;
import com.alvevex.tmap.bean.MyPublicBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PubActivityBean;
import com.alvevex.tmap.bean.PubDynamicBean;
import com.alvevex.tmap.bean.PubJoinActivityBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class StreetPublicPresenter implements StreetPublicInterface {

    /**
     * All seven request flows report to this one view, each through its own pair of success and
     * fail methods.
     */
    private StreetPubView streetPubView;

    public StreetPublicPresenter(StreetPubView streetPubView) {
        this.streetPubView = streetPubView;
    }

    /**
     * 获取发布动态
     *
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getPublicDynamic(String userId, int pageIndex, int pageSize) {

        // userId, pageIndex and pageSize are passed to getMyCommunityDynamics unchanged and in that
        // order.
        ApiRequests.getMyCommunityDynamics(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String responseResult) {
                // Parsing the envelope first gives the code and message without needing to know
                // the shape of the payload.
                MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                LogManager.error("获取发布动态数据 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // A fresh Gson is created for each response, separate from JsonUtils; both
                    // parse the same response text.
                    Gson gson = new Gson();
                    List<PubDynamicBean> list = new ArrayList<>();
                    // The whole response text is parsed as PubDynamicBean and wrapped in a list,
                    // so a view that counts entries sees 1 whether pageSize is 10 or 50.
                    list.add(gson.fromJson(responseResult, PubDynamicBean.class));
                    streetPubView.getStreetPubSuccess(list);
                } else {
                    // Integer.valueOf needs a numeric code string: "401" becomes 401, while a code
                    // that is not numeric throws before the view is told.
                    int code = Integer.valueOf(myResult.getCode());
                    String msg = myResult.getMsg();
                    // On a rejection the server's own message is forwarded unchanged.
                    streetPubView.getStreetPubFail(code, msg);

                }

            }


            @Override
            public void onFault(String errorMsg) {
                // A fault is only logged; getStreetPubFail is not called on this path.
                LogManager.error("获取发布动态数据 请求失败errorMsg==" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.error("获取发布动态数据 请求失败onError==" + errorCode);
                // Network-level errors carry only a number, so the message comes from
                // Constant.getErrorMessage.
                streetPubView.getStreetPubFail(errorCode, Constant.getErrorMessage(errorCode));

            }
        }), userId, pageIndex, pageSize);
    }

    /**
     * 获取发布活动
     *
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getPublicActivity(String userId, int pageIndex, int pageSize) {

        // Same flow as getPublicDynamic, using getMyJoinedActivities, PubActivityBean and the
        // activity callbacks.
        ApiRequests.getMyJoinedActivities(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("获取发布活动数据 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            Gson gson = new Gson();
                            List<PubActivityBean> list = new ArrayList<>();
                            // The full reply becomes the single PubActivityBean in the list, not
                            // the data field alone.
                            list.add(gson.fromJson(responseResult, PubActivityBean.class));
                            streetPubView.getStreetPubActivitySuccess(list);
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // The server's message goes to the view here, while the onError path
                            // below uses the mapped text.
                            streetPubView.getStreetPubActivityFail(code, msg);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // As in the other loaders, a fault reaches only the log.
                        LogManager.error("获取发布活动数据 请求失败errorMsg==" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("获取发布活动数据 请求失败onError==" + errorCode);
                        streetPubView.getStreetPubActivityFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), userId, pageIndex, pageSize);
    }

    /**
     * 我参与的活动
     *
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getPubJoinActivity(String userId, int pageIndex, int pageSize) {

        // Same flow as getPublicDynamic, using getMyJoinedActivitiesPage, PubJoinActivityBean and
        // the join-activity callbacks.
        ApiRequests.getMyJoinedActivitiesPage(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("获取我参与的活动数据 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            Gson gson = new Gson();
                            List<PubJoinActivityBean> list = new ArrayList<>();
                            // The list holds one PubJoinActivityBean parsed from the whole
                            // response envelope.
                            list.add(gson.fromJson(responseResult, PubJoinActivityBean.class));
                            streetPubView.getStreetPubJoinActivitySuccess(list);
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // A rejection code and the server's message are passed to the
                            // join-activity fail method.
                            streetPubView.getStreetPubJoinActivityFail(code, msg);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A fault is only logged; the view is not told of it.
                        LogManager.error("获取我参与的活动数据 请求失败errorMsg==" + errorMsg);

                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("获取我参与的活动数据 请求失败onError==" + errorCode);
                        streetPubView.getStreetPubJoinActivityFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), userId, pageIndex, pageSize);

    }

    /**
     * 我发布的
     *
     * @param userId
     * @param pageIndex
     * @param pageSize
     */
    @Override
    public void getMyPublic(String userId, int pageIndex, int pageSize) {

        // Same flow as getPublicDynamic, using getMySqDynamics, MyPublicBean and the my-public
        // callbacks.
        ApiRequests.getMySqDynamics(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("我发布的 新合并接口 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            Gson gson = new Gson();
                            List<MyPublicBean> list = new ArrayList<>();
                            // MyPublicBean receives the whole envelope, and the view gets it as
                            // the only entry in the list.
                            list.add(gson.fromJson(responseResult, MyPublicBean.class));
                            streetPubView.getMyPublicSuccess(list);
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // The server's message is forwarded for a rejected request.
                            streetPubView.getMyPublicFail(code, msg);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A fault is only logged; getMyPublicFail is not called on this path.
                        LogManager.error("我发布的 新合并接口 请求失败errorMsg==" + errorMsg);

                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("我发布的 新合并接口 请求失败onError==" + errorCode);
                        streetPubView.getMyPublicFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), userId, pageIndex, pageSize);
    }

    /**
     * 删除我的动态
     *
     * @param dynamicId
     */
    @Override
    public void deleteMyDynamic(String dynamicId) {

        // dynamicId is the only argument sent. On success the view is told only that the code
        // matched; no updated list is returned.
        ApiRequests.deleteCommunityDynamic(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("删除我发布的动态 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            streetPubView.getDeleteDynamicSuccess();
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // Rejections carry the server's code and message to
                            // getDeleteDynamicFail.
                            streetPubView.getDeleteDynamicFail(code, msg);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("删除我发布的动态 请求失败errorMsg==" + errorMsg);

                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("删除我发布的动态 请求失败onError==" + errorCode);
                        // Transport errors share getDeleteDynamicFail with server rejections and
                        // use the mapped message.
                        streetPubView.getDeleteDynamicFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), dynamicId);
    }

    /**
     * 取消活动
     *
     * @param activityId
     */
    @Override
    public void cancelActivity(String activityId) {
        // Cancelling goes through deleteCommunityActivity, and the outcome is reported through the
        // cancel callbacks.
        ApiRequests.deleteCommunityActivity(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("取消活动 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            streetPubView.getCancelActivitySuccess();
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // The server's message is forwarded when the cancel is rejected.
                            streetPubView.getCancelActivityFail(code, msg);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A fault is only logged; the view gets no cancel callback on this path.
                        LogManager.error("取消活动 请求失败errorMsg==" + errorMsg);

                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("取消活动 请求失败onError==" + errorCode);
                        streetPubView.getCancelActivityFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), activityId);
    }

    /**
     * 删除话题
     *
     * @param alertId
     */
    @Override
    public void deleteStreetTopic(String alertId) {

        // Topic deletion is the one request here sent through AlertReadApi rather than
        // ApiRequests, with alertId as its only argument.
        com.alvevex.tmap.api2.AlertReadApi.deleteCommunityTalk(new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String responseResult) {
                        MyResult myResult = JsonUtils.fromJson(responseResult, MyResult.class);
                        LogManager.error("删除话题 请求成功!!!" + myResult);
                        if (myResult.getCode().equals(AppConfig.successCode)) {
                            streetPubView.deleteStreetTopicSuccess();
                        } else {
                            int code = Integer.valueOf(myResult.getCode());
                            String msg = myResult.getMsg();
                            // A rejection passes the parsed code and the server's message to
                            // deleteStreetTopicFail.
                            streetPubView.deleteStreetTopicFail(code, msg);

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.error("删除话题 请求失败errorMsg==" + errorMsg);

                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.error("删除话题 请求失败onError==" + errorCode);
                        // The numeric error is turned into display text by
                        // Constant.getErrorMessage.
                        streetPubView.deleteStreetTopicFail(errorCode, Constant.getErrorMessage(errorCode));
                    }
                }
        ), alertId);
    }

}

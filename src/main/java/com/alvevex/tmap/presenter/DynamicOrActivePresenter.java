/*
 * Serves the dynamic and activity screens through AlertReadApi. It fetches pages of recommended
 * activities, community activities, community talks and activity push messages. It also marks
 * alerts read and deletes a push message or a talk. Each call wraps a ResultCallback in a
 * LoginGuardSubscriber and reports to the one DynamicOrActiveView given to the constructor. Each
 * reply is first read as a MyResult envelope. On a code equal to AppConfig.successCode, the list
 * methods parse the full reply into one bean, and the read and delete methods only signal success.
 * Non-success codes and onError reach the matching fail method, while onFault only logs.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.alvevex.tmap.Interface.DynamicOrActiveInterface;
import com.alvevex.tmap.Interface.DynamicOrActiveView;
import com.alvevex.tmap.api2.AlertReadApi;
import com.alvevex.tmap.bean.AlrReadBean;
import com.alvevex.tmap.bean.DynamicOrActiveBean;
import com.alvevex.tmap.bean.MessageBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

public class DynamicOrActivePresenter implements DynamicOrActiveInterface {

    /**
     * The only link back to the screen. It is assigned once and used by every callback without a
     * null check.
     */
    private DynamicOrActiveView view;

    public DynamicOrActivePresenter(DynamicOrActiveView dynamicOrActiveView) {
        this.view = dynamicOrActiveView;
    }

    @Override
    public void getDynamicOrActiveList(String type, int page, int pageSize) {

        // type, page and pageSize go to the API as given. For example, page 0 or a negative
        // pageSize is not rejected here.
        AlertReadApi.getRecommendActivityList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {

                // Only the envelope fields are read here. A null code makes the equals call below
                // throw NullPointerException.
                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.error("动态活动 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<DynamicOrActiveBean> list = new ArrayList<>();
                    // The list always holds exactly one DynamicOrActiveBean, built from the entire
                    // reply and not from a single item.
                    list.add(gson.fromJson(jsonString, DynamicOrActiveBean.class));
                    view.getDynamicOrActiveListSuccess(list);

                } else {

                    // The code string must be a decimal integer, so "500" gives 500. Anything else
                    // throws NumberFormatException from onSuccess, and no fail callback runs.
                    int code = Integer.valueOf(myResult.getCode());
                    view.getDynamicOrActiveListFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {

                // A fault is logged and nothing else happens, so the view receives no callback for
                // it.
                LogManager.error("动态活动 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("动态活动 请求失败onError==" + stateCode);
                // The transport state code is reused as the fail code, with its text looked up
                // through Constant.getErrorMessage.
                view.getDynamicOrActiveListFail(stateCode,Constant.getErrorMessage(stateCode));

            }
        }), type, page, pageSize);
    }

    @Override
    public void getActiveList(String type, int page, int pageSize) {

        // Same envelope handling and same DynamicOrActiveBean type as getDynamicOrActiveList. Only
        // the endpoint and the view callbacks differ.
        AlertReadApi.getAllCommunityActivities(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {

                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.error("活动 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<DynamicOrActiveBean> list = new ArrayList<>();
                    // A single bean is built from the whole reply, as in the other list methods.
                    list.add(gson.fromJson(jsonString, DynamicOrActiveBean.class));
                    view.getActiveListSuccess(list);

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    view.getActiveListFail(code,myResult.getMsg());
                }

            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("活动 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("活动 请求失败onError==" + stateCode);
                view.getActiveListFail(stateCode,Constant.getErrorMessage(stateCode));
            }
        }), type, page, pageSize);
    }

    @Override
    public void getTopicList(String type, int page, int pageSize) {

        // Talks are parsed into DynamicOrActiveBean as well, so all three feed methods share one
        // result type.
        AlertReadApi.getAllCommunityTalks(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {

                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.error("话题 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<DynamicOrActiveBean> list = new ArrayList<>();
                    list.add(gson.fromJson(jsonString, DynamicOrActiveBean.class));
                    view.getTopicListSuccess(list);

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    view.getTopicListFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("话题 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("话题 请求失败onError==" + stateCode);
                view.getTopicListFail(stateCode,Constant.getErrorMessage(stateCode));
            }
        }), type, page, pageSize);
    }

    @Override
    public void getMessageList(String entity_code, int page, int pageSize) {

        // entity_code, not a type string, selects the push list. Its reply is parsed into
        // MessageBean instead.
        AlertReadApi.getActivityPushList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String jsonString) {

                MyResult myResult = JsonUtils.fromJson(jsonString, MyResult.class);

                LogManager.error("消息列表 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    Gson gson = new Gson();
                    List<MessageBean> list = new ArrayList<>();
                    // One MessageBean is built from the full reply, wrapped in a one-element list.
                    list.add(gson.fromJson(jsonString, MessageBean.class));
                    view.getMessageListSuccess(list);

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    view.getMessageListFail(code,myResult.getMsg());
                }

            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("消息列表 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("消息列表 请求失败onError==" + stateCode);
                view.getMessageListFail(stateCode,Constant.getErrorMessage(stateCode));
            }
        }), entity_code, page, pageSize);
    }

    @Override
    public void getAlreadyReadMsg(AlrReadBean alrReadBean) {

        // alrReadBean is handed to markAlertsRead unchanged as the trailing argument.
        AlertReadApi.markAlertsRead(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                LogManager.error("消息已读 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    // Beyond the envelope code nothing is parsed, so success carries no data to
                    // the view.
                    view.getAlreadyReadSuccess();

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    // The server's own msg text is passed to the view, not a Constant lookup.
                    view.getAlreadyReadFail(code,myResult.getMsg());
                }

            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("消息已读 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("消息已读 请求失败onError==" + stateCode);
                view.getAlreadyReadFail(stateCode,Constant.getErrorMessage(stateCode));
            }
        }), alrReadBean);
    }

    @Override
    public void deleteMessage(int msgId) {

        // msgId goes to AlertReadApi.deleteActivityPushMessage. A success code is reported as
        // deleteMessageSuccess.
        AlertReadApi.deleteActivityPushMessage(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                LogManager.error("删除消息 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    view.deleteMessageSuccess();

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    // The code is parsed the same way as in the list methods, so a non-numeric
                    // code throws here too.
                    view.deleteMessageFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("删除消息 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("删除消息 请求失败onError==" + stateCode);
                view.deleteMessageFail(stateCode,Constant.getErrorMessage(stateCode));
            }
        }), msgId);
    }

    @Override
    public void deleteTopic(String topicId) {

        // topicId goes to AlertReadApi.deleteCommunityTalk. A success code is reported as
        // deleteTopicSuccess, with no body parsed.
        AlertReadApi.deleteCommunityTalk(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);

                LogManager.error("删除话题 请求成功!!!" + myResult);
                if (myResult.getCode().equals(AppConfig.successCode)) {

                    view.deleteTopicSuccess();

                } else {

                    int code = Integer.valueOf(myResult.getCode());
                    // Both the code and msg come from the server envelope. Only onError uses
                    // Constant.getErrorMessage.
                    view.deleteTopicFail(code,myResult.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {

                LogManager.error("删除话题 请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int stateCode) {

                LogManager.error("删除话题 请求失败onError==" + stateCode);
                view.deleteTopicFail(stateCode,Constant.getErrorMessage(stateCode));
            }
        }), topicId);
    }
}

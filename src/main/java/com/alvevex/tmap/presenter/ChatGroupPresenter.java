/*
 * Turns group-chat actions from a screen into GroupChatApi requests and sends each response back
 * to the IChatGroupView given at construction. Every network method passes a ResultCallback
 * wrapped in a LoginGuardSubscriber. Its onSuccess parses the body into MyResult and compares the
 * code with AppConfig.successCode. On a match it converts data into a typed bean where one is
 * needed; other codes, onError and in one case onFault become a view callback with a numeric code
 * and the text from Constant.getErrorMessage. Three success paths also write to the local DBFlow
 * tables through ChatGroupDao and ChatGroupMemberDao. searchChatGroupLoc reads those tables back
 * synchronously, so local search only sees groups stored by earlier detail, list or rename calls.
 */
package com.alvevex.tmap.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDbBean;
import com.alvevex.tmap.EMdb.db.ChatGroupDbBean_Table;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDbBean;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDbBean_Table;
import com.alvevex.tmap.Interface.IChatGroupPresenter;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Success reaches the view as status 200 with an empty message, not as the server's own code
 * string. Failure calls pass the server code parsed with Integer.valueOf or Integer.parseInt, so a
 * non-success code has to be numeric text before the view can be reached on that path.
 */
public class ChatGroupPresenter implements IChatGroupPresenter {

    private Context context;
    /**
     * Read inside the response callbacks, which run after the calling method has already returned,
     * so the view has to accept calls whenever a late response arrives.
     */
    private IChatGroupView view;

    /**
     * Only stores the two references. No request is sent until one of the presenter methods is
     * called.
     */
    public ChatGroupPresenter(Context context, IChatGroupView view) {
        this.view = view;
        this.context = context;
    }


    /**
     * Fetches one group's details, writes the group and its member list into the local tables,
     * then hands the ChatGroup to the view. It is one of the calls that fill the data
     * searchChatGroupLoc later reads.
     */
    @Override
    public void getChatGroupInfo(String groupId) {

        // The subscriber is given the application context from TMapApplication rather than the
        // context field held by this presenter.
        GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {

                // The whole body is read as MyResult first. Its data part stays untyped until the
                // code check below passes.
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    // After the first parse data is an untyped object. It is written back to JSON
                    // and parsed again as ChatGroup to get a typed bean with getters.
                    ChatGroup chatGroup = JsonUtils.fromJson(JsonUtils.toJson(data.data), ChatGroup.class);
                    LogManager.info("@@@@", " getChatGroupInfo ：请求成功!!!  chatGroup=" + chatGroup);
                    //将群成员列表加入数据库
                    ChatGroupDao.saveChatGroup(chatGroup);
                    // The member rows are keyed by both the group id and the chat group id from
                    // the same response. Both database writes are issued before the view callback
                    // below.
                    ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());
                    // The view gets 200 rather than data.getCode(), the same as every other
                    // success path in this class.
                    view.getChatGroupInfoState(200, "", chatGroup);//当前群信息
                    // Loading is dismissed on each outcome of this request: success, failure code,
                    // fault and error.
                    VoiceUtils.dismissLoading();

                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    // A failure passes null as the group, so the view must check the status before
                    // using the third argument.
                    view.getChatGroupInfoState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                }

            }

            // A fault dismisses loading and logs the text, but unlike onError it shows no toast
            // and makes no view call.
            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.getChatGroupInfoState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));


    }

    /**
     * Creates a chat group from the given list of member ids and, on success, passes the server's
     * ChatResponseBean to the view.
     */
    @Override
    public void createGroupMessage(List<String> memberList) {
        GroupChatApi.addChatGroup(memberList, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
               MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    // The toast is shown before the response is parsed and before the view is
                    // told.
                    ToastUtil.showToast("创建成功");
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(data.data), ChatResponseBean.class);
                    // The id from getEasemobChatGroupId is handed to VoiceUtils.notifyGroupCreated
                    // before the view callback, so that notification happens even if the view does
                    // nothing with the bean.
                    VoiceUtils.notifyGroupCreated(chatResponseBean.getEasemobChatGroupId());
                    view.createGroupMessageState(200, "", chatResponseBean);
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.getChatGroupInfoState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault here does reach the view, with status -1 and the raw fault text rather
                // than a Constant message.
                view.getChatGroupInfoState(-1, errorMsg, null);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.getChatGroupInfoState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Dissolves a group on the server. This method leaves the local ChatGroupDao rows as they are.
     */
    @Override
    public void dismissChatGroup(String groupId) {

        GroupChatApi.dissolveGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    // Success uses a long toast with text size 20 instead of the short
                    // ToastUtil.showToast used for failure codes.
                    ToastUtil.showLongToastWithTextSize(TMapApplication.getAppContext(), "解散成功", 20);
                    LogManager.errorTagged("GXW", "==========1===========");
                    view.dismissChatGroupState(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    // The failure code is parsed twice, once for the status and once for the
                    // message lookup. Both give the same int.
                    view.dismissChatGroupState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }
            }

            // Faults are only logged, and the view gets no dismissChatGroupState call for them.
            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.dismissChatGroupState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Loads the subscribed group list. currentVersion and limit go straight to
     * listSubscribedChats, and each response's groups are stored with
     * ChatGroupDao.saveChatGroupsAll before the view receives the whole ChatResponseBean.
     */
    @Override
    public void getChatGroupHistoryDataForQuery(int currentVersion, int limit) {


        GroupChatApi.listSubscribedChats(currentVersion, limit, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {


                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                // This log line runs before the code check, so it is written for failure codes
                // too.
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (data.getCode().equals(AppConfig.successCode)) {
                    // Same JSON round trip as in getChatGroupInfo, here producing the
                    // ChatResponseBean that carries the group list.
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(data.data), ChatResponseBean.class);

                    List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();

                    // A response without a group list ends the callback here, so neither the
                    // database nor the view hears about it. An empty list still goes on to be
                    // saved and reported with 200.
                    if (null == chatGroups) {
                        return;
                    }
                    //将群存入数据库
                    ChatGroupDao.saveChatGroupsAll(chatGroups);

                    if (null != chatGroups) {
                        String groupName = "";
                        for (ChatGroup item : chatGroups) {

                            if (!TextUtils.isEmpty(item.getName())) {
                                groupName += item.getName() + ",";
                            }
                        }
                    }
                    // The whole ChatResponseBean is passed on, not only the list that was saved.
                    if (view != null) {
                        view.getChatGroupHistoryDataForQueryState(200, "", chatResponseBean);
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.parseInt(data.getCode())));
                    if (view != null) {
                        // Failure codes show a toast and reach the view with a null bean.
                        // Integer.parseInt gives the same int that Integer.valueOf does elsewhere.
                        view.getChatGroupHistoryDataForQueryState(Integer.parseInt(data.getCode()), Constant.getErrorMessage(Integer.parseInt(data.getCode())), null);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {

                // Faults go through LogManager instead of Log and leave the view uncalled.
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.getChatGroupHistoryDataForQueryState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));


    }


    /**
     * Calls removeGroupMember with groupId and chatId. The local member table is not updated here.
     */
    @Override
    public void removeChatGroup(String groupId, String chatId) {



        GroupChatApi.removeGroupMember(groupId, chatId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("移除成功");
                    // The view gets only the status and no payload, so any refresh of the member
                    // list is left to the view.
                    view.removeChatGroupState(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.removeChatGroupState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }


            }

            @Override
            public void onFault(String errorMsg) {
                // As in most methods here, a fault is only logged and the view receives no
                // removeChatGroupState call.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.removeChatGroupState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Renames a group on the server. Only once the server confirms does it write the new name into
     * the local cache, which lets searchChatGroupLoc match the new name.
     */
    @Override
    public void changeChatGroupName(String groupId, String chatGroupName) {


        GroupChatApi.renameGroup(groupId, chatGroupName, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("修改成功");
                    // groupId and chatGroupName come from the method parameters. They are never
                    // reassigned, so they are effectively final, which the anonymous class needs
                    // in order to use them.
                    ChatGroupDao.setChatGroupName(groupId, chatGroupName);
                    view.changeChatGroupNameState(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    // On a failure code the cached name is left unchanged, so local data keeps
                    // matching the server's unchanged name.
                    view.changeChatGroupNameState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.changeChatGroupNameState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));


    }

    /**
     * Leaves a group through quitGroup and reports through quitIMState. The cached group and
     * member rows are not touched here.
     */
    @Override
    public void quitChatGroup(String groupId) {
        GroupChatApi.quitGroup(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("退出成功");
                    // No payload is passed; the view only learns the status.
                    view.quitIMState(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.quitIMState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.quitIMState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }



    @Override
    public void setMessageGroupInvite(String chatGroupId,List<String> memberList) { }

    @Override
    public void changeChatGroupAdmin(Activity activity, String id, String newAdministratorId) {
    }

    /**
     * Fetches recommended public groups as a list of PublicChat. The subscriber here is built
     * without the application context that most other calls pass.
     */
    @Override
    public void getRecommendGroups() {
        GroupChatApi.getChatRecommends(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                // The full response body is logged on every success callback, including those with
                // failure codes.
                LogManager.errorTagged("GXW", "getRecommendGroups->" + result);
                if (data.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    // Gson's Class-based fromJson cannot carry the ArrayList<PublicChat> element
                    // type. The data is serialized again and parsed with a TypeToken; without it
                    // the items would stay generic maps instead of PublicChat objects.
                    ArrayList<PublicChat> recommendGroupsList = gson.fromJson(gson.toJson(data.getData()), (new TypeToken<ArrayList<PublicChat>>() {
                    }).getType());

                    view.getRecommendGroupsState(200, "", recommendGroupsList);
                } else {
                    // Failure codes reach the view with a null list and, unlike most methods here,
                    // without a toast.
                    view.getRecommendGroupsState(Integer.parseInt(data.getCode()), Constant.getErrorMessage(Integer.parseInt(data.getCode())), null);
                }


            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged under this tag and the view is not called.
                LogManager.errorTagged("GXW", "getRecommendGroups-----errorMsg->" + errorMsg);

            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("GXW", "getRecommendGroups-----errorCode->" + errorCode);
                view.setChatGroupFlagState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }));
    }

    @Override
    public void joinRecommend(String invitationCode) {

    }

    /**
     * Adds a place flag to a group chat. All seven arguments go to addChatFlag unchanged, with
     * latitude and longitude kept as doubles.
     */
    @Override
    public void setChatGroupFlag(String placeId, String type, String id, String name, String icon, double latitude, double longitude) {

        GroupChatApi.addChatFlag(placeId, type, id, name, icon, latitude, longitude, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    // Success shows no toast; only the view is told.
                    view.setChatGroupFlagState(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.setChatGroupFlagState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged; setChatGroupFlagState is not called for them.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.setChatGroupFlagState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Loads the flags of one chat room as a list of TeamPlaceInfo. It uses the same
     * serialize-then-TypeToken step as getRecommendGroups to keep the element type.
     */
    @Override
    public void getChatGroupFlag(String chatRoomId) {


        GroupChatApi.getChatFlag(chatRoomId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    ArrayList<TeamPlaceInfo> groupFlagList = gson.fromJson(gson.toJson(data.getData()), (new TypeToken<ArrayList<TeamPlaceInfo>>() {
                    }).getType());

                    // The typed list goes to the view as is. No local table stores flags in this
                    // class.
                    view.getChatGroupFlagState(200, "", groupFlagList);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    // Failure codes show a toast and pass a null list.
                    view.getChatGroupFlagState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {

                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.getChatGroupFlagState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));


    }

    /**
     * Removes one flag by its numeric id. The id is a long here, while the hide and show calls
     * below take teamPlaceInfoId as a String.
     */
    @Override
    public void removeChatGroupFlag(long teamPlaceInfoId) {
        GroupChatApi.removeChatFlag(teamPlaceInfoId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("移除成功");
                    // Only the status reaches the view, so dropping the flag from any shown list
                    // is up to the view.
                    view.removeChatGroupFlagState(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.removeChatGroupFlagState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.removeChatGroupFlagState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Hides a flag's location for a group. showChatGroupLocation below has the same arguments and
     * toast and differs only in the API call and the view callback.
     */
    @Override
    public void hideChatGroupLocation(String groupId, String teamPlaceInfoId) {
        GroupChatApi.hideChatLocation(groupId, teamPlaceInfoId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("设置成功");
                    // The view is told only the status; the visibility state itself is not kept
                    // locally.
                    view.hideChatGroupLocationState(200, "");

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.hideChatGroupLocationState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.hideChatGroupLocationState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Mirror of hideChatGroupLocation, using showChatLocation and reporting through
     * showChatGroupLocationState.
     */
    @Override
    public void showChatGroupLocation(String groupId, String teamPlaceInfoId) {

        GroupChatApi.showChatLocation(groupId, teamPlaceInfoId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("设置成功");
                    view.showChatGroupLocationState(200, "");

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.showChatGroupLocationState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are only logged, and the view is left waiting for a state call that does
                // not come on this path.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.showChatGroupLocationState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void setChatAnnouncement(String chatId, String announcement) {

    }

    /**
     * Posts notice text, passed as param, through sendGroupNotice. The view gets only the status.
     */
    @Override
    public void setChatGroupAnnouncement(String groupId, String param) {

        GroupChatApi.sendGroupNotice(groupId, param, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {

                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("设置成功");
                    // Success is reported as 200 with an empty message and no payload.
                    view.setChatGroupAnnouncementState(200, "");


                } else {

                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    view.setChatGroupAnnouncementState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {

                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.setChatGroupAnnouncementState(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Searches the local database, not the server, and returns the matches directly instead of
     * through the view. A group matches when it is not marked removed and either its name, or the
     * tmapId or nickname of any member row sharing its chatRoomId, contains loc.
     */
    @Override
    public List<ChatGroup> searchChatGroupLoc(String loc) {

        List<ChatGroupDbBean> chatGroupDbBeanList;
        // The result list starts empty and is returned even when nothing matches, so callers never
        // get null from this method.
        List<ChatGroup> chatGroupList = new ArrayList<>();


        // Member-side filter: six LIKE tests joined with OR. For loc "ab" the patterns are "ab%",
        // "%ab" and "%ab%", and the last alone already matches every row the first two do. Any %
        // or _ inside loc acts as a LIKE wildcard, because loc is inserted without escaping.
        OperatorGroup orConditionGroup = OperatorGroup.clause();
        //创建成员表的查询条件     keyword
        orConditionGroup.or(ChatGroupMemberDbBean_Table.tmapId.like((TextUtils.concat(loc, "%").toString())));
        orConditionGroup.or(ChatGroupMemberDbBean_Table.tmapId.like((TextUtils.concat("%", loc).toString())));
        orConditionGroup.or(ChatGroupMemberDbBean_Table.tmapId.like((TextUtils.concat("%", loc, "%").toString())));
        orConditionGroup.or(ChatGroupMemberDbBean_Table.nickname.like((TextUtils.concat(loc, "%").toString())));
        orConditionGroup.or(ChatGroupMemberDbBean_Table.nickname.like((TextUtils.concat("%", loc).toString())));
        orConditionGroup.or(ChatGroupMemberDbBean_Table.nickname.like((TextUtils.concat("%", loc, "%").toString())));

        //按照AND条件组|OR条件组的顺序进行查询
        OperatorGroup orConditionGroup2 = OperatorGroup.clause();
        // The isRemoved condition and the nested group below are both added with and, while the
        // patterns inside the nested group are added with or. This matches the split between the
        // AND group and the OR group named in the comment above. The nested group ties the group
        // rows to the member filter through chatRoomId.
        orConditionGroup2.and(ChatGroupDbBean_Table.isRemoved.eq(false));
        //添加群名字模糊查询  和  群成员名字模糊查询（去重）
        orConditionGroup2.and(OperatorGroup.clause()
                .or(ChatGroupDbBean_Table.name.like(TextUtils.concat(loc, "%").toString()))
                .or(ChatGroupDbBean_Table.name.like(TextUtils.concat("%", loc).toString()))
                .or(ChatGroupDbBean_Table.name.like(TextUtils.concat("%", loc, "%").toString()))
                .or(ChatGroupDbBean_Table.chatRoomId.in(
                        new Select(ChatGroupMemberDbBean_Table.chatRoomId).from(ChatGroupMemberDbBean.class).where(orConditionGroup)
                )));
        // queryList runs the query on the calling thread. Rows come only from the group table,
        // filtered with IN over member chatRoomIds, so a group with several matching members is
        // still one row per stored group.
        chatGroupDbBeanList = new Select().from(ChatGroupDbBean.class).where(orConditionGroup2).queryList();




        LogManager.errorTagged("GXW", "afterTextChanged=========keyword=${keyword}======queryList=${queryList.size}" + chatGroupDbBeanList.size());
        // With an empty result the loop is skipped and the empty list is returned.
        if (!chatGroupDbBeanList.isEmpty()) {
            for (ChatGroupDbBean item1 : chatGroupDbBeanList) {
                // Each row is copied into a new ChatGroup. The row id becomes groupId and
                // chatRoomId becomes chatGroupId; members and other fields are not filled in.
                ChatGroup chatGroup = new ChatGroup();
                chatGroup.setGroupId(item1.getId());
                chatGroup.setAvatar(item1.getAvatar());
                chatGroup.setName(item1.getName());
                chatGroup.setChatGroupId(item1.getChatRoomId());
                chatGroup.setAdmin(item1.isAdmin());
                // isRemoved is read as a field here. Given the filter above, it is false for every
                // returned group.
                chatGroup.setRemoved(item1.isRemoved);

                //群组  放进页面显示的list
                chatGroupList.add(chatGroup);

            }
        }

        return chatGroupList;

    }

    /**
     * Fetches a group's notice. Data is turned into an Announcement by the same JSON round trip
     * used for ChatGroup.
     */
    @Override
    public void getChatGroupAnnouncement(String chatId) {
        GroupChatApi.getGroupNotice(chatId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {

                    Announcement announcement = JsonUtils.fromJson(JsonUtils.toJson(data.data), Announcement.class);
                    // The view method named getChatGroupAnnouncement is the receiver of the
                    // result, with a null Announcement on any failure.
                    view.getChatGroupAnnouncement(200, "", announcement);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.getChatGroupAnnouncement(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.getChatGroupAnnouncement(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void removeGroupMembers(String groupId, boolean onJoin, List<String> removeList) {
        // onJoin and removeList are passed to removeGroupMembers unchanged. Success is shown as
        // "移除成功" and reported through removeGroupMembers.
        GroupChatApi.removeGroupMembers(groupId, onJoin, removeList, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                // As with removeChatGroup, the cached member rows are left unchanged after a
                // successful removal.
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("移除成功");
                    view.removeGroupMembers(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.removeGroupMembers(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.removeGroupMembers(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Sets the group introduction. The text in the parameter named announcement goes to
     * setGroupIntroduction, not to sendGroupNotice.
     */
    @Override
    public void setGroupIntroduction(String chatRoomId, String announcement) {
        GroupChatApi.setGroupIntroduction(chatRoomId, announcement, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("设置成功");
                    // Success shows a toast and passes only the status, with no payload.
                    view.setGroupIntroduction(200, "");


                } else {

                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    view.setGroupIntroduction(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {

                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.setGroupIntroduction(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Sends nickName for chatRoomId through setGroupNickname. No local member row is updated with
     * the new name.
     */
    @Override
    public void setGroupNickName(String chatRoomId, String nickName) {

        GroupChatApi.setGroupNickname(chatRoomId, nickName, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("设置成功");
                    // The view gets 200 and no payload, so showing the new nickname is left to the
                    // view.
                    view.setGroupNickName(200, "");


                } else {

                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    view.setGroupNickName(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.setGroupNickName(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Fetches an RQCode bean for the chat room, parsed from data with the JSON round trip and
     * passed on unchanged.
     */
    @Override
    public void getChatGroupQRCode(String chatRoomId) {
        GroupChatApi.getChatGroupQrcode(chatRoomId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    RQCode rqCode = JsonUtils.fromJson(JsonUtils.toJson(data.data), RQCode.class);
                    view.getChatGroupQRCode(200, "", rqCode);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    // Failure codes show a toast and pass a null RQCode.
                    view.getChatGroupQRCode(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                }


            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));

                view.getChatGroupQRCode(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));


    }

    /**
     * Calls getGroupAvatarPreChange with the room id and photo value and hands the returned
     * ChatResponseBean to the view. setGroupAvatarSuccessTip is a separate call through
     * uploadGroupAvatarSuccess, and nothing in this class chains the two.
     */
    @Override
    public void UpLoadGroupPhoto(String chatRoomId, String chatRoomPhoto) {
        GroupChatApi.getGroupAvatarPreChange(chatRoomId, chatRoomPhoto, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {

                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("ZYL", "============UpLoadGroupPhoto====111======");
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(data.data), ChatResponseBean.class);
                    view.UpLoadGroupPhotoState(200, "", chatResponseBean);
                } else {

                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    // Failure codes show a toast and pass a null bean.
                    view.UpLoadGroupPhotoState(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.UpLoadGroupPhotoState(errorCode, Constant.getErrorMessage(errorCode), null);
            }
        }, TMapApplication.getAppContext()));


    }

    /**
     * Reports a finished avatar change through uploadGroupAvatarSuccess. The view gets only the
     * status.
     */
    @Override
    public void setGroupAvatarSuccessTip(String chatRoomId, String chatRoomPhoto) {
        GroupChatApi.uploadGroupAvatarSuccess(chatRoomId, chatRoomPhoto, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {

                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("ZYL", "setGroupAvatarSuccessTip=======");
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(data.data), ChatResponseBean.class);
                    // The view receives only the status here; no bean is passed on.
                    view.setGroupAvatarSuccessTip(200, "");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                    view.setGroupAvatarSuccessTip(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.setGroupAvatarSuccessTip(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));


    }

    /**
     * Shares a location. The String lati and longi and the double latitude and longitude are all
     * forwarded to shareLocation unchanged, so callers supply both forms.
     */
    @Override
    public void setChatGroupLocation(String lati, String longi, double latitude, double longitude) {
        GroupChatApi.shareLocation(lati, longi, latitude, longitude, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                if (data.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("设置成功");
                    LogManager.errorTagged("ZYL", "setChatGroupLocation=======");
                    // Success shows a toast and logs before the view hears the status.
                    view.setChatGroupLocation(200, "");


                } else {

                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(data.getCode())));

                    view.setChatGroupLocation(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                view.setChatGroupLocation(errorCode, Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Joins a group using chatRoomId and param. Unlike most methods here, failure codes produce no
     * toast, only log lines and a view call, so any message is left to the view.
     */
    @Override
    public void joinQrCode(String chatRoomId, String param) {
        // This subscriber is built without the application context that most other calls pass.
        GroupChatApi.joinGroupByQrCode(chatRoomId, param, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult data = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("GXW", "joinGroupQrCode->"+result);
                if (data.getCode().equals(AppConfig.successCode)) {

                    // The details of the joined group come back as a QrCodeJoinResponseBean,
                    // passed to the view with 200.
                    QrCodeJoinResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(data.data), QrCodeJoinResponseBean.class);
                    view.joinQrCode(200, "", chatResponseBean);
                } else {
                    // The code is parsed once into error for logging and parsed again for the view
                    // call; both give the same int.
                    int error = Integer.valueOf(data.getCode());
                    LogManager.errorTagged("GXW", "joinGroupQrCode-----------------error->" + error);
                    view.joinQrCode(Integer.valueOf(data.getCode()), Constant.getErrorMessage(Integer.valueOf(data.getCode())), null);
                    LogManager.errorTagged("GXW", "joinGroupQrCode-----------------error--------------->" + Constant.getErrorMessage(error));
                }


            }

            @Override
            public void onError(int errorCode) {
                // onError passes a QrCodeJoinResponseBean built with two empty strings and a null
                // middle argument instead of null. The view's third argument is therefore non-null
                // on this path but null for a failure code.
                view.joinQrCode(errorCode, Constant.getErrorMessage(errorCode), new QrCodeJoinResponseBean("", null, ""));
            }

            // Faults are dropped entirely: there is no log line and no view call.
            @Override
            public void onFault(String errorMsg) {

            }
        }));

    }
}

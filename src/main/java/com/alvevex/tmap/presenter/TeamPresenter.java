/*
 * Turns team actions from the UI (create, join, quit, dismiss, invite, rename, remove members,
 * hide positions, meeting and target places, team lookups) into TeamApi requests, and reports each
 * outcome back to the ITeamView. Every request gets a ResultCallback wrapped in a
 * LoginGuardSubscriber. On success the JSON is parsed into MyResult, and its code string is
 * compared with AppConfig.successCode to pick the view's success or fail method. createTeam,
 * joinTeam, quiteTeam and dismissTeam also read or write the static state in
 * TalkieLocationManager: the current teamGroup, the location timer and the MQTT member
 * subscription.
 */
package com.alvevex.tmap.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamPresenter;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.TeamApi;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the view reference, so calls in flight do not affect each other; team
 * membership is kept only in TalkieLocationManager.
 */
public class TeamPresenter implements ITeamPresenter {

    public static final String TAG = "TeamPresenter";

    /**
     * Receives every result callback; it is set once in the constructor and never checked for
     * null, so it must stay valid until all pending requests have answered.
     */
    ITeamView view;

    /**
     * The view passed here gets both success and failure callbacks for every request started by
     * this presenter.
     */
    public TeamPresenter(ITeamView view) {
        this.view = view;
    }

    /**
     * Cancels the team's meeting place. A failure from the server or the network reaches the view
     * through cancelJoinPlaceFail; a fault is only logged.
     */
    @Override
    public void cancelJoinPlace(String teamId) {
        TeamApi.cancelJoinPlace(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                // The raw response is parsed into MyResult, and success is decided by string
                // equality with AppConfig.successCode rather than by any HTTP status.
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // The view always receives the literal 200 on success, whatever string the
                    // server used as its success code.
                    view.cancelJoinPlaceSuccess(200);
                } else {
                    // A failing code such as "30011" becomes the int 30011; a code that is not
                    // numeric would make Integer.valueOf throw NumberFormatException out of
                    // onSuccess before the view is told.
                    int status = Integer.valueOf(result.getCode());
                    view.cancelJoinPlaceFail(status, result.getMsg());
                }
            }

            // onFault only logs here, so the view is not called and any waiting UI state stays as
            // it was.
            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            // onError passes the numeric request code along with the message that
            // Constant.getErrorMessage gives for it, so the view sees the same pair of fields as
            // for a server-side failure.
            @Override
            public void onError(int tmapRequestCode) {
                view.cancelJoinPlaceFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));

    }

    /**
     * Sends the meeting place for a team: coordinates, address text, location id and province,
     * forwarded in that order. Besides the view callback, failures also show a long toast.
     */
    @Override
    public void setJoinPlace(String teanId, double lat, double lon, String pos, String locationId, String locationProvince) {
        TeamApi.setJoinPlace(teanId, lat, lon, pos, locationId, locationProvince, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.setJoinPlaceSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.setJoinPlaceFail(status, result.getMsg());

                    // The toast text comes from Constant.getErrorMessage(status), while the view
                    // gets the server's own msg, so the two messages can differ.
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), Constant.getErrorMessage(status));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.setJoinPlaceFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
                ToastUtil.showLongToast(TMapApplication.getAppContext(), Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Sets the team's target place with the same parameters as setJoinPlace; failures go only to
     * the view, with no toast.
     */
    @Override
    public void setTargetPlace(String teamId, double lat, double lon, String pos, String locationId, String locationProvince) {
        TeamApi.setTargetPlace(teamId, lat, lon, pos, locationId, locationProvince, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.setTargetPlaceSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.setTargetPlaceFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.setTargetPlaceFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Creates a team with the given name and user list. On success the new group becomes the
     * current team in TalkieLocationManager before the view is told.
     */
    @Override
    public void createTeam(boolean isDesc, String teamName, List<String> userList) {
        TeamApi.createTeam(isDesc, teamName, userList, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // The chained assignment stores the parsed group in the shared static
                    // TalkieLocationManager.teamGroup and in a local variable, so the view and the
                    // location code see the same object. getData() is turned back into JSON and
                    // parsed again so that it comes out as a typed TeamGroup.
                    TeamGroup group = TalkieLocationManager.teamGroup = JsonUtils.fromJson(JsonUtils.toJson(result.getData()), TeamGroup.class);

                    view.createTeamSuccess(group);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.createTeamFail(status, result.getMsg());
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), Constant.getErrorMessage(status));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                // On a request error the toast is shown first, and then the view is called with
                // the same text.
                ToastUtil.showLongToast(TMapApplication.getAppContext(), Constant.getErrorMessage(tmapRequestCode));
                view.createTeamFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Dismisses a team. On success it deletes the chat conversation, stops location updates, drops
     * the MQTT member subscription and then clears the current team.
     */
    @Override
    public void dismissTeam(String teamId) {
        TeamApi.dismissTeam(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {

                    // Reads TalkieLocationManager.teamGroup without a null check, so a success
                    // that arrives when no team is set throws NullPointerException here, and none
                    // of the later cleanup runs.
                    EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
                    // Stops the periodic team location timer that joinTeam starts, so no position
                    // updates are sent for a team that no longer exists.
                    TalkieLocationManager.stopTeamLocationTimer();
                    // Unsubscribes using the team id of the stored group, not the teamId argument
                    // passed to dismissTeam.
                    AliMqttMsgService.unsubscribeChatMember(TalkieLocationManager.teamGroup.getTeamId());

                    if (TalkieLocationManager.inChat && TalkieLocationManager.teamGroup != null)
                        if (TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {

                        }
                    // Cleared only after the cleanup calls above, because they still need the
                    // group's chat group id and team id.
                    TalkieLocationManager.teamGroup = null;
                    view.dismissTeamSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.dismissTeamFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.dismissTeamFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Sends the isCloseMap flag for the team's position visibility to TeamApi.setTeamHidden; the
     * result goes to the hidePosition view callbacks with 200 on success.
     */
    @Override
    public void hideTeamPosition(boolean isCloseMap, String teamId) {
        TeamApi.setTeamHidden(isCloseMap, teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  hideTeamPosition 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.hideTeamPositionSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.hideTeamPositionFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.hideTeamPositionFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Fetches team details and hands the parsed TeamGroup to the view without changing
     * TalkieLocationManager.teamGroup.
     */
    @Override
    public void getTeamInfo(String teamId) {
        TeamApi.getTeamInfo(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // Round-trips getData() through JSON so that the generic value held by
                    // MyResult is parsed into the TeamGroup bean.
                    TeamGroup group = JsonUtils.fromJson(JsonUtils.toJson(result.getData()), TeamGroup.class);
                    view.getTeamInfoSuccess(group);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.getTeamInfoFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.getTeamInfoFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Asks for the team the user currently belongs to and passes the parsed group to the view,
     * which decides what to do with it; nothing is stored here.
     */
    @Override
    public void getHaveTeamInfo() {
        TeamApi.fetchJoinedTeams(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  getHaveTeamInfo 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  getHaveTeamInfo 0000  请求成功!!!" + result);
                    TeamGroup group = JsonUtils.fromJson(JsonUtils.toJson(result.getData()), TeamGroup.class);
                    view.getHaveTeamInfoSuccess(group);
                } else {
                    LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  getHaveTeamInfo 1111  请求失败!!!" + result);
                    int status = Integer.valueOf(result.getCode());
                    // Unlike most methods in this class, the failure text here comes from
                    // Constant.getErrorMessage for the code, not from the server's msg.
                    view.getHaveTeamInfoFail(status, Constant.getErrorMessage(status));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.getHaveTeamInfoFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Loads the list of meeting places for a team and passes it to the view as a
     * List<TeamPlaceInfo>.
     */
    @Override
    public void getTeamJoinPlace(String teamId) {
        TeamApi.getTeamJoinPlace(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Gson gson = new Gson();
                    // A TypeToken is needed because generic type arguments are erased at runtime;
                    // without it Gson could not know the list elements are TeamPlaceInfo and would
                    // produce untyped maps.
                    List<TeamPlaceInfo> placeList = gson.fromJson(gson.toJson(result.getData()), new TypeToken<ArrayList<TeamPlaceInfo>>() {
                    }.getType());
                    view.getTeamJoinPlaceSuccess(placeList);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.getTeamJoinPlaceFail(status, Constant.getErrorMessage(status));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.getTeamJoinPlaceFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Loads the single target place for a team, parsed into one TeamPlaceInfo; the failure text
     * comes from Constant.getErrorMessage as in getTeamJoinPlace.
     */
    @Override
    public void getTeamTargetPlace(String teamId) {
        TeamApi.getTeamTargetPlace(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // A single object is expected here, so the plain class form of fromJson is
                    // enough and no TypeToken is needed.
                    TeamPlaceInfo placeInfo = JsonUtils.fromJson(JsonUtils.toJson(result.getData()), TeamPlaceInfo.class);
                    view.getTeamTargetPlaceSuccess(placeInfo);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.getTeamTargetPlaceFail(status, Constant.getErrorMessage(status));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.getTeamTargetPlaceFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Joins a team by name. On success it stores the group, starts location reporting and
     * subscribes to member messages, mirroring the cleanup steps in quiteTeam and dismissTeam.
     */
    @Override
    public void joinTeam(String teamName) {
        TeamApi.joinTeam(teamName, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    TeamGroup group = JsonUtils.fromJson(JsonUtils.toJson(result.getData()), TeamGroup.class);
                    // The group must be stored before the timer starts, since the timer and the
                    // MQTT service work from the shared TalkieLocationManager.teamGroup.
                    TalkieLocationManager.teamGroup = group;
                    TalkieLocationManager.startTeamLocationTimer();
                    // Subscribes with the team id taken from the server's response, not with the
                    // teamName argument used for the request.
                    AliMqttMsgService.subscribeChatMember(group.getTeamId());
                    view.joinTeamSuccess(group);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.joinTeamFail(status, result.getMsg());

                    // The view always gets the failure, but the toast is skipped for codes 30011
                    // and 30014; for example, status 30011 reaches joinTeamFail with no toast,
                    // while any other failing code also shows a long toast.
                    if (status != 30011 && status != 30014) {
                        ToastUtil.showLongToast(TMapApplication.getAppContext(), Constant.getErrorMessage(status));
                    }
                }
            }

            // Unlike the other methods, a fault here shows the raw errorMsg as a toast as well as
            // logging it.
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showLongToast(TMapApplication.getAppContext(), errorMsg);
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            // onError here does not call the view; it only shows a toast, and not for codes 30011
            // or 30014.
            @Override
            public void onError(int tmapRequestCode) {
                if (tmapRequestCode != 30011 && tmapRequestCode != 30014)
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Adds users to an existing team, forwarding isDesc, the user list and msg to
     * TeamApi.addTeamMembers; on success the view gets 200 and the updated group parsed from the
     * response.
     */
    @Override
    public void inviteTeam(boolean isDesc, String teamId, List<String> userList, String msg) {
        TeamApi.addTeamMembers(isDesc, teamId, userList, msg, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    TeamGroup group = JsonUtils.fromJson(JsonUtils.toJson(result.getData()), TeamGroup.class);
                    // The returned group is handed only to the view;
                    // TalkieLocationManager.teamGroup keeps its earlier object.
                    view.inviteTeamSuccess(200, group);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.inviteTeamFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.inviteTeamFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Renames a team through TeamApi.renameTeam; the new name is not written into
     * TalkieLocationManager.teamGroup.
     */
    @Override
    public void changeTeamName(String teanId, String name) {
        TeamApi.renameTeam(teanId, name, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.changeTeamNameSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.changeTeamNameFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.changeTeamNameFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Leaves the current team. On success it runs the same cleanup sequence as dismissTeam before
     * reporting 200 to the view.
     */
    @Override
    public void quiteTeam(String teamId) {
        TeamApi.quitTeam(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    // Like dismissTeam, this depends on TalkieLocationManager.teamGroup being
                    // non-null when the success arrives; the teamId argument is not used in the
                    // cleanup.
                    EMClient.getInstance().chatManager().deleteConversation(TalkieLocationManager.teamGroup.getChatGroupId(), true);
                    TalkieLocationManager.stopTeamLocationTimer();
                    AliMqttMsgService.unsubscribeChatMember(TalkieLocationManager.teamGroup.getTeamId());

                    if (TalkieLocationManager.inChat && TalkieLocationManager.teamGroup != null)
                        if (TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {

                        }
                    // Nulling the group last leaves it readable by the conversation delete and the
                    // unsubscribe call just above.
                    TalkieLocationManager.teamGroup = null;
                    view.quiteTeamSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.quiteTeamFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.quiteTeamFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Removes one user from a team; the outcome goes only to the view, with 200 on success, and no
     * local team state is changed.
     */
    @Override
    public void removeTeamMember(String teamId, String userId) {
        TeamApi.removeTeamMember(teamId, userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.removeTeamMemberSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.removeTeamMemberFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.removeTeamMemberFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

    /**
     * Removes several users at once, forwarding the list, team id and flag unchanged to
     * TeamApi.clearTeamMembers; results use the same code handling as removeTeamMember.
     */
    @Override
    public void removeTeamMembers(List<String> userList, String teamId, boolean flag) {
        TeamApi.clearTeamMembers(userList, teamId, flag, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String message) {
                MyResult result = JsonUtils.fromJson(message, MyResult.class);
                LogManager.errorTagged("@@@@", "TeamPresenter dev  ----  cancelJoinPlace 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) {
                    view.removeTeamMembersSuccess(200);
                } else {
                    int status = Integer.valueOf(result.getCode());
                    view.removeTeamMembersFail(status, result.getMsg());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(TAG, "@@@@请求失败errorMsg==" + errorMsg);
            }

            @Override
            public void onError(int tmapRequestCode) {
                view.removeTeamMembersFail(tmapRequestCode, Constant.getErrorMessage(tmapRequestCode));
            }
        }));
    }

}

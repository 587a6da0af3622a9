/*
 * Static helpers that send one-off server requests and act on the JSON replies. Each request goes
 * through an API wrapper with a LoginGuardSubscriber around a ResultCallback. A reply is parsed
 * into MyResult, its code is compared with AppConfig.successCode, and its data is mapped into a
 * typed bean. The two login methods chain most of the others: they store the chat credentials,
 * sign in to chat, restart MQTT through fetchMqttConnectInfo and startMqttService, bind the device
 * token, load friends and chat groups, check the fixed group, show the popup advert and open
 * MainActivity. State is shared through UserPrefs, PreferenceStore keys and static fields on
 * TalkieLocationManager, which the advert and long-press group logic both read and write.
 */
package com.alvevex.tmap.api2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.AdvResponseBean;
import com.alvevex.tmap.bean.Car;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.IncomCallInfo;
import com.alvevex.tmap.bean.JoinGroupInfoBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.User;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.DateTimeUtil;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.ActiveWindowActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowCapatchActivity;
import com.alvevex.tmap.voice.weight.SemanticVoiceHandler;

import java.util.List;

/**
 * Every member is static; the only class-level state is the record-audio permission array and its
 * request code at the end.
 */
public class LoginHelper {

    /**
     * 一键登录
     *
     * @param activity
     */
    public static void loginAfterOneClick(Activity activity, boolean loginType) {
        // Fetches the chat account and, on success, failure code or onFault, ends by opening
        // MainActivity and finishing the given activity; only a successful code also signs in to
        // chat and loads friends and groups.
        TalkieSubscribeRequests.getThirdPartyAccount(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged("DeviceToken", "YTSubscribe:getOneClickLoginHuanXinAccount=======");
                // The generic data field is serialized back to JSON and parsed again so it can be
                // read as a User; every typed payload in this class uses the same round-trip.
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    User user = JsonUtils.fromJson(JsonUtils.toJson(rst.data), User.class);
                    String username = user.getUsername();
                    String password = user.getPassword();
                    // The account is written to UserPrefs, where bindDeviceToken and other readers
                    // look for the current user, and is also copied into the static
                    // TalkieLocationManager fields.
                    UserPrefs.setCurrentUserName(username);
                    UserPrefs.setCurrentUserPassword(password);
                    TalkieLocationManager.cachedUserId = username;
                    TalkieLocationManager.cachedUserName = password;
                    Log.e("@@@@", "get Login HuanXin Account 请求成功!!!" + TalkieLocationManager.cachedUserId);
                    LogManager.errorTagged("DeviceToken", "YTSubscribe:getLoginHuanXinAccount=======");
                    //登录Talkie 环信
                    TMapApplication.getEMCoreHelperInstance().login2(username, password);
                    // The running MQTT session is stopped before new connection info is fetched,
                    // so startMqttService, reached from fetchMqttConnectInfo's success path,
                    // starts one for this account; the 2 is only written to the log there.
                    AliMqttMsgService.stopMqtt(TMapApplication.getAppContext());
                    LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 2);
                    // Called right after login2 with the same helper instance, before the
                    // per-account loads that follow.
                    TMapApplication.getEMCoreHelperInstance().onStart();
                    // 关联deviceToken
                    LoginHelper.bindDeviceToken(true, UserPrefs.getDeviceToken());
                    //加载好友
                    LoginHelper.loadFriends(1, 10000);
                    //加载群聊列表
                    LoginHelper.loadChatGroups(1, 1000);
                    // Its reply is only logged, so the login flow does not depend on it.
                    LoginHelper.requestExhibitionResidueDegree(0);
                    VoiceUtils.dismissLoading();
                    // The outcome of this check decides whether the long-press group preferences
                    // are set or cleared.
                    LoginHelper.joinChatGroup("882e8c7ec0c04f2298a66d30ed325a5c");
                    // Records when this login completed; it is stamped on every path that opens
                    // MainActivity.
                    TalkieLocationManager.loginTime = System.currentTimeMillis();
                    // Sent before finish() so the advert request gets the login activity as its
                    // context; the advert itself appears later, only if its own display limits
                    // allow.
                    LoginHelper.showPopupAdvert(activity);
                    // MainActivity is started first and the login screen is finished after it.
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();

                } else {
                    // A non-success code skips chat sign-in and the friend and group loads, but
                    // still restarts MQTT and opens the main screen.
                    AliMqttMsgService.stopMqtt(TMapApplication.getAppContext());
                    LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 2);
                    LoginHelper.requestExhibitionResidueDegree(0);
                    VoiceUtils.dismissLoading();
                    TalkieLocationManager.loginTime = System.currentTimeMillis();
                    // The stored long-press group id and its nickname key are reset together, and
                    // only when an id is present; is_login_chat is then always set false so
                    // readers treat chat as not signed in.
                    if (!TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                        PreferenceStore.putString("lls_chat_group_id", "");
                        PreferenceStore.putString("fk_long_press_send_nickname", "");
                    }
                    PreferenceStore.putBoolean("is_login_chat", false);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            }

            @Override
            public void onFault(String response) {
                // A transport-level failure is treated like a non-success code: MQTT restart,
                // prefs reset and navigation, with no chat sign-in.
                Log.e("@@@@", "请求失败：" + response);

                AliMqttMsgService.stopMqtt(TMapApplication.getAppContext());
                LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 2);
                LoginHelper.requestExhibitionResidueDegree(0);
                VoiceUtils.dismissLoading();
                TalkieLocationManager.loginTime = System.currentTimeMillis();
                if (!TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                    PreferenceStore.putString("lls_chat_group_id", "");
                    PreferenceStore.putString("fk_long_press_send_nickname", "");
                }
                PreferenceStore.putBoolean("is_login_chat", false);
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }

            @Override
            public void onError(int error) {
                // Only the code is logged; this path neither dismisses loading nor leaves the
                // login screen.
                Log.e("@@@@", "请求失败onError：" + error);
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * 一键登录
     *
     * @param activity
     */
    public static void loginWithPhoneAuth(Activity activity, boolean loginType, PhoneNumberAuthHelper mAlicomAuthHelper) {
        // Follows loginAfterOneClick step for step. On success it passes 3 instead of 2 to
        // fetchMqttConnectInfo and also stamps TMapApplication.loginTime. Every navigating path
        // closes the phone-auth login page, and onError dismisses the loading indicator.
        TalkieSubscribeRequests.getThirdPartyAccount(new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged("DeviceToken", "YTSubscribe:getOneClickLoginHuanXinAccount=======");
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    User user = JsonUtils.fromJson(JsonUtils.toJson(rst.data), User.class);
                    String username = user.getUsername();
                    String password = user.getPassword();
                    UserPrefs.setCurrentUserName(username);
                    UserPrefs.setCurrentUserPassword(password);
                    TalkieLocationManager.cachedUserId = username;
                    TalkieLocationManager.cachedUserName = password;
                    Log.e("@@@@", "get Login HuanXin Account 请求成功!!!" + TalkieLocationManager.cachedUserId);
                    //登录Talkie 环信
                    TMapApplication.getEMCoreHelperInstance().login2(username, password);
                    AliMqttMsgService.stopMqtt(TMapApplication.getAppContext());
                    // The 3 only changes the log line in fetchMqttConnectInfo; this phone-auth
                    // path tells itself apart in the log this way.
                    LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 3);
                    TMapApplication.getEMCoreHelperInstance().onStart();
                    // 关联deviceToken
                    LoginHelper.bindDeviceToken(true, UserPrefs.getDeviceToken());
                    //加载好友
                    LoginHelper.loadFriends(1, 10000);
                    //加载群聊列表
                    LoginHelper.loadChatGroups(1, 1000);
                    LoginHelper.requestExhibitionResidueDegree(0);
                    VoiceUtils.dismissLoading();
                    LoginHelper.joinChatGroup("882e8c7ec0c04f2298a66d30ed325a5c");
                    // Stamped here in addition to TalkieLocationManager.loginTime below.
                    TMapApplication.loginTime = System.currentTimeMillis();
                    VoiceUtils.dismissLoading();
                    TalkieLocationManager.loginTime = System.currentTimeMillis();
                    LoginHelper.showPopupAdvert(activity);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // The auth page is closed after MainActivity is started and before this
                    // activity finishes; a null helper simply skips the close.
                    if (mAlicomAuthHelper != null) {
                        mAlicomAuthHelper.quitLoginPage();
                    }
                    activity.finish();
                } else {
                    // Non-success code: the same reset-and-navigate sequence as onFault, closing
                    // the auth page as well.
                    VoiceUtils.dismissLoading();
                    AliMqttMsgService.stopMqtt(TMapApplication.getAppContext());
                    LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 2);
                    LoginHelper.requestExhibitionResidueDegree(0);
                    VoiceUtils.dismissLoading();
                    TalkieLocationManager.loginTime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                        PreferenceStore.putString("lls_chat_group_id", "");
                        PreferenceStore.putString("fk_long_press_send_nickname", "");
                    }
                    PreferenceStore.putBoolean("is_login_chat", false);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    if (mAlicomAuthHelper != null) {
                        mAlicomAuthHelper.quitLoginPage();
                    }
                    activity.finish();
                }
            }

            @Override
            public void onFault(String response) {
                // Mirrors the else branch above: MQTT restart with 2, prefs reset, navigation and
                // closing the auth page.
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + response);
                VoiceUtils.dismissLoading();
                AliMqttMsgService.stopMqtt(TMapApplication.getAppContext());
                LoginHelper.fetchMqttConnectInfo(TMapApplication.getAppContext(), 2);
                LoginHelper.requestExhibitionResidueDegree(0);
                VoiceUtils.dismissLoading();
                TalkieLocationManager.loginTime = System.currentTimeMillis();
                if (!TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                    PreferenceStore.putString("lls_chat_group_id", "");
                    PreferenceStore.putString("fk_long_press_send_nickname", "");
                }
                PreferenceStore.putBoolean("is_login_chat", false);
                activity.startActivity(new Intent(activity, MainActivity.class));
                if (mAlicomAuthHelper != null) {
                    mAlicomAuthHelper.quitLoginPage();
                }
                activity.finish();
            }

            @Override
            public void onError(int error) {
                // Unlike onFault, only the loading indicator is dismissed; the auth page and this
                // activity stay open.
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败onError：" + error);
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Sends the new name to GroupChatApi.setGroupAdmin for the group's getGroupId. On success it
     * shows a toast, stores a local group-name-changed message and closes the activity.
     */
    public static void updateChatGroupName(final Activity activity, final ChatGroup chatGroup, final String newGroupName, final String oldGroupName) {

        GroupChatApi.setGroupAdmin(chatGroup.getGroupId(), newGroupName, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showToast(("变更成功"));
                // The local message uses the current user's tmapId and account name plus the old
                // and new names, keyed by getChatGroupId rather than the getGroupId used for the
                // request.
                VoiceUtils.saveGroupNameChangedMessage(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getTmapId(),
                        oldGroupName,
                        UserPrefs.getCurrentUserName(),
                        chatGroup.getChatGroupId(),
                        newGroupName,
                        EMMessage.ChatType.GroupChat);
                // A null activity is allowed; the rename still succeeds, only the screen close is
                // skipped.
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onFault(String response) {
                // Failures are logged without a toast, so the user sees nothing on this path.
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                // Error codes are turned into a user message by Constant.getErrorMessage.
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 请求录音权限
     *
     * @param activity
     */
    public static void requestRecordAudioPermission(Activity activity) {
        // When already granted nothing happens. Otherwise the system dialog is requested with
        // recordAudioRequestCode, and the result is delivered to that activity's permission
        // callback with the same code.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            //有授权
        } else {
            //没有获取到授权，向系统请求授权
            ActivityCompat.requestPermissions(activity, recordAudioPermissions, recordAudioRequestCode);
        }
    }

    /**
     * 获取用户信息
     */
    public static void fetchUserInfo() {
        // Fetches the current user's profile, saves it through UserInfoDao and caches the first
        // car's brand logo under the UserPrefs id.
        UserApi.fetchCurrentUser(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取用户信息 请求成功!!!");
                    UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(rst.data), UserInfo.class);
                    UserInfoDao.saveUserInfo(userInfo);
                    List<Car> cars = userInfo.getCars();
                    // Only the first car is used; a null or empty car list leaves the saved logo
                    // untouched.
                    if (cars != null && cars.size() > 0) {
                        VoiceUtils.saveCarLogo(cars.get(0).getBrandLogo(), UserPrefs.getId());
                    }
                } else {
                    // The non-success code string is parsed as an int to look up the message, so a
                    // non-numeric code throws NumberFormatException here.
                    ToastUtil.showToast((Constant.getErrorMessage(Integer.valueOf(rst.getCode()))));
                }
            }

            @Override
            public void onFault(String response) {
                ToastUtil.showToast(("请求失败：" + response));
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Packs the five caller fields into an IncomCallInfo and returns it as JSON;
     * parseIncomCallInfo reads this form back.
     */
    public static String buildIncomCallInfoJson(String brandLogo, String nickname, String tmapId, String avatar, String userId) {
        IncomCallInfo incomCallInfo = new IncomCallInfo(brandLogo, nickname, tmapId, avatar, userId);
        return JsonUtils.toJson(incomCallInfo);
    }

    /**
     * JSON for an IncomCallInfo built with its no-argument constructor, used as the fallback
     * value.
     */
    public static String buildEmptyIncomCallInfoJson() {
        IncomCallInfo incomCallInfo = new IncomCallInfo();
        return JsonUtils.toJson(incomCallInfo);
    }

    /**
     * Builds the incoming-call JSON for a user, falling back to the empty form when userInfo is
     * null.
     */
    public static String buildIncomCallInfoFromUser(UserInfo userInfo) {
        String incomCallInfoJson = buildEmptyIncomCallInfoJson();
        if (userInfo != null) {
            List<Car> cars = userInfo.getCars();
            // The first car's logo, or null when the user has no cars.
            String brandLogo = cars != null && cars.size() > 0 ? cars.get(0).getBrandLogo() : null;
            // The local friend record, looked up by the user's guid, supplies the remark name. A
            // non-empty remark wins over the nickname: remark "Dad" with nickname "Tom" gives
            // "Dad", and remark "" gives "Tom".
            String remarkName = FriendDao.getFriendDao(userInfo.getGuid()).getRemarkName();
            incomCallInfoJson = buildIncomCallInfoJson(
                    brandLogo,
                    !TextUtils.isEmpty(remarkName) ? remarkName : userInfo.getNickname(),
                    userInfo.getTmapId(),
                    userInfo.getAvatar(),
                    userInfo.getGuid()
            );
        }
        // Still the empty-info JSON when userInfo was null.
        return incomCallInfoJson;
    }

    /**
     * Null input yields a fresh empty IncomCallInfo; any other string is whatever JsonUtils parses
     * from it.
     */
    public static IncomCallInfo parseIncomCallInfo(String incomCallInfo) {
        IncomCallInfo incomCallInfoResult = new IncomCallInfo();
        if (incomCallInfo != null) {
            incomCallInfoResult = JsonUtils.fromJson(incomCallInfo, IncomCallInfo.class);
        }
        return incomCallInfoResult;
    }

    /**
     * 关联离线推送服务
     *
     * @param firstTime
     * @param deviceToken
     */
    public static void bindDeviceToken(final boolean firstTime, final String deviceToken) {
        // A null or empty token ends the call at once, without a request.
        if (deviceToken == null || "".equalsIgnoreCase(deviceToken)) {
            LogManager.errorTagged("DeviceToken", "YTSubscribe:BindDeviceTokenRequest======" + "deviceToken is null");
            return;
        }
        LogManager.errorTagged("DeviceToken", "YTSubscribe:BindDeviceTokenRequest======" + "deviceToken=" + deviceToken + " firstlogin=" + firstTime);
        // On first login both checks are skipped and the token is always sent. Otherwise it is
        // skipped if it matches the saved token, ignoring case ("abc" saved, "ABC" given is
        // skipped), or if no user is logged in.
        if (!firstTime) {
            if (deviceToken.equalsIgnoreCase(UserPrefs.getDeviceToken())) {
                return;
            }
            if (!UserPrefs.isLogin()) {
                return;
            }
        }
        LogManager.errorTagged("DeviceToken", "YTSubscribe:BindDeviceTokenRequest===22===" + "deviceToken=" + deviceToken + " firstlogin=" + firstTime);
        // Registers the token for the "Android" platform.
        UserApi.registerDevice("Android", deviceToken, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged("DeviceToken", "YTSubscribe:BindDeviceTokenRequest======result=" + result);
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "DeviceToken:BindDeviceTokenRequest 请求成功!!!");
                    // The token is saved only after a success code. If the server rejects or fails
                    // a later token, the saved one stays old, so the next call with that token is
                    // not skipped and the bind is tried again.
                    UserPrefs.setDeviceToken(deviceToken);
                    // Reads the stored profile on a separate thread. It picks the nickname, else
                    // the tmapId, else "" when there is no profile, and only logs the result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                            String nickName = "";
                            if (userInfo != null) {
                                nickName = !TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : userInfo.getTmapId();
                            }
                            Log.e("@@@@", "updateCurrentUserNick ==== nickName ====" + nickName);
                        }
                    }).start();

                } else {
                    Log.e("@@@@", "DeviceToken:上传deviceToken失败。");
                }
            }

            @Override
            public void onFault(String response) {
                // Transport failures show a toast and are logged; the token is not saved.
                ToastUtil.showToast(("请求失败：" + response));
                Log.e("@@@@", "DeviceToken:请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                Log.e("@@@@", "DeviceToken:请求error：" + error);
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 获取友人列表
     */
    public static void loadFriends(int page, int size) {
        // Fetches one page of friends; login asks for page 1 with size 10000 so the whole list
        // comes in one request.
        FriendApi.getFriendList(page, size, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (rst.getCode().equals(AppConfig.successCode)) {
                    FriendResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(rst.data), FriendResponseBean.class);
                    List<Friend> all_friends = responseBean.getFriends();
                    // The fetched list goes to the local friend store, and "get all friends" is
                    // then posted on the bus for listeners to refresh.
                    FriendDao.saveFriendsAll(all_friends);
                    if (all_friends != null) {
                        StringBuilder info = new StringBuilder();
                        for (Friend friend : all_friends) {
                            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                                info.append(friend.getRemarkName()).append(",");
                            }

                            if (!TextUtils.isEmpty(friend.getNickname())) {
                                info.append(friend.getNickname()).append(",");
                            }
                        }
                    }
                    BusUtils.post("get all friends");

                    // Each friend becomes one JSON line ending in "\n": two friends give two
                    // lines, and a null or empty list gives "". The text is handed to
                    // SemanticVoiceHandler as one result.
                    StringBuilder builder = new StringBuilder();
                    Gson gson = new Gson();
                    if (all_friends != null) {
                        for (Friend friend : all_friends) {
                            String jsonString = gson.toJson(friend);
                            builder.append(jsonString).append("\n");
                        }
                    }
                    SemanticVoiceHandler.getInstance(TMapApplication.getAppContext()).onResult(builder.toString());
                }
            }

            @Override
            public void onFault(String response) {
                // Failures only show a toast and log; the local friend store keeps what it had.
                ToastUtil.showToast(("请求失败：" + response));
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Calls LuckDrawApi.drawLuck with the given type and only logs each outcome. The subscriber is
     * built without the context argument the other requests pass.
     */
    public static void requestExhibitionResidueDegree(int type) {
        LuckDrawApi.drawLuck(type, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                LogManager.errorTagged("YTSubscribe", "exhibitionResidueDegree=onSuccess=" + response);
            }

            @Override
            public void onFault(String response) {
                LogManager.errorTagged("YTSubscribe", "exhibitionResidueDegree=onFault=" + response);
            }

            @Override
            public void onError(int error) {
                LogManager.errorTagged("YTSubscribe", "exhibitionResidueDegree=onError=" + error);
            }
        }));
    }

    /**
     * 获取TalkieGroup列表
     */
    public static void loadChatGroups(int page, int size) {
        // Returns without a request or a message when no user is logged in.
        if (!UserPrefs.isLogin()) {
            return;
        }
        GroupChatApi.listSubscribedChats(page, size, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (rst.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean responseBean = JsonUtils.fromJson(JsonUtils.toJson(rst.data), ChatResponseBean.class);
                    List<ChatGroup> all_groups = responseBean.getChatGroups();
                    // The groups are saved first, then "get all groups" and a "message_receive"
                    // event with a null payload are posted so listeners refresh from the saved
                    // data.
                    ChatGroupDao.saveChatGroupsAll(all_groups);
                    BusUtils.post("get all groups");
                    BusUtils.post("message_receive", null);
                } else {
                    // As elsewhere, the code must be numeric for this lookup to succeed.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(rst.getCode())));
                }
            }

            @Override
            public void onFault(String response) {
                ToastUtil.showToast(("请求失败：" + response));
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 获取好友邀请信息，并打开加好友页面
     */
    public static void openFriendInvite(final Context context, String action) {
        // Fetches the invite named by action and, on success, opens AddFellowCapatchActivity with
        // the invite copied into a FriendInvites extra plus a FromNearby flag.
        FriendApi.getFriendInviteDetail(action, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                Log.e("@@@@", "get InviteInfo 请求成功!!!");
                if (rst.getCode().equals(AppConfig.successCode)) {
                    SomeInviteInfo invite = JsonUtils.fromJson(JsonUtils.toJson(rst.data), SomeInviteInfo.class);
                    // Only five fields are copied from the server bean into the FriendInvites
                    // object passed to the screen.
                    FriendInvites friendInvites = new FriendInvites();
                    friendInvites.setInviteId(invite.getInviteId());
                    friendInvites.setSourceAvatar(invite.getSourceAvatar());
                    friendInvites.setSourceNickname(invite.getSourceNickname());
                    friendInvites.setMessage(invite.getMessage());
                    friendInvites.setSourceUserId(invite.getSourceUserId());

                    Intent intent = new Intent(context, AddFellowCapatchActivity.class);
                    intent.putExtra("FriendInvites", friendInvites);
                    intent.putExtra("FromNearby", invite.isFromAbout());
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(rst.getCode())));
                }
            }

            @Override
            public void onFault(String response) {
                // Both failure paths dismiss the loading indicator; the success and
                // non-success-code paths do not.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(("请求失败：" + response));
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 获取Mqtt连接信息
     */
    public static void fetchMqttConnectInfo(Context context, int action) {
        // Requests MQTT connection info for "Android"; the action value appears only in this log
        // line.
        Log.i("getMqttConnectInfo==", " type=" + action);
        UserApi.getMqttConnect("Android", new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "获取mqtt连接信息请求成功!!!" + result);
                    UserResponseBean connect = JsonUtils.fromJson(JsonUtils.toJson(rst.data), UserResponseBean.class);
                    // The parsed connection info goes straight to startMqttService with the
                    // caller's context.
                    startMqttService(context, connect);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(rst.getCode())));
                }
            }

            @Override
            public void onFault(String response) {
                // On failure no MQTT session is started; login has already stopped the previous
                // one before calling here.
                ToastUtil.showToast(("请求失败：" + response));
                Log.e("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                ToastUtil.showToast(Constant.getErrorMessage(error));
            }
        }, context));
    }

    /**
     * Thin pass-through to AliMqttMsgService.startMqtt; fetchMqttConnectInfo reaches MQTT only
     * through this method.
     */
    public static void startMqttService(Context context, UserResponseBean connect) {
        AliMqttMsgService.startMqtt(context, connect);
    }

    /**
     * 弹窗广告
     */
    @Deprecated
    public static void showPopupAdvert(final Context context) {
        // Fetches the popup advert and opens ActiveWindowActivity with it, subject to a
        // per-process gate and the advert's own daily rules.
        MiscApi.getAdvPopup(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("获取弹窗广告信息》》2》:" + result);
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    AdvResponseBean advertResponseBean = JsonUtils.fromJson(JsonUtils.toJson(rst.data), AdvResponseBean.class);
                    // The intent is built before any display check, so it exists even when nothing
                    // is shown.
                    Intent intent = new Intent(context, ActiveWindowActivity.class);
                    intent.putExtra("PopupAdvInfo", advertResponseBean);
                    String today = DateTimeUtil.getCurrentDate();
                    // The static flag lets only the first successful reply in a process go on; it
                    // is set to 1 before the limits are checked, so it stays set even if the
                    // limits then suppress the advert.
                    if (TalkieLocationManager.popupAdvertShownFlag != 0) {
                        return;
                    } else {
                        TalkieLocationManager.popupAdvertShownFlag = 1;
                    }
                    // Daily mode shows the advert once per calendar date. The date is compared
                    // with "datatoday" (default "00", which never matches a real date), and the
                    // date is saved just before showing.
                    if (advertResponseBean.isPopUpEveryday()) {
                        String lastDateShow = PreferenceStore.getString("datatoday", "00");
                        if (!lastDateShow.equals(today)) {
                            PreferenceStore.putString("datatoday", today);
                            context.startActivity(intent);
                        }
                    } else {
                        // Count mode: "todayShowCounts" stores "date:count" (default "0:1"), and a
                        // change in lastModifyTS restarts the count. With max 3 and stored "D:2"
                        // on date D, the advert shows and "D:3" is saved; the next run sees 3 < 3
                        // fail and skips.
                        int maxPopUpCount = advertResponseBean.getMaxPopUpCount();
                        long lastModifyTS = advertResponseBean.getLastModifyTS();
                        String mLastModifyTS = PreferenceStore.getString("mLastModifyTS", "");
                        if (mLastModifyTS.equalsIgnoreCase("" + lastModifyTS)) {
                            String todayData = PreferenceStore.getString("todayShowCounts", "0:1");
                            String[] split = todayData.split(":");
                            if (split[0].equalsIgnoreCase("" + today)) {
                                // A stored count that is not a number is caught and printed, and
                                // nothing is shown.
                                try {
                                    int todayShowCounts = Integer.parseInt(split[1]);
                                    if (todayShowCounts < maxPopUpCount) {
                                        PreferenceStore.putString("todayShowCounts", today + ":" + (todayShowCounts + 1));
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // A new day restarts the count at 1 and shows the advert, but only
                                // if the limit is above zero, so a max of 0 never shows it.
                                if (maxPopUpCount > 0) {
                                    PreferenceStore.putString("todayShowCounts", today + ":" + 1);
                                    context.startActivity(intent);
                                }
                            }
                        } else {
                            // A changed lastModifyTS is saved and the count restarts at "today:1",
                            // showing once if the limit allows.
                            PreferenceStore.putString("mLastModifyTS", "" + lastModifyTS);
                            if (maxPopUpCount > 0) {
                                PreferenceStore.putString("todayShowCounts", today + ":" + 1);
                                context.startActivity(intent);
                            }
                        }
                    }
                } else {
                    Integer.valueOf(rst.getCode());
                }
            }

            @Override
            public void onFault(String response) {
                // Failures are only logged; the shown flag stays as it was, so a later call can
                // try again.
                LogManager.errorTagged("@@@@", "请求失败：" + response);
            }

            @Override
            public void onError(int error) {
                // Errors only dismiss the loading indicator.
                VoiceUtils.dismissLoading();
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 加入群聊：成功时设置默认长按群聊，否则清除长按群聊设置
     *
     * @param chatGroupId 群id
     */
    private static void joinChatGroup(final String chatGroupId) {
        // Despite the name, it queries GroupChatApi.getGroupTags for the id and sets or clears the
        // long-press group preferences from the reply. It does nothing when no user is logged in.
        LogManager.errorTagged("加入群聊", "joinGroupMessage Talkie Group groupId-->" + chatGroupId);
        if (!UserPrefs.isLogin()) {
            return;
        }
        GroupChatApi.getGroupTags(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String result) {
                LogManager.errorTagged("加入群聊", "joinGroupMessage Talkie Group 请求成功!!! response=" + result);
                MyResult rst = JsonUtils.fromJson(result, MyResult.class);
                if (rst.getCode().equals(AppConfig.successCode)) {
                    JoinGroupInfoBean bean = JsonUtils.fromJson(JsonUtils.toJson(rst.data), JoinGroupInfoBean.class);
                    // A non-null payload marks chat as signed in. The fixed long-press group id
                    // and is_long_set_group are written only when is_set_longchat is false, so a
                    // setting already recorded there is kept.
                    if (bean != null) {
                        boolean isSetLongChat = PreferenceStore.getBoolean("is_set_longchat", false);
                        LogManager.error("加入群聊 是否更新过长按设置isSetLongChat=" + isSetLongChat);
                        if (!isSetLongChat) {
                            PreferenceStore.putString("lls_chat_group_id", "259419231289349");
                            PreferenceStore.putBoolean("is_long_set_group", true);
                        }
                        PreferenceStore.putBoolean("is_login_chat", true);
                    }

                } else if (rst.getCode().equals("840312")) {
                    // This code gets its own log line but otherwise the same reset as the generic
                    // failure branch below; Integer.valueOf only formats the code for the log.
                    LogManager.errorTagged("加入群聊", "非群成员无法查看" + "---code=" + Integer.valueOf(rst.getCode()));
                    if (!TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                        PreferenceStore.putString("lls_chat_group_id", "");
                        PreferenceStore.putString("fk_long_press_send_nickname", "");
                    }
                    PreferenceStore.putBoolean("is_login_chat", false);
                } else {
                    LogManager.errorTagged("加入群聊", "joinGroupMessage--response=" + rst);
                    // Clears the stored long-press group id and nickname together when an id is
                    // present, then marks chat as not signed in.
                    if (!TextUtils.isEmpty(PreferenceStore.getString("lls_chat_group_id", ""))) {
                        PreferenceStore.putString("lls_chat_group_id", "");
                        PreferenceStore.putString("fk_long_press_send_nickname", "");
                    }
                    PreferenceStore.putBoolean("is_login_chat", false);
                }
            }

            // Transport failures and errors leave every preference as it was.
            @Override
            public void onFault(String response) {

            }

            @Override
            public void onError(int error) {

            }
        }));
    }

    // ===========================================================
    private static String[] recordAudioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
    };
    /**
     * Request code passed to requestPermissions; the activity's permission result callback
     * receives this same value to match the reply.
     */
    private static int recordAudioRequestCode = 1001;

}

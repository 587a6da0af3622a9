/*
 * Handles a map of matched friend lists by starting a voice call when exactly one friend matches.
 * It has no page of its own: initView and refreshPage do nothing and pageIsShow is always false.
 * accept checks login, narrows the map to a single friend and passes that friend's user id to
 * logContactsLoaded. That method fetches the friend's details and builds incoming-call info for
 * the friend and the local user. After a 2 s pause it either asks for the overlay permission or
 * starts the call.
 */
package com.alvevex.tmap.voice.view;

import app.permission.check.PermissionChecker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceAssistantExcuteView extends BaseVoiceView implements View.OnClickListener, Consumer<Map<String, List<Friend>>> {

    private String className = VoiceAssistantExcuteView.class.getName().toString();


    public VoiceAssistantExcuteView(Activity activity) {
        super(activity);
    }

    /**
     * No views are set up, so refreshPage calls in this class have no visible effect.
     */
    @Override
    public void initView() {
    }

    @Override
    public void refreshYanState(int idx) {
    }

    @Override
    public boolean pageIsShow() {
        return false;
    }

    @Override
    public void refreshPage(boolean state) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.voice_assistant_close_iv) {
            resetVoiceState();
        }
    }

    @Override
    public void accept(Map<String, List<Friend>> friendMap) throws Exception {
        LogUtils.i("VoiceAssistantExcuteView -> 1111111111111");
        if (!UserPrefs.isLogin()){
            refreshPage(false);
            Intent intent = new Intent();
            intent.setClass(activity, phoneLogin.class);
            activity.startActivity(intent);
            return;
        }
        if (friendMap.size() == 1){
            // With one key, copying the key set and taking index 0 yields that key. A null or
            // empty list ends processing here.
            List<Friend> friendList = friendMap.get(new ArrayList<>(friendMap.keySet()).get(0));
            if (friendList == null || friendList.size() == 0){
                refreshPage(false);
                return;
            }
        }
        LogUtils.i("VoiceAssistantExcuteView -> " + friendMap.size());
        if (friendMap.size() == 1) {
            LogUtils.i("VoiceAssistantExcuteView 2222-> " + friendMap.values().iterator().next().size());
            if (friendMap.values().iterator().next().size() == 1) {
                LogUtils.i("VoiceAssistantExcuteView 3333-> " + friendMap.values().iterator().next().size());

                Friend friend = friendMap.values().iterator().next().get(0);

                LogUtils.i("只有一个：" +  friend.getTmapId() + "    " + friend.getNickname());
                refreshPage(true);
                // The detail lookup uses the friend's user id, not the tmap id that was logged.
                logContactsLoaded(friend.getUserId());
            } else {
                LogUtils.i("不止只有一个：---------");
            }

        }
    }

    /**
     * Only logs; continueDialog is ignored.
     */
    public void hideView(boolean continueDialog) {
        LogUtils.i("BaseVoiceView:VoiceAssistantExcuteView 识别超时 关闭语音反馈框 -======== Constants.VOICE_STATE->" + GlobalState.voiceState);
    }

    /**
     * The request is wrapped in LoginGuardSubscriber with the application context, and results
     * come back to the ResultCallback below.
     */
    private void logContactsLoaded(String userId) {
        refreshPage(false);
        //拉起通话界面
        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {

            @Override
            public void onSuccess(String json) {
                // A code equal to AppConfig.successCode means success. The generic data is
                // serialized back to JSON and parsed again as UserResponseBean to reach the
                // friend's UserInfo.
                MyResult myResult = JsonUtils.fromJson(json, MyResult.class);
                LogManager.errorTagged("@@@@", "GXW get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String data = JsonUtils.toJson(myResult.data);
                    UserResponseBean userResponseBean = JsonUtils.fromJson(data, UserResponseBean.class);
                    UserInfo user = userResponseBean.getUser();
                    // The local user's info comes from the DAO by the current user id.
                    // defIncomCallInfo describes the friend and option_incom the local user, and
                    // both go to startVoiceCall.
                    UserInfo userOwner = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

                    String defIncomCallInfo = LoginHelper.buildIncomCallInfoFromUser(user);
                    String option_incom = LoginHelper.buildIncomCallInfoFromUser(userOwner);

                    try {
                        // Pauses the thread running this callback for 2 s before the permission
                        // check and call.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Without the permission from PermissionChecker, only the overlay permission
                    // request is raised and no call is started.
                    if (!PermissionChecker.hasPermission(activity)) {
                        VoiceUtils.requestOverlayPermission(activity);
                    } else {
                        VoiceUtils.startVoiceCall(activity, defIncomCallInfo, option_incom);
                    }
                    refreshPage(false);

                } else {
                    // The error code is parsed as an integer; a non-numeric code throws
                    // NumberFormatException.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String message) {
                // Request failures show the message in a toast and log it under "@@@@".
                ToastUtil.showToast("请求失败：" + message);
                Log.e("@@@@", "请求失败：" + message);
            }

            @Override
            public void onError(int statusCode) {
                // Maps an HTTP-level status code to a user-facing error text.
                ToastUtil.showToast(Constant.getErrorMessage(statusCode));
            }
        }, TMapApplication.getAppContext()));
    }


}

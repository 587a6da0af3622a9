package com.alvevex.tmap.view.activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.CustomMap;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.InviteLocGroupDialog;
import com.alvevex.tmap.voice.VoiceTextConfig;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Navigation screen built on the AMap route activity; it also shows location-group invites, plays
 * voice help, opens chat from the floating voice view and shows a timed recommendation banner.
 */
public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {
    static final String TAG = NaviActivity.class.getSimpleName();

    
    private VoiceAssistantInputView inputView;

    
    private VoiceAssistantDestinationSelectView destinationSelectView;

    
    private VoiceAssistantContactsListView contactsListView;

    private VoiceAssistantPTPListView ptpListView;

    
    private VoiceAssistantPtpView ptpView;

    private VoiceAssistantMsgView msgView;

    private VoiceAssistantGroupView groupView;


    private boolean destroyed = false;

    private LinearLayout bottomLayout3;
    private RelativeLayout bottomLayout;
    private RelativeLayout groupLayout;

    private LinearLayout helpLayout;
    private ImageView helpImage;
    private InviteLocGroupDialog floatDialog;

    private ImageView iconImage;
    private CustomMap customMap;
    private TextView friendNameText;//查看好友的 名字
    private CircleImageView avatarImage2;
    private ImageView closeImage;

    private ImageView homeGifImage;
    private RelativeLayout bottomLayout2;

    /**
     * Owned by startCountdown and stopCountdown; a non-null nearbyTimer means an invite countdown
     * is running.
     */
    private Timer nearbyTimer;
    private int countdownSeconds2;
    private TimerTask countdownTask2;


    /**
     * 查询myUserId 信息
     */
    public void getFriendsInfoDataForQuery(String myUserId, String content, String extensionType) {
        LogManager.errorTagged("XYZ", "BaseActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        // Shows the friend's details through VoiceUtils; an empty nickname is passed on as an
        // empty string, not replaced by the id.
        FriendApi.getFriendDetail(myUserId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    UserResponseBean responseBean = JsonUtils.fromJson(jsonData, UserResponseBean.class);
                    UserInfo model = responseBean.getUser();
                    String nameStr = "";
                    if(!TextUtils.isEmpty(model.getNickname())) {
                        nameStr = model.getNickname();
                    }

                    VoiceUtils.showFriendInfo(model.getTmapId(),nameStr,content,extensionType);
                } else {
                    // Non-success codes must be numeric text, since Integer.valueOf throws
                    // NumberFormatException otherwise.
                    int errorCode = Integer.valueOf(result.getCode());
                    LogManager.errorTagged("XYZ", "BaseActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogManager.errorTagged("@@@@",  "XYZ   请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@",  "XYZ  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Caches the group's name and members locally, then optionally shows the invite dialog. A null
     * model caches nothing and shows no dialog.
     */
    private void loadChatGroup(String groupId, boolean openDialog) {
        GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    ChatGroup model = JsonUtils.fromJson(jsonData, ChatGroup.class);
                    if (model != null) {
                        ChatGroupDao.setChatGroupName(groupId, model.getName());
                        // Save members to local DB
                        ChatGroupMemberDao.saveGroupMembersAll(model.getGroupId(), model.getChatGroupId(), model.getMembers());
                        if(openDialog){
                            // The inviter comes from TalkieLocationManager.teamOwner, so
                            // showInfoDialog must have stored it before this runs.
                            showLocGroupDialog(TalkieLocationManager.teamOwner,groupId, model.getName());
                        }
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@",  "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * Dismisses the invite dialog about ten minutes after it is shown: 600 ticks, one per second,
     * with the first tick after one second. The task runs on the Timer's own thread and keeps
     * firing after zero until stopCountdown cancels it.
     */
    private void startCountdown() {
        nearbyTimer = new Timer();
        countdownSeconds2 = 600;
        countdownTask2 = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds2--;
                if (countdownSeconds2 <= 0) {
                    LogManager.errorTagged("QRS", "-------QRS-------count 11111====" + countdownSeconds2);
                    if (floatDialog != null) {
                        if (floatDialog.isShowing()) {
                            floatDialog.dismiss();
                        }
                    }
                    floatDialog = null;
                }
            }
        };
        nearbyTimer.schedule(countdownTask2, 1000, 1000);
    }

    /**
     * Cancels both the task and the Timer and nulls the Timer, because a cancelled java.util.Timer
     * cannot schedule again and startCountdown always needs a fresh one.
     */
    private void stopCountdown() {
        if (nearbyTimer != null) {
            countdownSeconds2 = 600;
            if (countdownTask2 != null) {
                countdownTask2.cancel();
            }
            nearbyTimer.cancel();
            nearbyTimer = null;
        }
    }

    /**
     * Shows nothing itself; it only records the pending invite in TalkieLocationManager. When
     * logged out, it clears that pending invite and drops any open dialog instead.
     */
    private void showInfoDialog(UserInfo txId, String chat_group_id,String chatGroupId) {
        if(!UserPrefs.isLogin()) {
            TalkieLocationManager.teamName = null;
            TalkieLocationManager.teamOwner = null;
            TalkieLocationManager.teamKeyword = null;
            if (floatDialog != null) {
                if (floatDialog.isShowing()) {
                    floatDialog.dismiss();
                }
            }
            floatDialog = null;
            return;
        }
        LogManager.errorTagged(TAG,"XYZ BaseActivity showInfoDialog   1111 ");
        TalkieLocationManager.teamName = chat_group_id;
        TalkieLocationManager.teamOwner = txId;
        TalkieLocationManager.teamKeyword = chatGroupId;
    }


    /**
     * At most one invite dialog exists, so any open one is dismissed and replaced.
     */
    private void showLocGroupDialog(UserInfo user, String groupId,String groupName) {
        if (floatDialog != null) {
            if (floatDialog.isShowing()) {
                floatDialog.dismiss();
            }
        }
        floatDialog = null;
        floatDialog = new InviteLocGroupDialog(this, R.style.styleJoinLoc, user,groupName);
        floatDialog.setListener(new InviteLocGroupDialog.InviteLocGroupListener() {
            @Override
            public void onJoined() {
                LogManager.errorTagged(TAG, "XYZ onLocGroupInviteNoticeReceived 弹窗消失");
                //通知团组刷新列表
                BusUtils.post("loc_group_join", "");

                //加入位置共享成功
                TalkieLocationManager.stopTeamMemberTimer();
                TalkieLocationManager.startTeamMemberTimer(NaviActivity.this);
                TalkieLocationManager.teamId = groupId;
                TalkieLocationManager.teamName = null;
                TalkieLocationManager.teamOwner = null;
                TalkieLocationManager.micMuted = false;
                TalkieLocationManager.teamKeyword = null;
                TalkieLocationManager.isLocationHidden = false;
            }

            @Override
            public void onCancel() {
                LogManager.errorTagged(TAG, "XYZ onLocGroupInviteNoticeReceived 弹窗消失 cancel 事件");
                // A declined invite clears the same pending fields as a join but leaves teamId and
                // the member timer alone.
                TalkieLocationManager.micMuted = false;
                TalkieLocationManager.teamName = null;
                TalkieLocationManager.teamOwner = null;
                TalkieLocationManager.teamKeyword = null;
            }
        });
        Window window = floatDialog.getWindow();
        // Full width and 92dp high.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, VoiceUtils.dpToPx(this, 92f));
        WindowManager.LayoutParams params = window.getAttributes();
        if(TalkieLocationManager.isLocSharing) {
            // verticalMargin is a fraction of the screen height, so during location sharing the
            // bottom-anchored dialog sits 20% higher.
            params.verticalMargin = 0.2f;
        }
        floatDialog.setGroupId(groupId);
        floatDialog.show();
        window.setGravity(Gravity.BOTTOM);

        // Stopping first keeps a single countdown and restarts the ten-minute window for every new
        // dialog.
        stopCountdown();
        startCountdown();
    }

    /**
     * 获取好友信息
     */
    private void fetchFriendInfo(String chatGroupId, String txId, String chat_group_id, String extContent) {
        LogManager.errorTagged(TAG, "XYZ getFriendsInfoDataForQuery --- 获取信息");
        FriendApi.getFriendDetail(txId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    UserResponseBean responseBean = JsonUtils.fromJson(jsonData, UserResponseBean.class);
                    UserInfo model = responseBean.getUser();
                    // The create block runs on the main thread because it subscribes there. It
                    // emits nothing and exists only for that thread switch.
                    Observable.create((ObservableEmitter<Object> emitter) -> {
                        LogManager.errorTagged(TAG, "XYZ onLocGroupInviteNoticeReceived 显示弹窗 extContent.getGroupId()->" + chatGroupId);
                        // chatGroupId becomes teamName and chat_group_id becomes teamKeyword,
                        // matching showInfoDialog's parameter order.
                        showInfoDialog(model, chatGroupId, chat_group_id);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * toPage is only logged; the city and POI type filters are cleared.
     */
    private void resetVoiceState(int toPage){
        GlobalState.currentCity = "";
        GlobalState.currentPoiTypeCode = "";
        LogUtils.c(":toCameraPage first -- ble > toPage->" + toPage);
    }

    /**
     * 双击打开聊天页
     */
    public void floatDoubleClick() {
        LogUtils.c(" floatDoubleClick==>");
        openFloatChat();
    }

    /**
     * Does nothing while no chat target is set; TextUtils.isEmpty also covers null. chatType 2
     * opens a group chat with the cached group, and 1 opens a private chat.
     */
    private void openFloatChat() {
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
            LogUtils.c(" dealFloatDoubleClick====floatDoubleClick===>");
            Intent intent = new Intent(NaviActivity.this, ChatActivity.class);
            if (TalkieLocationManager.isGroupChat) {//群聊
                ChatGroup model = ChatGroupDao.getChatGroupDao(TalkieLocationManager.chatGroupId);
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatGroupDetail", model);
                intent.putExtra("chatType", 2);
            } else {//私聊
                intent.putExtra("userId", TalkieLocationManager.chatGroupId);
                intent.putExtra("chatType", 1);
            }
            // NEW_TASK is set on the intent, so the chat screen is started with it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    public void chatMsgAsRead(EMMessage msg) {
        String from = msg.getFrom();
        LogManager.errorTagged(TAG, " chatMsgAsRead==>" + from);
    }

    public void chatMsgStartRead(EMMessage msg) {
        String from = msg.getFrom();
        LogManager.errorTagged(TAG, " chatMsgStartRead==>" + from);
    }

    public void weakUpPrompt(String str) {
        LogUtils.c("唤醒成功！Constants.VOICE_STATE->" + GlobalState.voiceState + "   word->" + str);
    }

    /**
     * 播报导航帮助提示
     */
    public void showHelpImage() {
        // Help plays only when voiceState equals 4096, nothing is recording, the app is in the
        // foreground, calls are not muted and auto-answer is on. Any failed check skips it
        // silently.
        if (GlobalState.voiceState != 4096) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (!TMapApplication.isFrount) {
            return;
        }
        if (GlobalState.isCallMuted) {
            return;
        }
        if (!GlobalState.isAutoAnswer) {
            return;
        }
        // Wake-up logging and the assistant are stopped before speaking.
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(269);
        // One-shot: auto-answer stays off until something sets it again.
        GlobalState.isAutoAnswer = false;
        String str = VoiceTextConfig.instance.getNaviHelpPassby();
        // The stored counter starts at 1. Values 1–10 and 11–20 pick the same ten prompts, so the
        // sequence plays twice. Any other value keeps the passby text. For example, 13 plays the
        // third help prompt and stores 14. From 21 onward, the passby text is played every time.
        int helpTime = PreferenceStore.getInt2("navi_help_time", 1);
        switch (helpTime) {
            case 1:
            case 11:
                str = VoiceTextConfig.instance.getNaviHelp1();
                break;
            case 2:
            case 12:
                str = VoiceTextConfig.instance.getNaviHelp2();
                break;
            case 3:
            case 13:
                str = VoiceTextConfig.instance.getNaviHelp3();
                break;
            case 4:
            case 14:
                str = VoiceTextConfig.instance.getNaviHelp4();
                break;
            case 5:
            case 15:
                str = VoiceTextConfig.instance.getNaviHelp6();
                break;
            case 6:
            case 16:
                str = VoiceTextConfig.instance.getNaviHelp7();
                break;
            case 7:
            case 17:
                str = VoiceTextConfig.instance.getNaviHelp9();
                break;
            case 8:
            case 18:
                str = VoiceTextConfig.instance.getNaviHelp10();
                break;
            case 9:
            case 19:
                str = VoiceTextConfig.instance.getNaviHelp12();
                break;
            case 10:
            case 20:
                str = VoiceTextConfig.instance.getNaviHelp13();
                break;
        }

        TtsManager.getInstance2(TMapApplication.getAppContext()).playWithId(str, "finish_bad_feedback", true);
        helpImage.setVisibility(View.GONE);
        // The counter is advanced only after the prompt has been sent to TTS.
        PreferenceStore.putInt("navi_help_time", helpTime + 1);
    }

    /**
     * On success, shows the friend's avatar and name and then the share view on the main thread.
     * An empty nickname falls back to the tmapId.
     */
    public void getFriendsInfoDataForQuery(EMMessage msg, String myUserId) {
        LogManager.errorTagged("XYZ", "LocShareActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        FriendApi.getFriendDetail(myUserId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String string) {
                MyResult result = JsonUtils.fromJson(string, MyResult.class);
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    UserResponseBean responseBean = JsonUtils.fromJson(jsonData, UserResponseBean.class);
                    UserInfo model = responseBean.getUser();
                    Observable.create((ObservableEmitter<Object> emitter) -> {
                        GlideUtils.loadMemberPhoto(NaviActivity.this, model.getAvatar(), avatarImage2);
                        String nameStr = model.getNickname();
                        if (TextUtils.isEmpty(nameStr)) {
                            nameStr = model.getTmapId();
                        }
                        friendNameText.setText(nameStr);
                        GlideUtils.loadMemberPhoto(NaviActivity.this, model.getAvatar(), avatarImage2);
                        showShareView(msg, 15);
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                } else {
                    // Same rule: a non-success code must parse as an integer.
                    int errorCode = Integer.valueOf(result.getCode());
                    LogManager.errorTagged("XYZ", "LocShareActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                LogManager.errorTagged("@@@@",  "XYZ   请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged("@@@@",  "XYZ  onError 请求失败：" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    public void asrExit() {
    }



    @Override
    public void cancelJoinPlaceFail(int errorCode, String msg) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int errorCode, String msg) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void createTeamFail(int errorCode, String msg) {

    }

    @Override
    public void createTeamSuccess(TeamGroup group) {

    }

    @Override
    public void dismissTeamFail(int errorCode, String msg) {

    }

    @Override
    public void dismissTeamSuccess(int code) {

    }

    @Override
    public void getHaveTeamInfoFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamInfoFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamJoinPlaceFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> list) {

    }

    @Override
    public void getTeamTargetPlaceFail(int errorCode, String msg) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {

    }

    @Override
    public void hideCross() {

    }


    private void handleGroupInfo(GroupDetailInfo model, LocGroupInfo groupInfo) {

    }

    private void handleGroupDetail(GroupDetailInfo model, LocGroupInfo groupInfo, String groupId) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    private void resetLocGroupPage() {

    }

    private void clearLocGroupState() {

    }

    private void quitLocGroup(String groupId) {

    }

    /**
     * Always returns 0, whatever subCode is.
     */
    private int parseCode(String subCode){
        return 0;
    }

    CountDownTimer countDownTimer;
    CountDownTimer destroyTimer;

    /**
     * Set on the first start and never cleared here, so the tip plays at most once for each
     * instance of this activity.
     */
    private boolean isRouteActive = false;//本次导航是否已经播报过

    /**
     * 倒计时60s后 显示推荐商家
     */
    private void startTipTimer() {
        // Waits 60 seconds, ignoring ticks, then shows the recommendation banner and bottom bar,
        // speaks the tip and starts the 15-second hide timer.
        if (!isRouteActive && countDownTimer == null) {
            isRouteActive = true;
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if(clShareContainer != null) {
                        clShareContainer.setVisibility(View.VISIBLE);
                        startHideTipTimer();
                        // Tapping either the banner or the bottom bar hides both.
                        clShareContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clShareContainer.setVisibility(View.GONE);
                                llShareBottom.setVisibility(View.GONE);
                            }
                        });
                    }

                    // The bottom bar is only shown, and given its listener, if it is currently
                    // hidden.
                    if(llShareBottom != null && llShareBottom.getVisibility() == View.GONE) {
                        llShareBottom.setVisibility(View.VISIBLE);
                        llShareBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clShareContainer.setVisibility(View.GONE);
                                llShareBottom.setVisibility(View.GONE);
                            }
                        });
                    }

                    TtsManager.getInstance2(NaviActivity.this).play2("快到终点啦，为您推荐114优惠商家，示例汽车美容店，可点击前往。", true);

                }
            };
            countDownTimer.start();
        }
    }


    /**
     * Hides the banner and bottom bar 15 seconds after the tip appears. Ticks are ignored.
     */
    private void startHideTipTimer() {
        destroyTimer = new CountDownTimer(15000, 1000) { //15s消失
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if(clShareContainer != null) {
                    clShareContainer.setVisibility(View.GONE);
                    llShareBottom.setVisibility(View.GONE);
                }

                if(llShareBottom != null) {
                    clShareContainer.setVisibility(View.GONE);
                    llShareBottom.setVisibility(View.GONE);
                }
            }
        };
        destroyTimer.start();
    }

    // 语音可用时显示动图，否则显示异常图标
    private void refreshVoiceIcon() {
        Boolean audioEnabled = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(TAG, "isaudio=" + audioEnabled + " " + TalkieLocationManager.isLocSharing + " " + TalkieLocationManager.isCalling);
        if (VoiceUtils.isAudioEnabled(this) && !TalkieLocationManager.isLocSharing && !TalkieLocationManager.isCalling) {
            if (homeGifImage != null) {
                WakeUpManager.getInstance(TMapApplication.getAppContext()).startLogging();
                Glide.with(this).asGif().load(Integer.valueOf(R.drawable.ic_home_yan3)).into(homeGifImage);
            }
        } else if (homeGifImage != null) {
            Glide.with(this).load(Integer.valueOf(R.drawable.ic_voice_exception)).into(homeGifImage);
        }
    }

    /**
     * Opens the system settings page for the draw-over-other-apps permission of this package. The
     * action string is the one behind Settings.ACTION_MANAGE_OVERLAY_PERMISSION.
     */
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                Uri.parse("package:" + getPackageName())));
    }

    private ConstraintLayout clShareContainer;
    private LinearLayout llShareBottom;
}

/*
 * Shows one fellow traveller's profile, fetched from the server by user id, and lets the user
 * chat, start a voice call, take photos, edit the remark, report or delete the friend, while also
 * hosting a set of voice-assistant panels. onCreate reads the intent extras, finds widgets, binds
 * clicks, builds eighteen panels and registers them with ViewLifecycleManager, which then receives
 * each activity lifecycle event. Every resume refetches the profile, hides all panels and, 500 ms
 * later through the handler, checks the shared GlobalState share paths to decide whether to open
 * the share panel. Which panel is visible follows the static GlobalState.voiceState:
 * closeDialogEvent shows the matching panel, closeDialogs hides them all, and homeOpenDialog turns
 * key actions into wake-up, close or list scrolling. Profile and delete requests go through
 * FriendApi with LoginGuardSubscriber callbacks that update the views, local storage and chat
 * data.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.ImgSelectSendActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.view.dialog.ReportEditDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Profile screen for one fellow traveller, given by the "UserId" extra. It offers chat, talk,
 * camera, remark and delete actions and also hosts the voice assistant panels, whose visibility
 * follows GlobalState.voiceState.
 */
public class AddFellowDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton, closeButton;
    private TextView titleText, subtitleText;
    private ImageView moreButton;


    private RelativeLayout memberInfoLayout;
    private CircleImageView avatarView;
    private TextView remarkText;
    private RelativeLayout deleteLayout;
    private TextView deleteRemarkText, numberText;
    private TextView deleteText, cancelText;
    private RelativeLayout memberInfoLayout2;
    private RelativeLayout activeLayout1, activeLayout2;
    private TextView reportText;
    /**
     * Id of the traveller shown, from the UserId extra; it keys the profile request, the local
     * friend lookup, the chat screen, the remark editor and the delete request.
     */
    private String fellowUserId;
    /**
     * Filled only by a successful profile response in loadFriendInfo and replaced on every resume;
     * until the first response arrives it is null, which the chat click checks before reading the
     * nickname.
     */
    private UserInfo fellowInfo;
    private RelativeLayout choiceLayout;
    private TextView choice1Text, choice2Text, choiceCancelText;
    /**
     * Read from the IsMessageTo extra; after a successful delete it makes the screen open
     * FellowTravelerMessageActivity at page 0 before finishing.
     */
    private boolean openedFromMessage = false;
    private RelativeLayout banChatLayout;
    private Switch banChatSwitch;
    private boolean isAdmin = false;
    private int forbiddenWordsLevel = 0;
    private String groupId;
    private TextView tagText;
    /**
     * Picks the branch in onActionSelected: 0 opens chat, 1 starts a voice call, 2 opens the
     * camera and 3 opens the image picker; it starts at 0 and any other value does nothing.
     */
    private int pendingAction = 0;
    /**
     * Set in onResume and cleared in onPause; screenshot captures only while it is true, so
     * nothing is captured while the activity is paused.
     */
    private boolean isResumed = false;

    private VoiceAssistantHomeView homeView;
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;


    /**
     * Kept in a field so the dialog's own confirm callback can dismiss it.
     */
    ReportEditDialog reportDialog;

    /**
     * Overlay-permission prompt shown before a voice call when drawing over other apps is not
     * allowed; only one is held, an open one is dismissed before a new one is made, and onResume
     * dismisses it once the permission is granted.
     */
    private FloatPrmConfirmDialog tipDialog = null;
    /**
     * Built during activity construction, so its messages run on the main thread; what 1 is sent
     * 500 ms after each resume and runs handleVoiceTips, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleVoiceTips();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed to BaseActivity before super.onCreate runs, and every widget lookup
        // comes after it.
        setLayout(R.layout.activity_add_fellow_detail);
        super.onCreate(savedInstanceState);
        // Missing extras fall back to null for the strings, false for the two flags and 0 for the
        // forbidden-words level.
        fellowUserId = getIntent().getStringExtra("UserId");
        openedFromMessage = getIntent().getBooleanExtra("IsMessageTo", false);
        isAdmin = getIntent().getBooleanExtra("isAdminMember", false);
        forbiddenWordsLevel = getIntent().getIntExtra("forbiddenWords", 0);
        groupId = getIntent().getStringExtra("groupId");


        // Order matters: widgets must be found before listeners are bound, and the panels must
        // exist before registerViewLifecycle registers them and dispatches create to them.
        initViews();
        bindClickListeners();
        initVoiceViews();
        registerViewLifecycle();
    }

    /**
     * Finds the header, profile, menu sheet and photo-choice sheet widgets, then sets the header
     * to show the more button and hide the close button.
     */
    protected void initViews() {
        backButton = findViewById(R.id.return_btn);
        closeButton = findViewById(R.id.close_btn);
        titleText = findViewById(R.id.title_tv);
        subtitleText = findViewById(R.id.subtitle_tv);
        moreButton = findViewById(R.id.menu_btn);
        memberInfoLayout = findViewById(R.id.add_fellow_detail_member_info_rel);
        avatarView = findViewById(R.id.add_fellow_detail_member_info_iv);
        deleteLayout = findViewById(R.id.add_fellow_detail_delete_fellower_rel);
        VoiceUtils.adaptLayout(deleteLayout, deleteLayout);

        deleteRemarkText = findViewById(R.id.delete_fellower_dialog_remark_tv);
        deleteText = findViewById(R.id.delete_fellower_dialog_delete_tv);
        cancelText = findViewById(R.id.delete_fellower_dialog_cancel_tv);
        activeLayout1 = findViewById(R.id.add_fellow_detail_active_rel1);
        activeLayout2 = findViewById(R.id.add_fellow_detail_active_rel2);

        memberInfoLayout2 = findViewById(R.id.add_fellow_detail_member_info_rel2);
        remarkText = findViewById(R.id.add_fellow_detail_member_info_remark_tv);
        numberText = findViewById(R.id.add_fellow_detail_member_info_num_tv);

        moreButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);

        reportText = (TextView) findViewById(R.id.jb_tv);

        banChatLayout = findViewById(R.id.rl_ban_chat);
        banChatSwitch = findViewById(R.id.sw_ban_chat);
        tagText = findViewById(R.id.tv_lable);

        choiceLayout = findViewById(R.id.home_choice_rel);
        choice1Text = findViewById(R.id.home_choice1_tv);
        choice2Text = findViewById(R.id.home_choice2_tv);
        choiceCancelText = findViewById(R.id.home_choice_cancel_tv);
        VoiceUtils.adaptLayout(choiceLayout, choiceLayout);
    }

    /**
     * Every bound widget routes to onClick, which tells them apart by view id.
     */
    protected void bindClickListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        deleteRemarkText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        activeLayout1.setOnClickListener(this);
        activeLayout2.setOnClickListener(this);
        choice1Text.setOnClickListener(this);
        choice2Text.setOnClickListener(this);
        choiceCancelText.setOnClickListener(this);
        reportText.setOnClickListener(this);
    }

    /**
     * Each panel takes this activity as its context. The fields must be set before onResume,
     * because onResume calls closeDialogs, which touches every panel.
     */
    private void initVoiceViews() {
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView = new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
    }

    /**
     * Registers the panels under this activity so later dispatch calls reach them, then sends
     * create at once, since the activity is already inside onCreate.
     */
    private void registerViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this, homeView, inputView, inputDestinationView, destinationSelectView, contactsListView, contactsView, ptpListView, ptpView, msgView, msgListView, musicListView, helpView, shareView, shareListView, groupView, groupListView, changeView, weChatView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Returning from the overlay settings page with the permission granted closes the prompt
        // left open by the call attempt.
        if (Settings.canDrawOverlays(this)) {
            dismissTipDialog();
        }
        // Refetching on every resume lets a remark saved in AddFellowRemarkActivity appear when
        // the user comes back.
        refreshFriendInfo();
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // All panels are hidden before the delayed tip check, so after a resume only
        // handleVoiceTips can open one.
        closeDialogs("");
        // After 500 ms the handler runs handleVoiceTips, which opens the share panel if a
        // screenshot path is waiting in GlobalState.
        handler.sendEmptyMessageDelayed(1, 500);
    }

    //关闭弹出提示浮层权限提醒框
    private void dismissTipDialog() {
        // The field is cleared so the next call attempt builds a fresh prompt.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    private void refreshFriendInfo() {
        loadFriendInfo(fellowUserId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Panels receive start after the activity's own start has run.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        // Panels get stop here already, right after pause; onStop then sends stop a second time.
        super.onPause();
        isResumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        ViewLifecycleManager.getInstance().dispatchStop(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
    }

    @Override
    protected void onDestroy() {
        // Destroy reaches the panels before they are unregistered; unregister is keyed by the
        // simple class name, while register received the activity instance.
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    public void onClick(View view) {
        // One switch handles every bound widget by id; each user action is reported through
        // EventReporter before it runs, except opening the menu sheet, cancelling the photo choice
        // and reporting.
        switch (view.getId()) {
            case R.id.return_btn:
                EventReporter.reportEvent("Traveller_HP_Back");
                finish();
                break;
            // The confirmation dialog's callBack runs deleteFriend for this id; the menu sheet is
            // hidden right away, whether the user later confirms or not.
            case R.id.delete_fellower_dialog_delete_tv:
                EventReporter.reportEvent("Traveller_HP_MoreDelete");
                TipDialog3 deleteDialog = new TipDialog3(AddFellowDetailActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void naviCallBack() {
                    }

                    @Override
                    public void callBack() {
                        deleteFriend(fellowUserId);
                    }
                });
                deleteDialog.setContent("确认删除好友？");
                deleteDialog.show();
                deleteLayout.setVisibility(View.GONE);
                break;
            // The remark editor gets the same UserId; on return onResume refetches the profile and
            // shows the new remark.
            case R.id.delete_fellower_dialog_remark_tv:
                EventReporter.reportEvent("Traveller_HP_MoreSetRemark");
                Intent intent = new Intent(AddFellowDetailActivity.this, AddFellowRemarkActivity.class);
                intent.putExtra("UserId", fellowUserId);
                startActivity(intent);
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.delete_fellower_dialog_cancel_tv:
                EventReporter.reportEvent("Traveller_HP_MoreCancel");
                deleteLayout.setVisibility(View.GONE);
                break;
            case R.id.menu_btn:
                deleteLayout.setVisibility(View.VISIBLE);
                break;
            // The first argument to startVoiceCall is built from the fellow's profile and the
            // second from the signed-in user's local record. Without overlay permission no call
            // starts; a FloatPrmConfirmDialog is shown instead, replacing any prompt still open.
            case R.id.add_fellow_detail_active_rel1:
                EventReporter.reportEvent("Traveller_HP_RT");
                UserInfo userInfoFrom = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                String teamNameFrom = LoginHelper.buildIncomCallInfoFromUser(fellowInfo);
                String teamNameTo = LoginHelper.buildIncomCallInfoFromUser(userInfoFrom);
                if (!Settings.canDrawOverlays(AddFellowDetailActivity.this)) {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                    tipDialog = new FloatPrmConfirmDialog(AddFellowDetailActivity.this, R.style.styleTipDialog);
                    tipDialog.show();
                } else {
                    VoiceUtils.startVoiceCall(AddFellowDetailActivity.this, teamNameFrom, teamNameTo);
                }
                break;
            // Name for the voice-message state: the local remark name wins, else the profile
            // nickname, else an empty string. Example: nickname Ann with an empty remark gives
            // Ann; remark Mum gives Mum. The loading indicator is shown and dismissed within this
            // one pass, since the friend lookup returns its value directly.
            case R.id.add_fellow_detail_active_rel2:
                EventReporter.reportEvent("Traveller_HP_SendMessage");
                VoiceUtils.showLoading(AddFellowDetailActivity.this, "正在加载...");
                Friend friend = FriendDao.getFriendDao(fellowUserId);
                String remark = fellowInfo != null && !TextUtils.isEmpty(fellowInfo.getNickname()) ? fellowInfo.getNickname() : "";
                if (friend.getRemarkName() != null && !"".equalsIgnoreCase(friend.getRemarkName())) {
                    remark = friend.getRemarkName();
                }
                VoiceUtils.dismissLoading();
                Intent intentChat = new Intent(AddFellowDetailActivity.this, ChatActivity.class);
                intentChat.putExtra("userId", fellowUserId);
                intentChat.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                // setVoiceMessageState runs after the chat screen has been started, with the name
                // resolved above.
                startActivity(intentChat);
                chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), fellowUserId, remark);
                break;

            // Both photo choices hide the sheet, clear TalkieLocationManager.cameraFlag and open
            // the camera for this user; they differ only in the first number passed to openCamera,
            // 0 here and 1 for the second choice.
            case R.id.home_choice1_tv:
                choiceLayout.setVisibility(View.GONE);
                EventReporter.reportEvent("Traveller_HP_Shoot");
                TalkieLocationManager.cameraFlag = false;
                VoiceUtils.openCamera(AddFellowDetailActivity.this, 0, 1, fellowUserId);
                break;
            case R.id.home_choice2_tv:
                choiceLayout.setVisibility(View.GONE);
                EventReporter.reportEvent("Traveller_HP_Shoot");
                TalkieLocationManager.cameraFlag = false;
                VoiceUtils.openCamera(AddFellowDetailActivity.this, 1, 1, fellowUserId);
                break;
            case R.id.home_choice_cancel_tv:
                choiceLayout.setVisibility(View.GONE);
                break;
            // Leaves the profile for LocShareActivity (showStyle 0, from 1) when
            // TalkieLocationManager.teamId is non-empty, otherwise for MainActivity, and finishes
            // in both cases.
            case R.id.close_btn:
                EventReporter.reportEvent("Traveller_HP_Close");
                if (!TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                    Intent intent2 = new Intent(this, LocShareActivity.class);
                    intent2.putExtra("showStyle", 0);
                    intent2.putExtra("from", 1);
                    startActivity(intent2);
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            // The dialog is stored in reportDialog because its confirm callback dismisses it
            // through that field; confirming shows a toast and cancelling does nothing.
            case R.id.jb_tv:
                reportDialog = new ReportEditDialog(AddFellowDetailActivity.this, R.style.styleTipDialog, new ReportEditDialog.ReportEditListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(String content) {
                        reportDialog.dismiss();
                        Toast.makeText(AddFellowDetailActivity.this, "投诉成功", Toast.LENGTH_SHORT).show();
                    }
                });
                reportDialog.show();
                break;

        }
    }

    private void startMainActivity() {
        startActivity(new Intent(TMapApplication.getAppContext(), MainActivity.class));
    }

    // 请求好友信息
    private void loadFriendInfo(final String userIds) {
        // Fetches the profile for userIds. On the success code, MyResult.data is turned back into
        // JSON and parsed as UserResponseBean to reach the user, which is saved to fellowInfo and
        // drawn by showUserInfo. Any other code is parsed as an integer and mapped to a message by
        // Constant.getErrorMessage, so the code string is expected to be numeric.
        FriendApi.getFriendDetail(userIds, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "getFriendsInfoDataForQuery=result=" + result);
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "DEV get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    String json = JsonUtils.toJson(myResult.data);
                    UserResponseBean UserResponseBean = JsonUtils.fromJson(json, UserResponseBean.class);
                    fellowInfo = UserResponseBean.getUser();
                    showUserInfo(fellowInfo);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            // onFault shows the raw error text after a fixed prefix; onError maps the numeric code
            // through Constant.getErrorMessage. Neither touches fellowInfo, so the last loaded
            // profile stays on screen.
            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    private void deleteFriend(final String userIds) {
        // Asks the server to remove the friendship. Only on the success code does it remove the
        // local friend record, delete the chat conversation together with its stored messages,
        // optionally reopen the message list, notify other screens if this friend is the current
        // chat target, and finish. Failures show a toast and leave the screen open.
        FriendApi.removeFriend(userIds, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "get Friends 删除好友成功!!!");
                    FriendDao.deleteFriendInfo(userIds);
                    //删除和好友的会话，清除聊天记录
                    EMClient.getInstance().chatManager().deleteConversation(fellowUserId, true);

                    if (openedFromMessage) {
                        Intent intent = new Intent(AddFellowDetailActivity.this, FellowTravelerMessageActivity.class);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                    }

                    // Compared case-insensitively with TalkieLocationManager.chatGroupId; on a
                    // match the dismiss chat object bus event goes out before this activity
                    // finishes.
                    if (userIds.equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                        BusUtils.post("dismiss chat object");
                    }

                    AddFellowDetailActivity.this.finish();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    private void showUserInfo(UserInfo UserInfo) {
        // Display name order: remark name, then nickname, then the numeric id. Example: an empty
        // remark and nickname Ann show Ann; both empty show the id. The number row shows the id
        // after a fixed prefix in every case.
        if (!TextUtils.isEmpty(UserInfo.getRemarkName())) {
            remarkText.setText(UserInfo.getRemarkName());
        } else if (!TextUtils.isEmpty(UserInfo.getNickname())) {
            remarkText.setText(UserInfo.getNickname());
        } else {
            remarkText.setText("" + UserInfo.getTmapId());
        }
        numberText.setText("示例号：" + UserInfo.getTmapId());
        // Tags arrive comma separated and are shown space separated, so a,b becomes a b; an empty
        // tag shows a fixed placeholder text.
        if (!TextUtils.isEmpty(UserInfo.getTag())) {
            String tag = UserInfo.getTag().replace(",", " ");
            tagText.setText(tag);
        } else {
            tagText.setText("未填写");
        }
        // The avatar is loaded with the application context into the circular image view.
        GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), UserInfo.getAvatar(), avatarView);
    }

    /**
     * Wakes the assistant from a key press. It returns at once when the app is in the background
     * or the floating voice button is recording. If the assistant is awake (voiceState not
     * WAKE_OFF), everything is closed instead. Otherwise the panels are hidden and, with
     * RECORD_AUDIO already granted, the weakUp bus event is posted.
     */
    private void checkRecordPermission() {
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            closeDialogs("");
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale is false both before the first request and
                // after the user chose not to be asked again, so in those cases alertVoiceDialog
                // runs instead of the system prompt; the permission is requested again only after
                // an earlier plain denial.
                boolean bAllow = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
                if (bAllow) {
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onNext(Permission permission) {

                                    // On grant, the wake is saved as a buried point and the
                                    // assistant is woken through the same weakUp event as the
                                    // already-granted path.
                                    if (permission.granted) {
                                        // 用户同意了
                                        LogUtils.i(permission.name + " is granted.");
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        // 用户拒绝了该权限，并且选中『不再询问』
                                        // 提示用户手动打开权限
                                        LogUtils.i(permission.name + " is denied.");
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // Runs after the single permission result; if the permission
                                    // is still denied, alertVoiceDialog is shown, so both denial
                                    // branches above end with it.
                                    if (ActivityCompat.checkSelfPermission(AddFellowDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    private void updateVoiceViewsUpDown(boolean isUp) {
        // Passes a scroll direction to the list panel that matches voiceState; both change states
        // go to changeView and any other state does nothing. homeOpenDialog sends false for aa010b
        // and true for aa010e.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST)
            contactsListView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST)
            ptpListView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND)
            destinationSelectView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST)
            msgListView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST)
            musicListView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST)
            shareListView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE)
            shareView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE)
            changeView.setUpAndDown(isUp);
        else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST)
            changeView.setUpAndDown(isUp);

    }

    public void homeOpenDialog(String action) {
        // Handles action codes from key events: two open the camera, two scroll the current list,
        // and aa010c or cc010a toggle the assistant. Codes not listed are ignored.
        switch (action) {
            case "aa030a":
                VoiceUtils.openCamera(AddFellowDetailActivity.this, 1, 0, 1);
                break;
            case "aa010a":
                VoiceUtils.openCamera(AddFellowDetailActivity.this, 0, 0, 1);
                break;
            case "aa010b":
                updateVoiceViewsUpDown(false);
                break;
            case "aa010e":
                updateVoiceViewsUpDown(true);
                break;
            case "aa010c":
            case "cc010a":
                // Presses are ignored while GlobalState.menuPage is anything other than -1,
                // or while the floating voice button is recording, so neither can be interrupted
                // from here.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // When asleep, the press wakes the assistant through checkRecordPermission. In
                // every other state both branches close all panels and set voiceState to WAKE_OFF,
                // so the list-state test does not change the outcome.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkRecordPermission();
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MAIN_SHARE ||
                        GlobalState.voiceState == VOICE_STATE_SHARE_LIST ||
                        GlobalState.voiceState == VOICE_STATE_TEL_LIST
                        || GlobalState.voiceState == VOICE_STATE_TALK_LIST ||
                        GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST ||
                        GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST ||
                        GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                }
                break;
        }
    }

    /**
     * If GlobalState.sharePicPath holds text, for example the file path that screenshot() stores
     * there, the state moves to 0x9001 and shareView opens with speech. Otherwise a non-empty
     * shareVideoPath stops speech and posts "enquire_tips" with 0x1b. When both are empty
     * nothing happens.
     */
    private void handleVoiceTips() {
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            // The broadcast state is notified before voiceState changes, then shareView opens with
            // speech for the saved picture.
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(0x0c, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 0x1b);
        }
    }

    private void onActionSelected() {
        // Runs the action chosen by pendingAction. Case 0 matches the chat click in onClick, but
        // it reads the nickname straight from fellowInfo and sends no chatType extra. Case 1
        // repeats the call click, including the overlay-permission prompt.
        switch (pendingAction) {
            case 0: {
                VoiceUtils.showLoading(AddFellowDetailActivity.this, "正在加载...");
                Intent intent = new Intent(AddFellowDetailActivity.this, ChatActivity.class);
                intent.putExtra("userId", fellowUserId);
                startActivity(intent);
                Friend friend = FriendDao.getFriendDao(fellowUserId);
                String nickName = fellowInfo.getNickname();
                String remark = nickName;
                if (friend.getRemarkName() != null && !"".equalsIgnoreCase(friend.getRemarkName())) {
                    remark = friend.getRemarkName();
                }
                chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), fellowUserId, remark);
                VoiceUtils.dismissLoading();
                break;
            }
            case 1: {
                UserInfo userInfoFrom = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                String teamNameFrom = LoginHelper.buildIncomCallInfoFromUser(fellowInfo);
                String teamNameTo = LoginHelper.buildIncomCallInfoFromUser(userInfoFrom);
                if (!Settings.canDrawOverlays(AddFellowDetailActivity.this)) {
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                    tipDialog = new FloatPrmConfirmDialog(AddFellowDetailActivity.this, R.style.styleTipDialog);
                    tipDialog.show();
                } else {
                    VoiceUtils.startVoiceCall(AddFellowDetailActivity.this, teamNameFrom, teamNameTo);
                }
                break;
            }
            case 2: {
                // Case 2 opens the camera with 2 as the last argument, where the photo-choice
                // clicks pass this user's id; case 3 opens ImgSelectSendActivity for this user.
                // Both clear cameraFlag first.
                TalkieLocationManager.cameraFlag = false;
                VoiceUtils.openCamera(AddFellowDetailActivity.this, 0, 1, 2);
                break;
            }
            case 3: {
                TalkieLocationManager.cameraFlag = false;
                Intent intent = new Intent(TMapApplication.getAppContext(), ImgSelectSendActivity.class);
                intent.putExtra("userId", fellowUserId);
                startActivity(intent);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void recordingContent(String content) {
    }

    /**
     * 再问一遍重新拉起界面逻辑
     */
    public void reFreshYanState(String action) {
        // The action argument is not read; only the destination list panel is refreshed, with 1.
        LogUtils.i("列表页面超时后重新唤起");
        destinationSelectView.refreshYanState(1);
    }

    public void openCamera(final String choiceId) {
        // Voice entry point for taking a photo; the choice string is logged and handed to
        // handleCameraChoice.
        LogManager.errorTagged("DEV", "AddFellowDetailActivity:openCamera==>" + choiceId);
        handleCameraChoice(choiceId);
    }

    private void handleCameraChoice(String choiceId) {
        // Choice 0 passes 0 as the first number and any other string passes 1; both pass 2 last,
        // as the camera case in onActionSelected does. choiceId must not be null, since equals is
        // called on it.
        if (choiceId.equals("0")) {
            VoiceUtils.openCamera(AddFellowDetailActivity.this, 0, 0, 2);
        } else {
            VoiceUtils.openCamera(AddFellowDetailActivity.this, 1, 0, 2);
        }
    }

    /**
     * 根据当前语音状态刷新对应的语音弹窗
     */
    public void closeDialogEvent(boolean isWeakUp) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Each case hides every voice panel first and shows the one that matches
        // GlobalState.voiceState last, so only one panel stays visible. For example, 0x3101
        // and 0x3111 end with only contactsListView shown, and 0x1001 ends with only homeView
        // shown. 0x5001 changes nothing. 0x5101 and 0x5111 hide all panels and show none. Any
        // value not listed falls to closeDialogs. The isWeakUp argument is not read.
        switch (GlobalState.voiceState) {
            // A panel added to this activity has to be hidden in each case here and in
            // closeDialogs, or it can stay visible beside the one being shown.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);

                inputDestinationView.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);

                destinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                // This case shows contactsView through refreshPageWitTTS(true, false); every other
                // case that lists panels hides it with refreshPageWitTTS(false, false), whereas
                // closeDialogs uses refreshPage(false).
                contactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);

                contactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:

                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TALK:
                break;
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                weChatView.refreshPage(false);
                changeView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);

                msgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                helpView.refreshPage(false);

                shareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupListView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_WECHAT:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false, false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                msgListView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            default:
                closeDialogs("");
                break;
        }

    }

    public void closeHomeVoiceDialog() {
        // Hides only the home panel; the other panels and voiceState are left as they are.
        homeView.refreshHomePage(false);

    }

    public void closeAllDialog() {
        // Full reset of the assistant: VoiceUtils.resetVoice runs, the current session is
        // cancelled with 0x8f, speech stops, wake-word listening restarts and all panels are
        // hidden. voiceState itself is not changed here; homeOpenDialog sets it after calling
        // this.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(0x8f);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 关闭语音弹窗
     */
    public void closeDialogs(String label) {
        // Hides all eighteen panels; label is not read. It runs on every resume and before a
        // wake-up, so the panels built in initVoiceViews must exist first.
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupListView.refreshPage(false);
        groupView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);

    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String label) {
        LogManager.errorTagged("DEV", "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(0x90);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    @Override
    public void call114Float() {
        // Opens the system screen where this app can be allowed to draw over other apps; coming
        // back runs onResume, which drops the prompt once the permission is granted.
        LogManager.errorTagged(TAG, "call114Float------------");
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    public void screenshot() {
        // Captures the screen only while resumed and keeps the bitmap in
        // GlobalState.screenshotBitmap. The bitmap is saved under mapapp, and a media-scanner
        // broadcast asks the system to index the new file. If saving throws, the error is
        // swallowed and sharePicPath stays unchanged, yet speech still stops and enquire_tips is
        // posted with 0x25 as long as a bitmap was captured; a failed capture posts nothing.
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (isResumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        String fileStr = MediaUtils2.saveBitmap("mapapp", GlobalState.screenshotBitmap);
                        File file = new File(fileStr);
                        Uri uri = Uri.fromFile(file);
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(uri);
                        sendBroadcast(scannerIntent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // The saved path goes into GlobalState.sharePicPath. handleVoiceTips checks
                        // that field on the next resume to open the share panel.
                        GlobalState.sharePicPath = fileStr + "";
                    } catch (Exception e) {
                    }

                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();

                    BusUtils.post("enquire_tips", 0x25);
                }
            } catch (Exception e) {
            }
        }
    }
}

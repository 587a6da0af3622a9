/*
 * Shows one group chat's detail card and routes the user from it to the group's chat, camera,
 * gallery and settings screens. On every resume it looks the group up in ChatGroupDao by the id
 * from the intent. It then either asks LoginHelper to reload groups, or fetches the group detail
 * from GroupChatApi, saves its members and renders the name, member count and avatar. It also
 * hosts twenty voice assistant pages: onCreate builds them and registers them with
 * ViewLifecycleManager, they receive each lifecycle callback, and closeDialogEvent shows the one
 * matching GlobalState.voiceState while hiding the rest. Share paths, voice state and menu page
 * are read and written through GlobalState statics shared with other screens.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.ChatSettingActivity;
import com.alvevex.tmap.view.activity.IM.ImgSelectSendActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.FloatPrmConfirmDialog;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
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
import com.alvevex.tmap.voice.view.VoiceAssistantNaviSetAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;
import com.hyphenate.easeui.EaseConstant;

/**
 * Group detail screen: group name, member count and avatar, with cards for messaging, camera and
 * gallery. It also hosts the shared voice assistant pages, whose visibility follows
 * GlobalState.voiceState.
 */
public class AddGroupDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bottom choice sheet: tapping the camera card makes it visible, and either choice or cancel
     * hides it again before anything else runs.
     */
    private RelativeLayout choiceRel;

    /**
     * The two choices call VoiceUtils.openCamera with mode argument 0 and 1 respectively, both
     * passing 1 and targetUserId as the last two arguments.
     */
    private TextView choice1Tv;
    private TextView choice2Tv;
    private TextView choiceCancelTv;


    /**
     * Group being shown. It stays null until ChatGroupDao finds one for targetUserId, and is
     * replaced by the server copy once fetchGroupDetail succeeds. It travels to ChatActivity and
     * ChatSettingActivity as the chatGroupDetail extra.
     */
    private ChatGroup chatGroup;

    /**
     * Taken from the UserId extra. It is both the ChatGroupDao lookup key and the userId extra
     * handed to the chat, gallery, camera and settings screens.
     */
    private String targetUserId;
    private UserInfo userInfo;

    private boolean isMessageTo = false;
    /**
     * True only between onResume and onPause; screenshot captures nothing while it is false.
     */
    private boolean resumed = false;
    /**
     * Selects what dispatchPendingAction launches: 1 the camera, 2 the image picker, 0 the chat
     * screen; other non-zero values launch nothing.
     */
    private int pendingAction = 0;

    /**
     * Voice assistant pages, all built in initVoiceViews. closeDialogs, closeDialogEvent and
     * onResume dereference them, so they must exist before the first resume.
     */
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
    private VoiceAssistantRecommendAddressView recommendAddressView;
    private VoiceAssistantNaviSetAddressView naviSetAddressView;

    private FloatPrmConfirmDialog voiceDialog = null;
    private boolean fromGroupList = false;


    /**
     * Top bar views. closeIv is bound to the topBar_refresh_iv id, and onClick treats that id as
     * the close action.
     */
    private ImageView backIv;
    private ImageView deleteIv;
    private TextView topBarTitleTv;
    private TextView headerTv;
    private TextView subHeaderTv;
    private ImageView topBarExtraIv;
    private ImageView closeIv;
    private ImageView moreIv;


    /**
     * Group info block and the three action cards: sendMessageRel opens chat, cameraRel shows the
     * choice sheet, and pictureRel opens the image picker.
     */
    private RelativeLayout infoRel;
    private CircleImageView avatarIv;
    private RelativeLayout infoNameRel;
    private TextView groupNameTv;
    private ImageView sendMessageIv;
    private LinearLayout dividerLin;
    private RelativeLayout sendMessageRel;
    private ImageView voiceImIv;
    private TextView voiceImTitleTv;
    private TextView voiceImDetailTv;
    private RelativeLayout cameraRel;
    private ImageView cameraIv;
    private TextView cameraTitleTv;
    private TextView cameraDetailTv;
    private RelativeLayout pictureRel;
    private ImageView pictureIv;
    private TextView pictureTitleTv;
    private TextView pictureDetailTv;


    /**
     * Built during activity construction, so it handles messages on the main thread and
     * refreshPageAfterDelay can touch views. Only what == 1, posted from onResume, is acted on.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshPageAfterDelay();
            }
        }
    };

    /**
     * Runs 500 ms after onResume. A non-empty sharePicPath wins over shareVideoPath, so only
     * one of the two branches ever runs per message.
     */
    private void refreshPageAfterDelay() {
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            // The broadcast state change goes out before voiceState switches to the share state,
            // and then the share page is shown with speech. The path is not cleared here, so every
            // later resume repeats this until homeOpenDialog empties it.
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // For a video path, any speech in progress is cut off before the enquire_tips event
            // with code 27 is posted.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }

    /**
     * Reads the intent extras, then builds the screen and the voice pages in a fixed order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout id is set ahead of super.onCreate. initViews runs afterwards and finds every
        // view by id in this layout.
        setLayout(R.layout.activity_add_group_detail);

        super.onCreate(savedInstanceState);

        // Missing extras give null for the id and false for both flags.
        targetUserId = getIntent().getStringExtra("UserId");
        isMessageTo = getIntent().getBooleanExtra("IsMessageTo", false);
        fromGroupList = getIntent().getBooleanExtra("fromGroupList", false);

        // initViews must come before bindListeners, which dereferences the found views.
        // initVoiceViews must come before registerViewLifecycles, which hands the built pages to
        // ViewLifecycleManager.
        initViews();
        bindListeners();
        initVoiceViews();
        registerViewLifecycles();
    }

    /**
     * Looks up the top bar, info block, cards and choice sheet, shows the more and close icons,
     * and sets the default card background that highlightActiveCard later swaps.
     */
    protected void initViews() {

        backIv = findViewById(R.id.topBar_left_iv);
        closeIv = findViewById(R.id.topBar_refresh_iv);
        headerTv = findViewById(R.id.topBar_title_tv);
        subHeaderTv = findViewById(R.id.topBar_sub_title_tv);
        moreIv = findViewById(R.id.topBar_right_iv);
        deleteIv = findViewById(R.id.topBar_delete_right_iv);
        topBarExtraIv = findViewById(R.id.topBar_right_refresh_iv);


        infoRel = findViewById(R.id.group_detail_info_rel);
        avatarIv = findViewById(R.id.group_detail_info_iv);
        infoNameRel = findViewById(R.id.group_detail_info_rel1);
        groupNameTv = findViewById(R.id.group_detail_info_name_tv);
        sendMessageIv = findViewById(R.id.group_detail_info_send_message_iv);
        dividerLin = findViewById(R.id.group_detail_info_divider_lin);
        sendMessageRel = findViewById(R.id.group_detail_info_active_rel1);
        voiceImIv = findViewById(R.id.group_detail_info_voice_im_iv);
        voiceImTitleTv = findViewById(R.id.group_detail_info_voice_im_title_tv);
        voiceImDetailTv = findViewById(R.id.group_detail_info_voice_im_detail_tv);
        cameraRel = findViewById(R.id.group_detail_info_active_rel2);
        cameraIv = findViewById(R.id.group_detail_info_camral_iv);
        cameraTitleTv = findViewById(R.id.group_detail_info_camral_title_tv);
        cameraDetailTv = findViewById(R.id.group_detail_info_camral_detail_tv);
        pictureRel = findViewById(R.id.group_detail_info_active_rel3);
        pictureIv = findViewById(R.id.group_detail_info_picture_iv);
        pictureTitleTv = findViewById(R.id.group_detail_info_picture_title_tv);
        pictureDetailTv = findViewById(R.id.group_detail_info_picture_detail_tv);

        // The more icon uses the more drawable as its background and is forced visible together
        // with the close icon.
        moreIv.setBackground(getResources().getDrawable(R.drawable.more));
        moreIv.setVisibility(View.VISIBLE);
        closeIv.setVisibility(View.VISIBLE);

        sendMessageRel.setBackgroundResource(R.drawable.fellower_detail_active_background);


        // The choice sheet views get this activity as their click listener, and onClick hides the
        // sheet for each of them.
        choiceRel = (RelativeLayout) findViewById(R.id.home_choice_rel);
        choice1Tv = (TextView) findViewById(R.id.home_choice1_tv);
        choice2Tv = (TextView) findViewById(R.id.home_choice2_tv);
        choiceCancelTv = (TextView) findViewById(R.id.home_choice_cancel_tv);
        choice1Tv.setOnClickListener(this);
        choice2Tv.setOnClickListener(this);
        choiceCancelTv.setOnClickListener(this);

        VoiceUtils.adaptLayout(choiceRel, choiceRel);
    }

    /**
     * Routes every tappable view through onClick, which switches on the view id.
     */
    protected void bindListeners() {
        backIv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        sendMessageIv.setOnClickListener(this);
        sendMessageRel.setOnClickListener(this);
        cameraRel.setOnClickListener(this);
        pictureRel.setOnClickListener(this);
        choice1Tv.setOnClickListener(this);
        choice2Tv.setOnClickListener(this);
        choiceCancelTv.setOnClickListener(this);

    }

    /**
     * Builds all twenty voice pages with this activity as context. None is shown here;
     * closeDialogEvent and closeDialogs decide visibility later.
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
        recommendAddressView = new VoiceAssistantRecommendAddressView(this);
        naviSetAddressView = new VoiceAssistantNaviSetAddressView(this);
    }

    private void registerViewLifecycles() {
        // Registers the twenty pages built in initVoiceViews under this activity, so later
        // dispatch calls reach them.
        ViewLifecycleManager.getInstance().register(this,
                homeView,
                inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView,
                ptpView,
                msgView,
                msgListView,
                musicListView,
                helpView,
                shareView,
                shareListView,
                groupView,
                groupListView,
                changeView,
                weChatView,
                recommendAddressView,
                naviSetAddressView
        );
        // Sent right after registration, so each page gets its create callback once, inside
        // onCreate.
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * On each return to the screen this marks resumed, reloads the group, hides every voice page
     * and forwards resume to the pages. It then chooses between the delayed share refresh and the
     * recommended address.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Reloaded on every resume, so the name and member count follow whatever ChatGroupDao and
        // the server hold at that moment.
        loadChatGroup();
        // Hides all voice pages before dispatchResume, so pages start hidden and only the share or
        // recommend path below can reopen one.
        closeDialogs("");
        // Pages receive resume only after closeDialogs has hidden them.
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // If either share path is non-empty, refreshPageAfterDelay is scheduled 500 ms later. Only
        // when both are empty is a pending TMapApplication.recommendAddressBean offered to
        // recommendAddressView. Example: with sharePicPath and recommendAddressBean both set, only
        // the share refresh happens.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath) || !TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            refreshHandler.sendEmptyMessageDelayed(1, 500L);
        } else if (TMapApplication.recommendAddressBean != null && recommendAddressView != null) {
            recommendAddressView.recommendAddressReception();
        }
    }


    /**
     * Pages are sent destroy first and are then unregistered under the class's simple name.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    /**
     * Each remaining lifecycle callback calls super first and then forwards the same event to the
     * registered pages.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Clearing resumed here makes screenshot do nothing once the screen is no longer in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
    }


    /**
     * Reads the group for targetUserId from the local store. With a usable group id it fetches the
     * fresh detail; otherwise it asks for the group list to be reloaded.
     */
    private void loadChatGroup() {
        chatGroup = ChatGroupDao.getChatGroupDao(targetUserId);
        LogManager.errorTagged("AddGroupDetailActivity", "initConfig=1============");
        // A group counts as unusable when it is missing, flagged removed, has an empty id, or has
        // the literal text null as its id in any case. For example, the id NULL goes to the reload
        // branch. chatGroup keeps whatever the lookup returned.
        if (chatGroup == null || chatGroup.isRemoved() || TextUtils.isEmpty(chatGroup.getGroupId()) || "null".equalsIgnoreCase(chatGroup.getGroupId())) {
            LogManager.errorTagged("AddGroupDetailActivity", "initConfig=5============");
            // Arguments 1 and 1000 are passed as-is. Nothing is rendered on this path;
            // showGroupInfo is reached only through fetchGroupDetail.
            LoginHelper.loadChatGroups(1, 1000);
        } else {
            LogManager.errorTagged("AddGroupDetailActivity", "initConfig=2============" + chatGroup.getChatGroupId() + "  " + chatGroup.getGroupId());
            LogManager.errorTagged("AddGroupDetailActivity", "initConfig=3===========chatGroup.getGroupId()=" + chatGroup.getChatGroupId() + "  " + chatGroup.getGroupId());
            // The remote detail replaces chatGroup asynchronously, so chatGroup holds the local
            // copy until the response arrives.
            fetchGroupDetail(chatGroup.getGroupId());
        }
    }

    /**
     * Fills chatGroup's member list and admin from the local member store. It returns true when at
     * least one member was found. For a null or empty list it returns false and leaves chatGroup
     * untouched. chatGroup must be non-null.
     */
    private boolean loadGroupMembers() {
        List<ChatGroupMemberInfo> memberInfos = ChatGroupMemberDao.getChatGroupMembersDao(chatGroup.getGroupId());
        if (memberInfos != null && memberInfos.size() != 0) {
            for (ChatGroupMemberInfo member : memberInfos) {
                // Only the first admin in list order is kept; for example, members A, B(admin),
                // C(admin) make B the admin.
                if (member.isAdmin()) {
                    chatGroup.setAdmin(member);
                    break;
                }
            }

            // The members are attached even when none is an admin, in which case the admin field
            // keeps its previous value.
            chatGroup.setMembers(memberInfos);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Dispatches taps by view id. Most branches report an analytics event before acting, and ids
     * without a case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_detail_info_active_rel1:
                //发消息
                EventReporter.reportEvent("GC_HP_SendMessage");
                // Until a group has been loaded, the send-message card only reports the event and
                // does nothing else.
                if (chatGroup == null) {
                    break;
                }
                // The loading indicator is shown and dismissed within this same call, around the
                // startActivity and the voice state update.
                VoiceUtils.showLoading(this, "正在加载...");
                // The chat opens as a group chat, with targetUserId as its id and the loaded group
                // attached.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", targetUserId);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                intent.putExtra("chatGroupDetail", chatGroup);
                startActivity(intent);
                // Records the group id and name as the voice message target after the chat screen
                // is requested.
                chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), targetUserId, chatGroup.getName());
                VoiceUtils.dismissLoading();
                break;
            case R.id.group_detail_info_active_rel2:
                // The camera card only opens the choice sheet; the camera itself starts from the
                // choice handlers below.
                choiceRel.setVisibility(View.VISIBLE);
                break;
            case R.id.group_detail_info_active_rel3:
                //选择图片
                EventReporter.reportEvent("GC_HP_Photo");
                // sendToGroup is set true before opening the gallery or camera from a tap.
                // dispatchPendingAction sets it false for the same targets.
                TalkieLocationManager.sendToGroup = true;
                // The picker gets the group id as its userId extra.
                Intent intentImageSelect = new Intent(TMapApplication.getAppContext(), ImgSelectSendActivity.class);
                intentImageSelect.putExtra("userId", targetUserId);
                startActivity(intentImageSelect);
                break;
            case R.id.home_choice1_tv:
                //拍摄
                choiceRel.setVisibility(View.GONE);
                EventReporter.reportEvent("GC_HP_Shoot");
                TalkieLocationManager.sendToGroup = true;
                // Each choice hides the sheet, marks the capture as bound for the group through
                // sendToGroup, and opens the camera. The two choices differ only in the second
                // argument.
                VoiceUtils.openCamera(AddGroupDetailActivity.this, 0, 1, targetUserId);
                break;
            case R.id.home_choice2_tv:
                choiceRel.setVisibility(View.GONE);
                EventReporter.reportEvent("GC_HP_Shoot");
                TalkieLocationManager.sendToGroup = true;
                VoiceUtils.openCamera(AddGroupDetailActivity.this, 1, 1, targetUserId);
                break;
            case R.id.home_choice_cancel_tv:
                choiceRel.setVisibility(View.GONE);
                break;
            case R.id.topBar_left_iv:
                EventReporter.reportEvent("GC_HP_Back");
                finish();
                break;
            case R.id.topBar_refresh_iv:
                EventReporter.reportEvent("GC_HP_Close");
                // With no active teamId, the close button returns to MainActivity on page index 0.
                // Otherwise it opens LocShareActivity with the current aimless flag, showStyle 0
                // and from 1. Either way this screen finishes.
                if (TextUtils.isEmpty(TalkieLocationManager.teamId)) {
                    GlobalState.mainPageIndex = 0;
                    startActivity(new Intent(AddGroupDetailActivity.this, MainActivity.class));
                } else {
                    Intent intent2 = new Intent(AddGroupDetailActivity.this, LocShareActivity.class);
                    intent2.putExtra("isAimlessMode", GlobalState.isAimlessMode);
                    intent2.putExtra("showStyle", 0);
                    intent2.putExtra("from", 1);
                    startActivity(intent2);
                }
                finish();
                break;
            case R.id.topBar_right_iv:
                EventReporter.reportEvent("GC_HP_More");
                // Settings opens for the group with FromMap true and the current chatGroup, which
                // is still the local copy if the fetch has not returned.
                Intent intentSetting = new Intent(getApplicationContext(), ChatSettingActivity.class);
                intentSetting.putExtra("userId", targetUserId);
                intentSetting.putExtra("chatGroupDetail", chatGroup);
                intentSetting.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                intentSetting.putExtra("FromMap", true);
                startActivity(intentSetting);
                break;
            default:
                break;
        }
    }


    /**
     * Requests the group detail for groupId through a callback wrapped in LoginGuardSubscriber. On
     * success it parses the reply, stores the members locally and renders the group; otherwise it
     * shows or logs an error.
     */
    private void fetchGroupDetail(String groupId) {
        GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String responseBody) {
                MyResult resultMsg = JsonUtils.fromJson(responseBody, MyResult.class);
                // Success is decided by comparing the reply code with AppConfig.successCode as
                // strings.
                if (resultMsg.getCode().equals(AppConfig.successCode)) {
                    // Turns data into a ChatGroup by serialising it back to JSON and parsing that,
                    // and the result replaces the local chatGroup.
                    chatGroup = JsonUtils.fromJson(JsonUtils.toJson(resultMsg.data), ChatGroup.class);
                    // Members are saved before rendering, keyed by both the group id and the chat
                    // group id from the reply.
                    ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());
                    showGroupInfo(chatGroup);
                } else {
                    // A failing code string is parsed as an integer to look up the message shown
                    // to the user.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(resultMsg.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Transport-level faults are only logged; the user sees nothing, and the screen
                // keeps what it showed.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                // An integer error code is mapped to its message and shown as a toast.
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }


        }, TMapApplication.getAppContext()));
    }

    /**
     * Writes the group name with the member count in full-width brackets, and loads the avatar if
     * one is set. A null group leaves the views as they were.
     */
    private void showGroupInfo(ChatGroup mChatGroup) {
        if (mChatGroup == null) {
            return;
        }

        // The count is the size of the member list, or 0 when the list is null. For example, the
        // name Team with 3 members shows Team（3）, and an empty name with 3 members shows the fixed
        // placeholder followed by （3）.
        int memberCount = 0;
        if (mChatGroup.getMembers() != null) {
            memberCount = memberCount + mChatGroup.getMembers().size();
        }
        //显示群信息
        if (!TextUtils.isEmpty(mChatGroup.getName())) {
            groupNameTv.setText(mChatGroup.getName() + "（" + memberCount + "）");
        } else {
            groupNameTv.setText("未命名（" + memberCount + "）");
        }

        // Without an avatar URL nothing is loaded, so avatarIv keeps its current image.
        if (!TextUtils.isEmpty(mChatGroup.getAvatar())) {
            Glide.with(this).load(mChatGroup.getAvatar()).into(avatarIv);
        }

    }

    /**
     * Toggles the voice assistant. If the home page is up it closes everything; otherwise it hides
     * pages and wakes the assistant once RECORD_AUDIO is granted. It does nothing while the app is
     * not in front or while the floating voice button is recording.
     */
    private void requestVoiceWakeUp() {
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }

        // A visible home page means the assistant is already awake, so this call closes it
        // instead.
        if (homeView.pageIsShow()) {
            closeAllDialog();
        } else {
            closeDialogs("");

            // If granted, it wakes at once. If denied and a rationale may be shown, it asks again
            // through RxPermissions. If denied without a rationale, it shows the voice dialog
            // directly.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(AddGroupDetailActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    // requestEach emits one Permission result per permission, here only
                    // RECORD_AUDIO, and then completes.
                    new RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onNext(Permission permission) {
                            // For each result, granted records a buried point and wakes; denied
                            // but still askable only logs; denied for good shows a toast and
                            // speaks a prompt.
                            if (permission.granted) {
                                LogUtils.i(permission.name + " is granted.");
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                // Wake-up is requested by posting weakUp on the bus with a fixed
                                // phrase as payload, the same post used when the permission was
                                // already granted.
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // Denied permission without ask never again
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                // Denied permission with ask never again
                                // Need to go to the settings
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
                            // After the request completes, the permission is checked again, and
                            // the voice dialog appears if it is still denied. So a denial can
                            // bring both the toast and the dialog.
                            if (ActivityCompat.checkSelfPermission(AddGroupDetailActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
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

    /**
     * Passes the up or down flag to the list page that matches voiceState. The talk-list state and
     * any unlisted state change nothing, and both change states go to changeView.
     */
    private void setCurrentPageUpAndDown(boolean isUpAndDown) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUpAndDown);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUpAndDown);
        }
    }


    /**
     * Handles a code string from the caller. Camera codes open the camera, one code turns the
     * assistant off and clears the share paths, and two codes toggle the assistant.
     */
    public void homeOpenDialog(String code) {
        switch (code) {
            case "aa030a":
                // This code opens the camera without the menuPage and recording checks that the
                // other camera code applies.
                VoiceUtils.openCamera(AddGroupDetailActivity.this, 1, 0, 1);
                break;
            case "aa010a":
                // The two music events are posted on every call, but the shutdown below runs only
                // when the assistant is not already off.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Clearing both share paths stops the next onResume from scheduling
                    // refreshPageAfterDelay again.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                // Any menuPage other than -1 makes the key do nothing, as does an active
                // recording in the floating voice button.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without RECORD_AUDIO, the permission request starts and the key press is
                // consumed; the user has to press again after granting.
                if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    getRecordAudioPermission();
                    return;
                }
                // From the off state, the press wakes the assistant. From any other state, either
                // branch closes every page, sets the off state and posts try_to_play_music.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    //唤起语音助手
                    EventReporter.reportEvent("YKQ_HuanXing");
                    requestVoiceWakeUp();
                } else if (GlobalState.voiceState != VOICE_STATE_POI_LIST
                        && GlobalState.voiceState != VOICE_STATE_MAIN_SHARE
                        && GlobalState.voiceState != VOICE_STATE_SHARE_LIST
                        && GlobalState.voiceState != VOICE_STATE_TEL_LIST
                        && GlobalState.voiceState != VOICE_STATE_TALK_LIST
                        && GlobalState.voiceState != VOICE_STATE_PTP_LIST
                        && GlobalState.voiceState != VOICE_STATE_MUSIC_LIST
                        && GlobalState.voiceState != VOICE_STATE_MAIN_CHANGE
                        && GlobalState.voiceState != VOICE_STATE_CHANGE_LIST
                        && GlobalState.voiceState != VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa030b":
                // Applies the same menuPage and recording guards as the toggle codes, then opens
                // the camera with the same arguments as the first camera code.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(AddGroupDetailActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * When a BLE link is up, gives the card at index 0, 1 or 2 the selected background and resets
     * the other two. For example, index 1 highlights cameraRel and clears sendMessageRel and
     * pictureRel. Other indices, or no link, change nothing.
     */
    private void highlightActiveCard(int index) {
        if (!GlobalState.isBleConnected) {
            return;
        }
        switch (index) {
            case 0:
                sendMessageRel.setBackgroundResource(R.drawable.shape_corner_ble_select);
                cameraRel.setBackgroundResource(R.drawable.fellower_detail_active_background);
                pictureRel.setBackgroundResource(R.drawable.fellower_detail_active_background);
                break;
            case 1:
                cameraRel.setBackgroundResource(R.drawable.shape_corner_ble_select);
                sendMessageRel.setBackgroundResource(R.drawable.fellower_detail_active_background);
                pictureRel.setBackgroundResource(R.drawable.fellower_detail_active_background);
                break;
            case 2:
                pictureRel.setBackgroundResource(R.drawable.shape_corner_ble_select);
                sendMessageRel.setBackgroundResource(R.drawable.fellower_detail_active_background);
                cameraRel.setBackgroundResource(R.drawable.fellower_detail_active_background);
                break;
            default:
                break;
        }
    }

    /**
     * Launches the target chosen by pendingAction. Unlike the tap handlers, the camera and picker
     * here run with sendToGroup cleared.
     */
    private void dispatchPendingAction() {
        int action = pendingAction;
        if (action != 0) {
            switch (action) {
                case 1:
                    //拍照
                    TalkieLocationManager.sendToGroup = false;
                    // The last argument is 0 rather than targetUserId, unlike the camera choices
                    // in onClick.
                    VoiceUtils.openCamera(AddGroupDetailActivity.this, 0, 1, 0);
                    break;
                case 2:
                    //相册
                    TalkieLocationManager.sendToGroup = false;
                    // The picker gets the same userId extra as the card tap in onClick.
                    Intent intentImageSelect = new Intent(TMapApplication.getAppContext(), ImgSelectSendActivity.class);
                    intentImageSelect.putExtra("userId", targetUserId);
                    startActivity(intentImageSelect);
                    break;
                default:
                    break;
            }
        } else {
            // With no pending action, the chat opens with only the userId extra, without the chat
            // type or group detail that the card tap adds.
            VoiceUtils.showLoading(this, "正在加载...");
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", targetUserId);
            startActivity(intent);
            VoiceUtils.dismissLoading();
        }
    }

    /**
     * helpPage is ignored; the destination list page is always told refreshYanState(1).
     */
    public void reFreshYanState(String helpPage) {
        LogUtils.i("列表页面超时后重新唤起");
        destinationSelectView.refreshYanState(1);
    }

    /**
     * Public entry that logs the page string and hands it to openCameraMode.
     */
    public void openCamera(String openPage) {
        LogManager.errorTagged("DEV", "AddGroupDetailActivity:openCamera==>" + openPage);
        openCameraMode(openPage);
    }

    /**
     * Only the exact string 0 selects mode 0; anything else, for example 1 or an empty string,
     * selects mode 1. A null helpPage throws NullPointerException at equals.
     */
    private void openCameraMode(String helpPage) {
        if (helpPage.equals("0")) {
            VoiceUtils.openCamera(AddGroupDetailActivity.this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(AddGroupDetailActivity.this, 1, 0, 0);
        }
    }

    /**
     * Shows the page that matches GlobalState.voiceState. Each case with a target hides the other
     * pages and refreshes its own page with true as its last call. isDialogSay is not read.
     */
    public void closeDialogEvent(boolean isDialogSay) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            // Awake with no specific page: the home page is shown.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // The navigation state shows the destination input page.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states share the destination selection page.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // The recommended address state shows recommendAddressView.
            case VOICE_STATE_RECOMMEND_ADDRESS:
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
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                recommendAddressView.refreshPage(true);
                break;
            // In the call state, contactsView is shown through refreshPageWitTTS(true, false),
            // while the other cases hide it with (false, false).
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsView.refreshPageWitTTS(true, false);
                break;
            // A list state and its ZERO variant share one page; the same pairing holds for the
            // PTP, voice message, share and music lists below.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // The point-to-point state shows ptpView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // The main talk state leaves every page as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide all pages and show none, leaving the screen without a
            // voice page.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                break;
            // The voice message lists show msgListView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // The main share state, which refreshPageAfterDelay also enters, shows shareView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // The share list states show shareListView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // The music lists show musicListView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // The help state shows helpView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // The group state shows groupView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // The group list state shows groupListView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // Both change states show changeView, matching setCurrentPageUpAndDown.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // The WeChat state shows weChatView.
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
                recommendAddressView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            // Any other state, including the off state, hides every page through closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    /**
     * Hides only the home page; every other page keeps its state.
     */
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }


    /**
     * 关闭所有语音页面
     */
    public void closeAllDialog() {
        // Full shutdown: resets voice input, cancels the assistant with code 148, stops speech,
        // restarts wake-word listening, then hides every page.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(148);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * 关闭所有页面
     */
    public void closeDialogs(String pageType) {
        // Hides all twenty pages and nothing more: no speech is stopped and no listener is
        // restarted. pageType is not read.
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
        recommendAddressView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }

    /**
     * 关闭所有页面
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String dialogName) {
        // Reached through BusUtils with tag closeAllDialog_no_weak. It performs the same steps as
        // closeAllDialog, including restarting WakeUpManager, but logs first and cancels with code
        // 149. dialogName is not read.
        LogManager.errorTagged("DEV", "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(149);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();

        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Recorded content delivered here is ignored.
     */
    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void call114Float() {
        // Opens the system screen for drawing over other apps, scoped to this package through a
        // package: URI.
        LogManager.errorTagged(TAG, "call114Float------------");
        Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(permissionIntent);
    }

    /**
     * Captures this screen while resumed and saves it. It then tells the media scanner, stores the
     * path for the share page and posts enquire_tips with code 37.
     */
    public void screenshot() {

        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (resumed) {
            try {
                Bitmap bitmap = ScreenshotUtils.capture(this);
                // The bitmap is published to GlobalState even when capture returned null; the save
                // and notification run only for a non-null bitmap.
                GlobalState.screenshotBitmap = bitmap;
                if (null != GlobalState.screenshotBitmap) {
                    try {
                        String fileStr = MediaUtils2.saveBitmap("demomap", bitmap);
                        Uri fileUri = Uri.fromFile(new File(fileStr));
                        // The media scanner broadcast makes the saved file visible to gallery
                        // apps.
                        Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intentBc.setData(fileUri);
                        sendBroadcast(intentBc);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        // The saved file path is parked in GlobalState.sharePicPath. On the next
                        // resume refreshPageAfterDelay sees it as non-empty, sets state 36865 and
                        // opens shareView. So a screenshot taken here leads to the share page on
                        // return.
                        GlobalState.sharePicPath = fileStr + "";

                    } catch (Exception e) {
                    }
                    // Runs whenever a bitmap was captured, even if saving failed, because the
                    // inner catch swallows save errors. The outer catch swallows capture errors,
                    // so neither failure is reported.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {
            }
        }
    }
}

/*
 * Runs the chat page for one conversation, single or group, keyed by the userId extra, and hosts a
 * chat fragment and a map fragment in one container, with title tabs that hide one and show the
 * other. onCreate reads the launch extras into fields and into static TalkieLocationManager state,
 * builds the views, the fragments and twenty voice assistant cards, then starts a chat location
 * timer and subscribes to chat member updates. BusUtils registration happens in onResume and is
 * undone in onPause, so group changes, camera requests and dialog commands are handled while the
 * page is in front. Which voice card is shown follows GlobalState.voiceState, and homeOpenDialog
 * maps key codes to waking or closing the assistant, opening the camera and posting openPTP or
 * openTel. A screenshot stores its path in GlobalState.sharePicPath, and the next onResume turns
 * it into the share card through the handler.
 */
package com.alvevex.tmap.view.activity.IM;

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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.StateTipDialog;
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

import static android.Manifest.permission.RECORD_AUDIO;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Extends BaseActivity and overrides recordingContent, call114Float and onRequestPermissionsResult
 * from it or its parents. Most fields are filled in onCreate, before any bus handler here can run,
 * because BusUtils.register is called only in onResume. The card fields stay null until
 * initVoiceView runs, so closeDialogs and the other card methods depend on that order.
 */
public class ChatActivity extends BaseActivity {


    /**
     * Log tag built from the fully qualified class name; the screenshot method logs under a
     * different literal tag instead.
     */
    private String TAG = ChatActivity.class.getName().toString();

    /**
     * Typed as EaseChatFragment but created as ChatFragment by initFragment, or taken back from
     * the fragment manager under the tag chatFragment after a recreation. onBackPressed and
     * clickTab call it directly, so it must be set before either runs.
     */
    private EaseChatFragment chatFragment;
    private RelativeLayout messageTitleBar;
    private ImageView ivMsgTitleBack;
    private TextView tvMsgTitleName;
    private TextView tvMsgTitleNum;
    private ImageView msgTitleRight;
    /**
     * Title text worked out in initFragment: the stored group name for a group chat, or for a
     * single chat the friend's remark name, then nickname, then tmapId. Only the single-chat
     * settings screen receives it.
     */
    private String chatName;
    /**
     * Read from the chatType extra; Bundle.getInt gives 0 when the extra is missing. Every branch
     * in this class compares it with EaseConstant.CHATTYPE_GROUP except the settings click, which
     * tests CHATTYPE_SINGLE, so a value that is neither counts as group there and as single
     * everywhere else.
     */
    private int chatType;
    /**
     * Starts as the chatGroupDetail extra and is replaced by each refresh_group_info event,
     * including a null one. In a group chat onCreate calls getGroupId on it straight away, so a
     * group chat has to be started with this extra.
     */
    private ChatGroup chatGroup;
    /**
     * fromGroupList is put into the first argument bundle in initFragment, and fromNoteBook goes
     * into the single-chat bundle only when the own user profile loads without an exception.
     */
    private boolean fromGroupList = false;
    private boolean fromNoteBook = false;
    private TextView tvMsgTitleMap, tvMsgTitleChat;
    /**
     * True while the map tab is the visible one. It starts from the FromMap extra, is changed only
     * by clickTab, decides whether the title back arrow switches tabs or leaves, and is passed to
     * the settings screens as FromMap.
     */
    private boolean isMapPage = false;
    /**
     * Map fragment sharing the container with chatFragment; after a recreation it is found again
     * by the tag messageMapFragment instead of being created.
     */
    private MessageMapFragment messageMapFragment;

    /**
     * 新声音卡片
     */
    private VoiceAssistantInputView mVoiceAssistantInputCl;
    /**
     * The twenty card fields, from this one down to mVoiceAssistantNaviSetAddressView, are built
     * together in initVoiceView and registered together in initLifecycle, so a new card also needs
     * a line in initVoiceView and in the initLifecycle register call.
     */
    private VoiceAssistantHomeView voiceAssistantHomeView;

    private VoiceAssistantPtpView mVoiceAssistantPtpView;
    private VoiceAssistantPTPListView mVoiceAssistantPTPListView;

    private VoiceAssistantContactsView mVoiceAssistantContactsView;
    private VoiceAssistantContactsListView mVoiceAssistantContactsListView;
    private VoiceAssistantInputDestinationView voiceAssistantInputDestinationView;
    private VoiceAssistantDestinationSelectView mVoiceAssistantDestinationSelectView;
    private VoiceAssistantMsgView mVoiceAssistantMsgView;
    private VoiceAssistantMsgListView mVoiceAssistantMsgListView;
    private VoiceAssistantMusicListView mVoiceAssistantMusicListView;
    private VoiceAssistantHelpView mVoiceAssistantHelpView;
    private VoiceAssistantShareView mVoiceAssistantShareView;
    private VoiceAssistantShareListView mVoiceAssistantShareListView;
    private VoiceAssistantGroupView mVoiceAssistantGroupView;
    private VoiceAssistantGroupListView mVoiceAssistantGroupListView;
    private VoiceAssistantChangeView mVoiceAssistantChangeView;
    private VoiceAssistantWeChatView mVoiceAssistantWeChatView;
    private VoiceAssistantRecommendAddressView mVoiceAssistantRecommendAddressView;
    private VoiceAssistantNaviSetAddressView mVoiceAssistantNaviSetAddressView;

    String showChatUsername;
    /**
     * Conversation id from the userId extra: a friend id in a single chat and a group id in a
     * group chat, used as the key for the local DAO lookups. onCreate copies it into
     * TalkieLocationManager.chatGroupId, onNewIntent compares incoming ids with it and onDestroy
     * unsubscribes it.
     */
    String toChatUsername;

    /**
     * Created in onCreate and created again by activateVoiceAssistant right before it requests the
     * microphone permission.
     */
    private RxPermissions rxPermissions;

    /**
     * Bus handler for chat_group_removed. Like the other tagged handlers in this class, it is
     * reached through BusUtils, whose registration for this page happens in onResume and is undone
     * in onPause.
     */
    @BusUtils.Bus(tag = "chat_group_removed")
    public void refreshGroupRemove(String groupId) {
        Log.e(TAG, "refreshGroupRemove ==>");
        // Acts only in a group chat whose group id matches, ignoring case. mainPageIndex is
        // set before MainActivity starts, and this page itself is not finished here.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            if (chatGroup != null && chatGroup.getGroupId().equalsIgnoreCase(groupId)) {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "您已经被移除群聊");
                GlobalState.mainPageIndex = 2;
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }

    /**
     * Same matching rule as refreshGroupRemove, with the dismissed-group toast; main page index 2
     * is set before MainActivity starts, and this page stays open.
     */
    @BusUtils.Bus(tag = "chat_group_dismiss")
    public void refreshGroupDismiss(String groupId) {
        Log.e(TAG, "refreshGroupDismiss ==>");
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            if (chatGroup != null && chatGroup.getGroupId().equalsIgnoreCase(groupId)) {
                ToastUtil.showShortToast(TMapApplication.getAppContext(), "该群已被解散");
                GlobalState.mainPageIndex = 2;
                startActivity(new Intent(this, MainActivity.class));
            }
        }
    }

    /**
     * The field is overwritten before the checks, so a null payload or one received in a single
     * chat still replaces chatGroup. The title changes only in a group chat with a non-null group:
     * an empty name shows as empty, five members show as (5) and zero members clear the count.
     */
    @BusUtils.Bus(tag = "refresh_group_info")
    public void refreshGroupState(ChatGroup chatGroup) {
        Log.e(TAG, "refreshGroupState ==>refresh_group_info");
        this.chatGroup = chatGroup;
        if (chatType == EaseConstant.CHATTYPE_GROUP && chatGroup != null) {
            TalkieLocationManager.currentChatGroup = chatGroup;
            String groupName = !TextUtils.isEmpty(chatGroup.getName()) ? chatGroup.getName() : "";
            tvMsgTitleName.setText(groupName);
            if (chatGroup.getMembers().size() > 0) {
                tvMsgTitleNum.setText("(" + chatGroup.getMembers().size() + ")");
            } else {
                tvMsgTitleNum.setText("");
            }
        }
    }

    /**
     * Ignores message and shows a count of one in any chat type; the count view is visible only in
     * group chats, as set in initView.
     */
    @BusUtils.Bus(tag = "refresh_no_in_group_title")
    public void refreshGroupTitle(String message) {
        Log.e(TAG, "refreshGroupState ==>refresh_no_in_group_title");
        tvMsgTitleNum.setText("(1)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to the base class before super.onCreate; initView later looks up
        // the title views by id.
        setLayout(R.layout.em_activity_chat);
        super.onCreate(savedInstanceState);
        VoiceUtils.showLoading(this, "正在加载...");
        LogManager.errorTagged(TAG, "onCreate------------------");
        // Adds this page to the application's activity list only when queryActivity reports
        // nothing for this class; onDestroy hands it back through finishCurrentActivity.
        if (!TMapApplication.getInstance().queryActivity(getClass())) {
            TMapApplication.getInstance().addActivity(this);
        }
        // The starting intent has to carry extras, since userId and chatType are read from the
        // bundle without a null check. toChatUsername can still be null when userId is absent.
        Bundle extras = getIntent().getExtras();
        toChatUsername = extras.getString("userId");
        chatType = getIntent().getExtras().getInt("chatType");
        // The conversation id is stored as chatGroupId for both chat types; the single-chat branch
        // at the end of onCreate starts its timer and subscription from this static value.
        TalkieLocationManager.chatGroupId = toChatUsername;
        fromGroupList = getIntent().getBooleanExtra("fromGroupList", false);
        fromNoteBook = getIntent().getBooleanExtra("fromNoteBook", false);
        isMapPage = getIntent().getExtras().getBoolean("FromMap", false);
        chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroupDetail");
        // Static state read elsewhere: the chat extra is reset to empty, the chat type is copied,
        // and isGroupChat is true only for CHATTYPE_GROUP. initFragment writes isGroupChat again
        // with the same result and also clears isTeamChat.
        TalkieLocationManager.chatExtra = "";
        TalkieLocationManager.currentChatType = chatType;
        if (TalkieLocationManager.currentChatType == EaseConstant.CHATTYPE_GROUP) {
            TalkieLocationManager.isGroupChat = true;
        } else {
            TalkieLocationManager.isGroupChat = false;
        }
        // Order matters: initView must run before initFragment, which sets the title text and the
        // tab colours, and initVoiceView must run before initLifecycle, which registers the card
        // fields and would otherwise pass nulls.
        initView();
        initVoiceView();
        initLifecycle();
        initFragment();

        VoiceUtils.bindVoiceService(this);
        rxPermissions = new RxPermissions(this);
        new StateTipDialog(this, R.style.styleTipDialog, () -> {
        });
        // Sets the im_auto_broadcast preference to true every time a chat page is created; nothing
        // in this class sets it back.
        PreferenceStore.putBoolean("im_auto_broadcast", true);
        // Both branches stop the team location timer and any running chat timer first, so only the
        // timer for this conversation keeps running. For example, a group chat with id g1 restarts
        // the timer and subscription for g1, while a single chat opened without a userId starts
        // neither.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.stopChatLocationTimer();
            TalkieLocationManager.startChatLocationTimer(chatGroup.getGroupId());
            AliMqttMsgService.subscribeChatMember(chatGroup.getGroupId());
        } else {
            TalkieLocationManager.stopTeamLocationTimer();
            TalkieLocationManager.stopChatLocationTimer();
            if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)) {
                TalkieLocationManager.startChatLocationTimer(TalkieLocationManager.chatGroupId);
                AliMqttMsgService.subscribeChatMember(TalkieLocationManager.chatGroupId);
            }
        }
    }





    /**
     * isResume is raised here for screenshot, and BusUtils registration happens here rather than
     * in onCreate, tying bus handling to the resumed period. The voice is reset and the cards get
     * their resume dispatch before the delayed share check is queued.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        LogManager.errorTagged(TAG, "onResume=======================");
        VoiceUtils.resetVoice();
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // The map fragment's float view is refreshed on every resume, even while the chat tab is
        // the one showing.
        if (messageMapFragment != null) {
            messageMapFragment.refreshFloatMsgView();
        }
        BusUtils.register(this);
        LogManager.errorTagged(TAG, "小言拍摄分享handler1111111111");
        // Runs one second after every resume, including the first, and restarts wake-up before
        // anything else. If sharePicPath or shareVideoPath is set, it hands over to
        // dealSharePic through message 1 on mHandler. Otherwise it shows a stored recommended
        // address, if there is one. In this class only the "aa010a" key clears those two fields,
        // so a value that stays set is acted on again at each resume.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogManager.errorTagged(TAG, "小言拍摄分享handler22222");
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                LogManager.errorTagged(TAG, "小言拍摄分享handler22222" + GlobalState.sharePicPath);
                if (!TextUtils.isEmpty(GlobalState.sharePicPath) || !TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                    LogManager.errorTagged(TAG, "小言拍摄分享handler333333");
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (TMapApplication.recommendAddressBean != null && mVoiceAssistantRecommendAddressView != null) {
                        mVoiceAssistantRecommendAddressView.recommendAddressReception();
                    }
                }
            }
        }, 1000);
        //聊天标题刷新
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            if (chatGroup != null) {
                // Re-reads the group and its members from the local store by the current group id.
                // The name is replaced only when the stored group has a non-empty chatGroupId, and
                // the count only when the member list is non-empty, so three stored members show
                // (3) and an empty list leaves the earlier count on screen.
                ChatGroup chatGroupNew = ChatGroupDao.getChatGroupDaoByGroupId(chatGroup.getGroupId());
                List memberList = ChatGroupMemberDao.getChatGroupMembersDao(chatGroup.getGroupId());
                if (!TextUtils.isEmpty(chatGroupNew.getChatGroupId())) {
                    tvMsgTitleName.setText(chatGroupNew.getName());
                    if (memberList.size() > 0) {
                        tvMsgTitleNum.setText("(" + memberList.size() + ")");
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        // Cards get their stop dispatch after super.onStop, and show_menu_float is posted with
        // start each time the page leaves the screen.
        super.onStop();
        LogManager.errorTagged(TAG, "onStop=======================");
        ViewLifecycleManager.getInstance().dispatchStop(this);
        BusUtils.post("show_menu_float", "start");
    }

    @Override
    protected void onDestroy() {
        // Cards get their destroy dispatch first and are then unregistered under this class's
        // simple name.
        super.onDestroy();
        LogManager.errorTagged(TAG, "onDestroy=======================");
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
        // Unsubscribes the userId this page stored in the static in onCreate, so a chat opened
        // later keeps its own subscription.
        AliMqttMsgService.unsubscribeChatMember(toChatUsername);
        // Pairs with the addActivity call in onCreate.
        TMapApplication.getInstance().finishCurrentActivity(this);
    }

    /**
     * Cards get a start dispatch on every start of the page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "onStart=======================");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Android calls onStart right after onRestart, so on a restart the cards receive dispatchStart
     * twice, once from here and once from onStart.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    /**
     * Lowers isResume so screenshot refuses to run, stops bus delivery, and then closeAllDialog
     * resets the voice, stops TTS, restarts wake-up and hides every card, so no card stays open
     * behind another page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        BusUtils.unregister(this);
        LogManager.errorTagged(TAG, "onPause=======================");
        ViewLifecycleManager.getInstance().dispatchPause(this);
        closeAllDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 同一会话保留当前页面，否则重新打开聊天页面
        String username = intent.getStringExtra("userId");
        // The same-id branch does not call setIntent, so getIntent keeps returning the original
        // launch intent and no field is read again. A different id finishes this page and starts a
        // new one with the incoming intent, whose onCreate reads the new extras.
        if (toChatUsername.equals(username)) {
            LogManager.errorTagged(TAG, "onNewIntent 1========================");
            super.onNewIntent(intent);
        } else {
            LogManager.errorTagged(TAG, "onNewIntent 2========================");
            finish();
            startActivity(intent);
        }
    }

    /**
     * The fragment gets the back event first, then this page always opens MainActivity with no
     * transition animation and finishes; super.onBackPressed is never called, so the default back
     * behaviour does not run.
     */
    @Override
    public void onBackPressed() {
        chatFragment.onBackPressed();
        LogManager.errorTagged(TAG, "onBackPressed 1========================");
        Intent intent = new Intent();
        intent.setClass(ChatActivity.this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * Acts only while the app is in front, and clears the pending flag only in that case. Any
     * positive contact count forces the status-top flag to true, so the dialog branch is taken
     * whenever the count is above zero: a count of 2 adds the count extra, and a count of 1 starts
     * the dialog without it.
     */
    public void dealWechatReplay() {
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(TAG, GlobalState.isWechatReplyPending + "");
            GlobalState.isWechatReplyPending = false;
            if (!GlobalState.isWechatStatusTop && GlobalState.wechatContactCount > 0) {
                GlobalState.isWechatStatusTop = true;
            }
            if (GlobalState.wechatContactCount > 0 && GlobalState.isWechatStatusTop) {
                LogManager.errorTagged(TAG, "状态值没有找到联系人" + GlobalState.isWechatStatusTop);
                Intent dialogIntent = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                if (GlobalState.wechatContactCount == 2) {
                    dialogIntent.putExtra("count", GlobalState.wechatContactCount);
                }
                // The dialog is started from the application context, which is not an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(dialogIntent);
            } else {
                LogManager.errorTagged(TAG, "dealWechatReplay------IS_WECHAT_STATUS=" + GlobalState.isWechatStatus + ",IS_WECHAT_STATUS_TOP=" + GlobalState.isWechatStatusTop + ",IS_INTERRUPT_PLAYING_TO_PAUSE=" + GlobalState.isInterruptPlayingToPause + ",VOICE_STATE=" + GlobalState.voiceState + ",WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed + ",TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus);
                // With a count of 0, music resume is requested only when both status flags are
                // clear, playback was paused by an interruption, the assistant is in the wake-off
                // state and both TTS speed values are 0.
                if (!GlobalState.isWechatStatus && !GlobalState.isWechatStatusTop && GlobalState.isInterruptPlayingToPause && GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0) {
                    BusUtils.post("try_to_play_music");
                }
            }
        }
    }

    /**
     * Bus handler for loc_group_join; the group id is passed on but not used.
     */
    @BusUtils.Bus(tag = "loc_group_join")
    public void locGroupJoin(String groupId) {
        locGroupJoinInner(groupId);
    }

    /**
     * Resets the voice, selects main page index 0 and replaces this page with MainActivity.
     */
    private void locGroupJoinInner(String groupId) {
        Intent newIntent = new Intent();
        VoiceUtils.resetVoice();
        GlobalState.mainPageIndex = 0;
        newIntent.setClass(ChatActivity.this, MainActivity.class);
        startActivity(newIntent);
        finish();
    }


    /**
     * Records one page-statistics entry per onCreate, looks up the title views and shows the
     * member count only in group chats. Each clickable title view gets its own
     * OnTitleClickListener instance, which switches on the view id.
     */
    private void initView() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_聊天页面");
        messageTitleBar = findViewById(R.id.message_title_bar);
        ivMsgTitleBack = findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = findViewById(R.id.tv_msg_title_name);
        tvMsgTitleNum = findViewById(R.id.tv_msg_title_num);
        msgTitleRight = findViewById(R.id.msg_title_right);

        tvMsgTitleMap = findViewById(R.id.tv_msg_title_map);
        tvMsgTitleChat = findViewById(R.id.tv_msg_title_chat);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            tvMsgTitleNum.setVisibility(View.VISIBLE);
        } else {
            tvMsgTitleNum.setVisibility(View.GONE);
        }
        ivMsgTitleBack.setOnClickListener(new OnTitleClickListener());
        msgTitleRight.setOnClickListener(new OnTitleClickListener());
        tvMsgTitleMap.setOnClickListener(new OnTitleClickListener());
        tvMsgTitleChat.setOnClickListener(new OnTitleClickListener());
    }

    private void initFragment() {
        // After a recreation the restored fragments are reused, not added again.
        chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
        if (chatFragment == null) {
            chatFragment = new ChatFragment();
        }
        // extras gets fromGroupList and becomes the fragment arguments, but setArguments is called
        // again with singleExtras further down, and that later call replaces this bundle.
        Bundle extras = getIntent().getExtras();
        extras.putBoolean("fromGroupList", fromGroupList);
        chatFragment.setArguments(extras);

        Bundle singleExtras = getIntent().getExtras();
        Friend tempFriend;
        chatName = "";
        // The group title is set only for a stored group that is not removed and whose id is
        // neither empty nor the text null in any case; otherwise the title keeps whatever the
        // layout shows.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            TalkieLocationManager.isGroupChat = true;
            TalkieLocationManager.isTeamChat = false;
            ChatGroup tempGroup = ChatGroupDao.getChatGroupDao(toChatUsername);
            if (tempGroup != null && !tempGroup.isRemoved() && !TextUtils.isEmpty(tempGroup.getGroupId()) && !"null".equalsIgnoreCase(tempGroup.getGroupId())) {
                if (!TextUtils.isEmpty(tempGroup.getName())) {
                    chatName = tempGroup.getName();
                }
                tvMsgTitleName.setText(chatName);
            }
        } else {
            TalkieLocationManager.isGroupChat = false;
            TalkieLocationManager.isTeamChat = false;
            // Single chat: the friend record sets EaseConstant.isTraver to the opposite of its
            // delete flag and supplies the avatar, display nickname and tmapId extras for the
            // fragments. The nickname extra uses the remark name when it has text and the nickname
            // otherwise.
            tempFriend = FriendDao.getFriendDao(toChatUsername);
            EaseConstant.isTraver = !tempFriend.isDelete();
            singleExtras.putCharSequence("avatar", tempFriend.getAvatar());
            if (!TextUtils.isEmpty(tempFriend.getRemarkName())) {
                singleExtras.putCharSequence("nickname", tempFriend.getRemarkName());
            } else {
                singleExtras.putCharSequence("nickname", tempFriend.getNickname());
            }
            // Example: an empty remark name and the nickname Amy give Amy; both empty give the
            // tmapId, which may itself be empty.
            if (!TextUtils.isEmpty(tempFriend.getRemarkName())) {
                chatName = tempFriend.getRemarkName();
            } else if (!TextUtils.isEmpty(tempFriend.getNickname())) {
                chatName = tempFriend.getNickname();
            } else {
                chatName = tempFriend.getTmapId();
            }
            singleExtras.putCharSequence("tmapId", tempFriend.getTmapId());
            UserInfo userInfo;
            // If loading the own profile throws, the own avatar, nickname, tmapId and the
            // fromNoteBook flag are all skipped, and the title is still set below.
            try {
                userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                singleExtras.putCharSequence("myAvatar", userInfo.getAvatar());
                singleExtras.putCharSequence("myNickname", userInfo.getNickname());
                singleExtras.putCharSequence("myTmapId", userInfo.getTmapId());
                singleExtras.putBoolean("fromNoteBook", fromNoteBook);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvMsgTitleName.setText(chatName);
        }

        chatFragment.setArguments(singleExtras);

        // One transaction adds each fragment to the container only when it is not already added,
        // hides both, then shows the one picked by isMapPage with the matching tab highlight, and
        // commits once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!chatFragment.isAdded()) {
            transaction.add(R.id.container, chatFragment, "chatFragment");
            transaction.hide(chatFragment);
        }

        messageMapFragment = (MessageMapFragment) getSupportFragmentManager().findFragmentByTag("messageMapFragment");
        if (messageMapFragment == null) {
            messageMapFragment = new MessageMapFragment();
        }
        // The second setArguments call replaces the first, so the map fragment keeps singleExtras.
        messageMapFragment.setArguments(extras);
        messageMapFragment.setArguments(singleExtras);
        if (!messageMapFragment.isAdded()) {
            transaction.add(R.id.container, messageMapFragment, "messageMapFragment");
            transaction.hide(messageMapFragment);
        }
        transaction.hide(chatFragment);
        transaction.hide(messageMapFragment);
        if (isMapPage) {
            setTitleSelectState(0);
            transaction.show(messageMapFragment);
        } else {
            setTitleSelectState(1);
            transaction.show(chatFragment);
        }
        transaction.commit();
    }

    /**
     * Position 0 shows the map, refreshes its float view and sets isMapPage; position 1 shows the
     * chat, stops the map refresh and reloads the announcement. Any other value changes no
     * fragment or flag and commits an empty transaction.
     */
    public void clickTab(int position) {
        setTitleSelectState(position);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            fragmentTransaction.hide(chatFragment);
            fragmentTransaction.show(messageMapFragment);
            messageMapFragment.refreshFloatMsgView();
            isMapPage = true;
        } else if (position == 1) {
            fragmentTransaction.hide(messageMapFragment);
            fragmentTransaction.show(chatFragment);
            messageMapFragment.stopRefresh();
            chatFragment.getAnnouncement();
            isMapPage = false;
        }
        fragmentTransaction.commit();
    }

    /**
     * The selected tab gets the checked background and the blue text colour, the other one the
     * unchecked background and the setting text colour; any position other than 0 or 1 leaves both
     * as they are.
     */
    public void setTitleSelectState(int position) {
        if (position == 0) {
            tvMsgTitleMap.setBackground(getResources().getDrawable(R.drawable.message_title_check_bg));
            tvMsgTitleMap.setTextColor(getResources().getColor(R.color.color_blue_font));
            tvMsgTitleChat.setBackground(getResources().getDrawable(R.drawable.message_title_uncheck_bg));
            tvMsgTitleChat.setTextColor(getResources().getColor(R.color.color_setting_font));
        } else if (position == 1) {
            tvMsgTitleChat.setBackground(getResources().getDrawable(R.drawable.message_title_check_bg));
            tvMsgTitleChat.setTextColor(getResources().getColor(R.color.color_blue_font));
            tvMsgTitleMap.setBackground(getResources().getDrawable(R.drawable.message_title_uncheck_bg));
            tvMsgTitleMap.setTextColor(getResources().getColor(R.color.color_setting_font));
        }
    }

    /**
     * Handles the four title views wired up in initView.
     */
    private class OnTitleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // On the map tab the back arrow only returns to the chat tab; on the chat tab it
                // runs onBackPressed and leaves the page.
                case R.id.iv_msg_title_back:
                    if (isMapPage) {
                        clickTab(1);
                    } else {
                        ChatActivity.this.onBackPressed();
                    }
                    break;
                // Opens the single-chat settings with the title name for CHATTYPE_SINGLE, and the
                // group settings with the current chatGroup for any other type; both get the
                // conversation id and the current tab as FromMap.
                case R.id.msg_title_right:
                    EventReporter.reportEvent("DJ_DT_SheZhi");
                    Intent intent;
                    if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                        intent = new Intent(getApplicationContext(), ChatSingleSettingActivity.class);
                        intent.putExtra("userId", toChatUsername);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                        intent.putExtra("chatName", chatName);
                    } else {
                        intent = new Intent(getApplicationContext(), ChatSettingActivity.class);
                        intent.putExtra("userId", toChatUsername);
                        intent.putExtra("chatGroupDetail", chatGroup);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    }
                    intent.putExtra("FromMap", isMapPage);
                    startActivity(intent);
                    break;
                // Clicking a tab that is already visible returns early, so the map refresh and the
                // announcement reload in clickTab run only on a real switch.
                case R.id.tv_msg_title_map:
                    if (!messageMapFragment.isHidden()) {
                        return;
                    }
                    clickTab(0);
                    break;
                case R.id.tv_msg_title_chat:
                    if (!chatFragment.isHidden()) {
                        return;
                    }
                    clickTab(1);
                    break;
            }
        }
    }


    /**
     * Creates every card with this activity as its context; it has to run before initLifecycle and
     * before any method that hides or shows cards, since those dereference these fields.
     */
    private void initVoiceView() {
        mVoiceAssistantInputCl = new VoiceAssistantInputView(this);
        voiceAssistantHomeView = new VoiceAssistantHomeView(this);
        voiceAssistantInputDestinationView = new VoiceAssistantInputDestinationView(this);
        mVoiceAssistantDestinationSelectView = new VoiceAssistantDestinationSelectView(this);
        mVoiceAssistantContactsListView = new VoiceAssistantContactsListView(this);
        mVoiceAssistantContactsView = new VoiceAssistantContactsView(this);
        mVoiceAssistantPTPListView = new VoiceAssistantPTPListView(this);
        mVoiceAssistantPtpView = new VoiceAssistantPtpView(this);
        mVoiceAssistantMsgView = new VoiceAssistantMsgView(this);
        mVoiceAssistantMsgListView = new VoiceAssistantMsgListView(this);
        mVoiceAssistantMusicListView = new VoiceAssistantMusicListView(this);
        mVoiceAssistantHelpView = new VoiceAssistantHelpView(this);
        mVoiceAssistantShareView = new VoiceAssistantShareView(this);
        mVoiceAssistantShareListView = new VoiceAssistantShareListView(this);
        mVoiceAssistantGroupView = new VoiceAssistantGroupView(this);
        mVoiceAssistantGroupListView = new VoiceAssistantGroupListView(this);
        mVoiceAssistantChangeView = new VoiceAssistantChangeView(this);
        mVoiceAssistantWeChatView = new VoiceAssistantWeChatView(this);
        mVoiceAssistantRecommendAddressView = new VoiceAssistantRecommendAddressView(this);
        mVoiceAssistantNaviSetAddressView = new VoiceAssistantNaviSetAddressView(this);
    }

    /**
     * Registers this activity together with all twenty cards, then sends the create dispatch once;
     * the lifecycle methods of this class send the later dispatches.
     */
    private void initLifecycle() {
        ViewLifecycleManager.getInstance().register(this,
                voiceAssistantHomeView,
                mVoiceAssistantInputCl,
                voiceAssistantInputDestinationView,
                mVoiceAssistantDestinationSelectView,
                mVoiceAssistantContactsListView,
                mVoiceAssistantContactsView,
                mVoiceAssistantPTPListView,
                mVoiceAssistantPtpView,
                mVoiceAssistantMsgView,
                mVoiceAssistantMsgListView,
                mVoiceAssistantMusicListView,
                mVoiceAssistantHelpView,
                mVoiceAssistantShareView,
                mVoiceAssistantShareListView,
                mVoiceAssistantGroupView,
                mVoiceAssistantGroupListView,
                mVoiceAssistantChangeView,
                mVoiceAssistantWeChatView,
                mVoiceAssistantRecommendAddressView,
                mVoiceAssistantNaviSetAddressView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * The message argument is not used; the destination select card gets refreshYanState with 1.
     */
    public void reFreshYanState(String message) {
        LogUtils.i("列表页面超时后重新唤起");
        mVoiceAssistantDestinationSelectView.refreshYanState(1);
    }

    /**
     * Bus handler for openCamera; the type string reaches openCameraInner unchanged.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, "ChatActivity:openCamera==>" + type);
        openCameraInner(type);
    }

    /**
     * Only the exact string 0 passes 0 as the first openCamera argument; any other text, for
     * example 1 or 2, passes 1. The last argument is 0 here, while the key codes in homeOpenDialog
     * pass 1.
     */
    private void openCameraInner(String type) {
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isClose) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // The current value of GlobalState.voiceState picks which voice card stays open. Each
        // case passes false to the other cards and true to one card. That true call comes last, so
        // no false call in the same case can hide it again. A new card needs a false call in every
        // case here, in closeDialogs and in closeDialogsBle.
        switch (GlobalState.voiceState) {
            // The wake-on state keeps only the home card open.
            case VOICE_STATE_WAKE_ON:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                voiceAssistantInputDestinationView.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantDestinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                // The contacts card is shown through refreshPageWitTTS with a false second
                // argument; elsewhere in this switch the same method hides it with two false
                // values, while closeDialogs hides it through refreshPage.
                mVoiceAssistantContactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantContactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantPTPListView.refreshPage(true);
                break;
            // The main talk state leaves every card as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk list states hide every card and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_WECHAT:
                mVoiceAssistantContactsListView.refreshPage(false);
                mVoiceAssistantInputCl.refreshPageState(false);
                mVoiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDestinationView.refreshPageState(false);
                mVoiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                mVoiceAssistantPTPListView.refreshPage(false);
                mVoiceAssistantPtpView.refreshPage(false);
                mVoiceAssistantMsgView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(false);
                mVoiceAssistantMusicListView.refreshPage(false);
                mVoiceAssistantShareView.refreshPage(false);
                mVoiceAssistantShareListView.refreshPage(false);
                mVoiceAssistantHelpView.refreshPage(false);
                mVoiceAssistantGroupView.refreshPage(false);
                mVoiceAssistantGroupListView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(true);
                break;
            // Any other state, wake-off included, hides every card through closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }


    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home card and leaves the other cards and the voice state untouched.
        voiceAssistantHomeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        // Also called from onPause, activateVoiceAssistant and homeOpenDialog. It resets the
        // voice, cancels the assistant, stops TTS and restarts wake-up before hiding the cards; it
        // does not write GlobalState.voiceState, which callers such as homeOpenDialog set to
        // wake-off themselves afterwards.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(161);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    public void closeDialogs(String name) {
        // The name argument is ignored. Every card is hidden, the contacts card through
        // refreshPage rather than refreshPageWitTTS; no voice, TTS or wake-up call is made here.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        mVoiceAssistantContactsListView.refreshPage(false);
        mVoiceAssistantInputCl.refreshPageState(false);
        mVoiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDestinationView.refreshPageState(false);
        mVoiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        mVoiceAssistantPTPListView.refreshPage(false);
        mVoiceAssistantPtpView.refreshPage(false);
        mVoiceAssistantMsgListView.refreshPage(false);
        mVoiceAssistantMsgView.refreshPage(false);
        mVoiceAssistantMusicListView.refreshPage(false);
        mVoiceAssistantHelpView.refreshPage(false);
        mVoiceAssistantShareView.refreshPage(false);
        mVoiceAssistantShareListView.refreshPage(false);
        mVoiceAssistantGroupView.refreshPage(false);
        mVoiceAssistantGroupListView.refreshPage(false);
        mVoiceAssistantChangeView.refreshPage(false);
        mVoiceAssistantWeChatView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
        mVoiceAssistantNaviSetAddressView.refreshPage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String name) {
        // Bus handler that runs the same steps as closeAllDialog, wake-up restart included, with
        // only the cancel argument differing; the name argument is ignored.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(162);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    private void activateVoiceAssistant() {

        // Returns early when the app is in the background or the float view is recording. With a
        // card state active it closes everything and stops there; only from wake-off does it go on
        // to the microphone check and post weakUp.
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
            // Three outcomes: a granted permission posts the wake phrase at once; a denial with a
            // rationale to show requests it through RxPermissions; a denial without one, as before
            // the first ask or after the user chose not to be asked again, goes straight to
            // alertVoiceDialog.
            int checkPermission = ActivityCompat.checkSelfPermission(this, RECORD_AUDIO);
            if (checkPermission == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, RECORD_AUDIO)) {
                    rxPermissions = new RxPermissions(this);
                    rxPermissions
                            .requestEach(RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Permission permission) {
                                    // A grant records a statistics entry and posts the wake
                                    // phrase; a denial that still allows a rationale only logs; a
                                    // permanent denial shows a toast and speaks a prompt.
                                    if (permission.granted) {
                                        LogUtils.i(permission.name + " is granted.");
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        LogUtils.i(permission.name + " is denied.");
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                }

                                @Override
                                public void onComplete() {
                                    // Runs after the result arrives; if the permission is still
                                    // denied, alertVoiceDialog is shown as well.
                                    if (ActivityCompat.checkSelfPermission(ChatActivity.this, RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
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

    private void dealUpOrDown(boolean isUp) {
        // Routes an up or down step to the list card of the current voice state. Both change
        // states go to the change card, the talk list state does nothing, and the _ZERO list
        // states and all other states get no action.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            mVoiceAssistantContactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            mVoiceAssistantPTPListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {

        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            mVoiceAssistantDestinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            mVoiceAssistantMsgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            mVoiceAssistantMusicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            mVoiceAssistantShareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            mVoiceAssistantShareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            mVoiceAssistantChangeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            mVoiceAssistantChangeView.setUpAndDown(isUp);
        }
    }

    public void homeOpenDialog(String answer) {
        LogUtils.i("HJK -> homeOpenDialog ->" + answer);
        // answer is a key code, and unknown codes do nothing. Except for "aa010a", every key is
        // ignored while menuPage is not -1.
        switch (answer) {
            case "aa010a":
                // Runs even while menuPage is set: two bus posts always go out, and only when a
                // card state is active does it close the cards, clear both share paths, set
                // wake-off and ask for music to resume.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":
            case "cc010a":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // A missing microphone permission goes to getRecordAudioPermission and stops
                // there. From wake-off the key wakes the assistant; from any other state, list
                // state or not, it closes the cards, sets wake-off and posts try_to_play_music.
                if (ActivityCompat.checkSelfPermission(this, RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        activateVoiceAssistant();
                    } else {
                        if (GlobalState.voiceState != VOICE_STATE_POI_LIST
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
                    }
                }
                break;
            case "aa010e"://方控，播语音
                // Checks menuPage, an active call and recording in that order; then acts only in
                // wake-off or wake-on with no point call or phone call active, notifying the
                // broadcast state, closing the cards and posting openPTP.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("HJK -> homeOpenDialog  6666 ->$order");
                if ((GlobalState.voiceState != VOICE_STATE_WAKE_OFF && GlobalState.voiceState != VOICE_STATE_WAKE_ON) || (TalkieLocationManager.isPointCalling || TalkieLocationManager.isPhoneCallActive)) {
                    break;
                }
                BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                LogUtils.i("HJK -> homeOpenDialog  6666 ->====================");
                closeAllDialog();
                BusUtils.post("openPTP", "");
                EventReporter.reportEvent("YKQ_BoYuYin");
                break;
            case "aa010b"://方控，拍照
                // Returns on menuPage, an active call or recording; otherwise opens the camera
                // with first argument 0 and last argument 1.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                LogUtils.i("HJK -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(this, 0, 0, 1);
                EventReporter.reportEvent("YKQ_PaiZhao");
                break;
            case "aa030e"://方控，拨电话
                // Same guards and voice-state condition as aa010e; when they pass it notifies the
                // broadcast state, closes the cards and posts openTel with true.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("HJK -> homeOpenDialog  5555 ->$order");
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON) && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", true);
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            case "aa030b"://方控，摄像头
                // This key checks only menuPage. Unlike the other camera key, it still runs
                // during an active call or while the float view is recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;

        }
    }

    /**
     * BLE 关闭所有对话框
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        // Mirrors closeAllDialog, but resets through resetVoiceBle, uses its own cancel argument
        // and hides the cards through closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(163);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    public void closeDialogsBle(String name) {
        // Hides the same twenty cards as closeDialogs, in the same order, without the log line;
        // name is ignored.
        mVoiceAssistantContactsListView.refreshPage(false);
        mVoiceAssistantInputCl.refreshPageState(false);
        mVoiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDestinationView.refreshPageState(false);
        mVoiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        mVoiceAssistantPTPListView.refreshPage(false);
        mVoiceAssistantPtpView.refreshPage(false);
        mVoiceAssistantMsgListView.refreshPage(false);
        mVoiceAssistantMsgView.refreshPage(false);
        mVoiceAssistantMusicListView.refreshPage(false);
        mVoiceAssistantHelpView.refreshPage(false);
        mVoiceAssistantShareView.refreshPage(false);
        mVoiceAssistantShareListView.refreshPage(false);
        mVoiceAssistantGroupView.refreshPage(false);
        mVoiceAssistantGroupListView.refreshPage(false);
        mVoiceAssistantChangeView.refreshPage(false);
        mVoiceAssistantWeChatView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
        mVoiceAssistantNaviSetAddressView.refreshPage(false);
    }

    /**
     * True between onResume and onPause; screenshot does nothing while it is false.
     */
    private boolean isResume = false;
    /**
     * Built with the no-argument constructor on the main thread during field initialisation, so
     * its messages and posted runnables run on the main looper. Message 1 is the only one handled
     * and leads to dealSharePic; the delayed runnable from onResume runs here too.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dealSharePic();
            }
        }
    };

    private void dealSharePic() {
        LogManager.errorTagged(TAG, "小言拍摄分享：" + GlobalState.sharePicPath);
        // A set sharePicPath wins over shareVideoPath. The state is set to 36865 before the
        // share card opens, so closeDialogEvent and dealUpOrDown route to the share card. With
        // only the POI type code set, TTS is stopped and an enquiry tip is posted instead.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            LogManager.errorTagged(TAG, "小言拍摄分享 Constants.VOICE_STATE：" + GlobalState.voiceState);
            mVoiceAssistantShareView.refreshPageWitTTS(true, true);
        } else {
            if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                BusUtils.post("enquire_tips", 27);
            }
        }
    }

    /**
     * Required callback; this page ignores the recorded content.
     */
    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen for this package's draw-over-other-apps permission, addressed by
        // a package URI.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @BusUtils.Bus(tag = "chat_change_id")
    public void chatChangeId(FriendAndGroup friendAndGroup) {
        chatChangeIdInner(friendAndGroup);
    }

    private void chatChangeIdInner(FriendAndGroup friendAndGroup) {
        // A null payload does nothing. For a group, the stored group must exist with an id that is
        // neither empty nor exactly the text null, or nothing starts, though isGroupChat has
        // already been set to true by then. A single chat needs only the id and the chat type.
        if (friendAndGroup == null) {
            return;
        }
        Intent intent = new Intent(ChatActivity.this, ChatActivity.class);
        if (friendAndGroup.isGroup()) {
            TalkieLocationManager.isGroupChat = true;
            intent.putExtra("userId", friendAndGroup.getId());
            ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(friendAndGroup.getId());
            if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equals(chatGroup.getGroupId())) {
                intent.putExtra("chatGroupDetail", chatGroup);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            } else {
                return;
            }
        } else {
            TalkieLocationManager.isGroupChat = false;
            intent.putExtra("userId", friendAndGroup.getId());
            intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
        }
        // If this intent reaches the running page through onNewIntent, a different userId finishes
        // it and starts a fresh one.
        startActivity(intent);
    }

    @BusUtils.Bus(tag = "float_double_click")
    public void floatDoubleClick() {
        // Bus handler for float_double_click. With no team id it opens MainActivity on page index
        // 0; with one it opens LocShareActivity with showStyle 0 and from 1.
        // FLAG_ACTIVITY_NEW_TASK is set in both cases.
        LogUtils.i(" floatDoubleClick====>" + this);
        Intent intent = new Intent();
        if (TextUtils.isEmpty(TalkieLocationManager.teamId)) {
            GlobalState.mainPageIndex = 0;
            intent.setClass(ChatActivity.this, MainActivity.class);
        } else {
            intent.setClass(ChatActivity.this, LocShareActivity.class);
            intent.putExtra("showStyle", 0);
            intent.putExtra("from", 1);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Runs only on a resumed page, and the capture is also kept in
        // GlobalState.screenshotBitmap. A null capture returns before TTS is stopped or the tip
        // posted; an exception outside the inner save block is dropped with no tip.
        if (!isResume) {
            return;
        }
        try {
            GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
            if (GlobalState.screenshotBitmap == null) {
                return;
            }
            // If storing the image or the media scan throws, the error is dropped and sharePicPath
            // keeps its earlier value. The tip below is still posted.
            try {
                String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);

                //通知相册更新
                Uri uri = Uri.fromFile(new File(fileStr));
                // Broadcasting the scan intent with the file URI asks the media scanner to add the
                // new image to the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri);
                sendBroadcast(intent);
                Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                // The saved path goes into sharePicPath. The next onResume finds it non-empty and
                // opens the share card through dealSharePic.
                GlobalState.sharePicPath = "" + fileStr;
            } catch (Exception e) {
            }
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 37);
        } catch (Exception e) {
        }
    }

    /**
     * Empty override, so results delivered to this activity are not acted on; the RxPermissions
     * request in activateVoiceAssistant reports its result through its own observer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

}

/*
 * Lists the user's subscribed chat groups and hosts a set of voice-assistant overlay views that
 * react to bus events and key codes. onCreate fills the list from ChatGroupDao, and each onResume
 * fetches the full list through GroupChatApi, stores it in ChatGroupDao and redraws it. A tap on a
 * row opens ChatActivity, either from the stored group or after fetching the group's detail. The
 * twenty voice views are built and registered with ViewLifecycleManager in onCreate, and every
 * lifecycle callback forwards to that manager. Static fields in GlobalState, chiefly voiceState,
 * menuPage, sharePicPath and shareVideoPath, decide which voice view is shown and what each key
 * code does.
 */
package com.alvevex.tmap.view.activity.groupMessage;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.adapter.ChatGroupAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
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
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;
import com.hyphenate.easeui.EaseConstant;

/**
 * Acts as the click listener for the top bar and the empty-state button, and as the row listener
 * for ChatGroupAdapter. Bus handlers annotated with BusUtils.Bus receive events only between
 * BusUtils.register in onResume and BusUtils.unregister in onStop.
 */
public class GroupMessageActivity extends BaseActivity implements View.OnClickListener, ChatGroupAdapter.OnGroupClickListener {
    /**
     * Log tag built from the runtime class's simple name, so a subclass would log under its own
     * name.
     */
    private final String tag = getClass().getSimpleName();
    private ImageView backButton,secondaryIcon;
    private TextView topBarLeftText,titleText,createGroupText;
    private ImageView topBarRightIcon,topBarDeleteIcon;
    private ImageView tertiaryIcon;
    private LinearLayout dividerLayout;
    private FrameLayout contentFrame;
    private ScrollView scrollView;
    private ListView groupMessageList;
    private RelativeLayout noGroupLayout;
    private ImageView noGroupIcon;
    private TextView noGroupText;
    private Button noGroupButton;
    /**
     * Created in initViews around the same list object held in groups. After each successful fetch
     * it is given the new list through setGroups in showGroups.
     */
    private ChatGroupAdapter groupAdapter;
    /**
     * Holds the last group detail parsed in loadGroupDetail. It is assigned only when the server
     * answers with the success code.
     */
    private ChatGroup selectedGroup;
    /**
     * Row clicks index into this field by adapter position. The field is replaced in loadGroups
     * before showGroups pushes the same list to the adapter, so the positions stay aligned with
     * what the adapter shows.
     */
    private List<ChatGroup> groups = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 1000;

    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView ;
    private VoiceAssistantPTPListView ptpListView ;
    private VoiceAssistantPtpView ptpView ;
    private VoiceAssistantMsgView msgView ;
    private VoiceAssistantMsgListView msgListView ;
    private VoiceAssistantMusicListView musicListView ;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView ;
    private VoiceAssistantShareView shareView ;
    private VoiceAssistantGroupView groupView ;
    private VoiceAssistantGroupListView groupListView ;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView ;
    private VoiceAssistantSendMessageView sendMessageView;
    private VoiceAssistantHomeView homeView;
    private VoiceAssistantNaviSetAddressView naviSetAddressView;
    private VoiceAssistantInputView inputView;
    /**
     * True only between onResume and onPause. screenshot captures the window only while it is
     * true.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No setContentView call appears in this class, so the findViewById lookups in initViews
        // depend on the layout id set here before super.onCreate runs.
        setLayout(R.layout.activity_group_message);
        super.onCreate(savedInstanceState);
        // Seeds the list with the locally stored groups, so rows can show before the network
        // refresh in onResume answers.
        groups = ChatGroupDao.getChatGroupsDao();
        initViews();
        bindListeners();
        // createVoiceViews must run before registerVoiceViews, because registration passes the
        // view fields as they stand at that moment. Fields still unset would reach the manager as
        // null.
        createVoiceViews();
        registerVoiceViews();
    }

    /**
     * Looks up the top bar and list widgets, sets the title, and binds the adapter to the shared
     * groups list. The adapter and the click handlers must both exist before onResume triggers the
     * first fetch.
     */
    protected void initViews(){
        backButton = findViewById(R.id.topBar_back_iv);
        secondaryIcon = findViewById(R.id.topBar_secIcon_iv);
        topBarLeftText = findViewById(R.id.topBar_left_tv);
        titleText = findViewById(R.id.topBar_title_tv);
        createGroupText = findViewById(R.id.topBar_rightText_tv);
        topBarRightIcon = findViewById(R.id.topBar_right_iv);
        topBarDeleteIcon = findViewById(R.id.topBar_delete_right_iv);
        tertiaryIcon = findViewById(R.id.topBar_tertiaryIcon_iv);
        dividerLayout = findViewById(R.id.group_message_divider1_lin);
        contentFrame = findViewById(R.id.group_message_content_fl);
        scrollView = findViewById(R.id.group_message_scroll);
        groupMessageList = findViewById(R.id.group_message_list);
        noGroupLayout = findViewById(R.id.group_message_no_group_rel);
        noGroupIcon = findViewById(R.id.group_message_no_group_iv);
        noGroupText = findViewById(R.id.group_message_no_group_tv);
        noGroupButton = findViewById(R.id.group_message_no_group_btn);
        titleText.setText(getResources().getString(R.string.group_message));
        // Hidden at start, and showGroups hides it again for an empty list. No code here makes it
        // visible, so the empty-state button, which onClick routes to the same screen, is the
        // visible way to create a group.
        createGroupText.setVisibility(View.GONE);
        groupAdapter = new ChatGroupAdapter(this,groups);
        groupMessageList.setAdapter(groupAdapter);
        groupAdapter.setOnGroupClickListener(this);
        // Called again after every setGroups in showGroups, so that it works from the current row
        // count.
        ValidationUtils.setListViewHeight(groupMessageList);
    }

    /**
     * Only these three widgets get click handling. Back finishes the activity, and the other two
     * both open CreateGroupMessage.
     */
    protected void bindListeners(){
        noGroupButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        createGroupText.setOnClickListener(this);
    }

    /**
     * Asks for page 1 with room for 1000 groups, so a single request returns the whole list rather
     * than paging.
     */
    private void refreshGroups() {
        loadGroups(1,1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        // Refetches on every resume, including a return from CreateGroupMessage or ChatActivity,
        // so the rows follow server changes made while away.
        refreshGroups();
        // Paired with the unregister in onStop. Bus events posted while the activity is stopped do
        // not reach the handlers below.
        BusUtils.register(this);
        // After one second it starts wake-up listening and sends message 1, which makes
        // messageHandler run handleDelayedVoiceState. The runnable is never removed, so it still
        // runs if the activity pauses within that second.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeUpManager.getInstance(GroupMessageActivity.this).start();
                messageHandler.sendEmptyMessage(1);
            }
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager receives the destroy dispatch first and is then unregistered under the
        // class's simple name.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        // Every lifecycle callback forwards to ViewLifecycleManager so the registered voice views
        // follow the activity's state.
        super.onStart();
        LogManager.errorTagged(tag, "LifeCycle:GroupMessageActivity========onStart======");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before the pause dispatch so that screenshot stops capturing as soon as the
        // activity leaves the foreground.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(tag, "LifeCycle:GroupMessageActivity========onPause======");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(tag, "LifeCycle:GroupMessageActivity========onStop======");
        // Unregistering here, not in onPause, keeps bus events arriving while the activity is
        // paused but still visible.
        BusUtils.unregister(this);
    }

    @Override
    public void onClick(View v){
        // Dispatches on the clicked view's id. Ids not listed, and views without a registered
        // listener, fall through to default and do nothing.
        switch (v.getId()){
            case R.id.topBar_back_iv:
                this.finish();
                break;
            case R.id.topBar_rightText_tv:
            case R.id.group_message_no_group_btn:
                // Built with the application context but started from this activity, so the new
                // screen joins this task normally.
                Intent intent = new Intent(TMapApplication.getAppContext(),CreateGroupMessage.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the list request through LoginGuardSubscriber, which forwards to the ResultCallback
     * below. Only a success code replaces the groups field, stores the list and redraws it. Any
     * other code shows the mapped error message, and on fault or error the rows on screen stay as
     * they were.
     */
    private void loadGroups(int pageNumber,int pageSize){
        GroupChatApi.listSubscribedChats(pageNumber,pageSize,new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response,MyResult.class);
                Log.e("@@@@","join Talkie Group 请求成功!!!");
                // result.getCode() is compared with equals, so a response without a code throws
                // NullPointerException here.
                if (result.getCode().equals(AppConfig.successCode)){
                    // result.data is turned back into JSON text and parsed again, so that it
                    // arrives as a ChatResponseBean with its group list.
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                    groups = chatResponseBean.getChatGroups();
                    try {
                        // A failed save is caught and ignored, so the fresh list is still shown
                        // even when local storage fails.
                        ChatGroupDao.saveChatGroupsAll(groups);
                    }catch (Exception e){
                        e.toString();
                    }
                    showGroups(groups);
                } else {
                    // The code is parsed with Integer.valueOf, so a code that is not numeric
                    // throws NumberFormatException instead of showing a toast.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The list keeps its previous contents. The message text is appended to a fixed
                // prefix for both the toast and the log.
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        },TMapApplication.getAppContext()));
    }

    /**
     * Shows a loading dialog, fetches one group's detail by its server id, stores its members and
     * then opens the chat. Each of the three callback paths dismisses the loading dialog.
     */
    private void loadGroupDetail(String id,String groupId) {
        VoiceUtils.showLoading(this, "正在加载...");
        GroupChatApi.getChatDetail(id, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response,MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)){
                    // Parsed by the same round trip through JSON as in loadGroups. A null result
                    // or a missing chat group id stops here without opening a chat, but the
                    // loading dialog is still dismissed.
                    selectedGroup = JsonUtils.fromJson(JsonUtils.toJson(result.data),ChatGroup.class);
                    if (selectedGroup != null && selectedGroup.getChatGroupId() != null){
                        // Members are saved under both ids before openChat, so the chat screen can
                        // find them locally once it starts.
                        ChatGroupMemberDao.saveGroupMembersAll(selectedGroup.getGroupId(),selectedGroup.getChatGroupId(),selectedGroup.getMembers());
                        openChat(selectedGroup);
                    }
                    // Dismissed after openChat has only queued the new activity, so the dialog
                    // closes while this screen is still shown.
                    VoiceUtils.dismissLoading();
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int bizStatusCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(bizStatusCode));
            }
        },TMapApplication.getAppContext()));
    }

    /**
     * A null or empty list shows the empty-state layout. Any other list hides it. The adapter
     * receives the list in both cases, including null.
     */
    private void showGroups(List<ChatGroup> groups){
        if (groups == null || groups.size() == 0){
            noGroupLayout.setVisibility(View.VISIBLE);
            createGroupText.setVisibility(View.GONE);
        } else {
            noGroupLayout.setVisibility(View.GONE);
        }

        groupAdapter.setGroups(groups);
        ValidationUtils.setListViewHeight(groupMessageList);
    }

    /**
     * The chat group id travels as "userId" together with the group chat type, so ChatActivity
     * treats it as a group conversation. The whole ChatGroup rides along as "chatGroupDetail", and
     * "fromGroupList" marks where the chat was opened from.
     */
    private void openChat(ChatGroup chatGroup){
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId",chatGroup.getChatGroupId());
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("chatGroupDetail",chatGroup);
        intent.putExtra("fromGroupList",true);
        startActivity(intent);
    }

    /**
     * Looks up the stored copy of the clicked group by its chat group id. When
     * chatUtils.getChatGroup returns false for that copy, the detail is fetched from the server.
     * Otherwise the stored copy opens at once.
     */
    @Override
    public void onHeadClick(int position) {
        ChatGroup temp = ChatGroupDao.getChatGroupDao(groups.get(position).getChatGroupId());
        if ( !chatUtils.getChatGroup(temp)){
            loadGroupDetail(groups.get(position).getId(), groups.get(position).getChatGroupId());
        } else {
            openChat(temp);
        }
    }

    /**
     * Same flow as onHeadClick, but a position at or past the list's size returns early. With 3
     * groups, for example, position 3 does nothing.
     */
    @Override
    public void onOtherClick(int position) {
        if (groups != null && position >= groups.size()) {
            return;
        }
        ChatGroup temp = ChatGroupDao.getChatGroupDao(groups.get(position).getChatGroupId());
        if ( !chatUtils.getChatGroup(temp)){
            // Logs which path was taken, using 1 for a server fetch and 2 for the stored copy.
            Log.e(tag, "chatGroup=1="+temp);
            loadGroupDetail(groups.get(position).getId(), groups.get(position).getChatGroupId());
        } else {
            Log.e(tag, "chatGroup=2="+temp);
            openChat(temp);
        }
    }

    /**
     * Created during field setup on the main thread, so the no-argument constructor binds it to
     * the main looper. Only message 1, sent from the delayed runnable in onResume, has an effect.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handleDelayedVoiceState();
            }
        }
    };

    private void handleDelayedVoiceState() {
        // A non-empty sharePicPath takes precedence over shareVideoPath. screenshot stores the
        // saved file path in sharePicPath, so the resume that follows a screenshot opens the share
        // view. The aa010a key clears both fields, which stops this method from acting on the next
        // resume.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            // The state is published before voiceState changes, so listeners see it before the
            // share view appears.
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            // voiceState is set before the view refresh, so the share view and later
            // closeDialogEvent calls see the share state.
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // The video branch does not open a view. It stops any speech and posts the
            // enquire_tips event with its own code.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }

    /**
     * Each view is built with this activity as its context. createVoiceViews and
     * registerVoiceViews must cover the same twenty views, or the lifecycle dispatches would miss
     * one.
     */
    private void createVoiceViews() {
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
        sendMessageView = new VoiceAssistantSendMessageView(this);
        naviSetAddressView = new VoiceAssistantNaviSetAddressView(this);
    }


    private void registerVoiceViews() {
        // All twenty views are registered under this activity. dispatchCreate then runs once, so
        // each registered view gets its create call exactly once.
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
                sendMessageView,
                naviSetAddressView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * Assigned only in the rationale path of requestRecordAudioThenWake, where it holds the
     * RxPermissions instance while the request is pending.
     */
    private RxPermissions permissions;

    /**
     * Bus handler for "openCamera". The string decides which first argument VoiceUtils.openCamera
     * receives.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String orientation) {
        LogManager.errorTagged(tag, "GroupMessageActivity:openCamera==>" + orientation);
        showCameraDialog(orientation);
    }

    private void showCameraDialog(String orientation) {
        // Only the exact string "0" picks 0. Any other value, including "1" or an empty string,
        // picks 1, and a null value throws NullPointerException at equals.
        if (orientation.equals("0")){
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isWakeup) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // The switch reads GlobalState.voiceState and, in most cases, hides views with false,
        // then calls the one view matching the value with true as its last step. That step must
        // stay last so a later hide call cannot undo it. Some values share a case, for example
        // 8449 and 8465 both end with destinationSelectView, and 36865 ends with shareView. 20481
        // does nothing, 20737 and 20753 show no view, and any value not listed goes to
        // closeDialogs. A new value must be added here, in setVoicePageUpDown, and in the aa010b
        // and aa010e branches of homeOpenDialog.
        switch (GlobalState.voiceState) {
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                // Only the wake-on case shows the home view. Every other case ends with the home
                // view hidden.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                // The navigation and input views are switched with refreshPageState, while the
                // other views use refreshPage.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                // The contacts view is shown through refreshPageWitTTS with its second argument
                // false. The hide calls in the other cases pass false for both arguments.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // No view changes in this case, so whatever is on screen stays.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                sendMessageView.refreshPage(false);
                // This case hides every view it touches and shows none.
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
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
                sendMessageView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            // A literal state value with no named constant. Its final step shows the send-message
            // view through refreshPageWitTTS with both arguments true.
            case 61953:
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
                sendMessageView.refreshPageWitTTS(true, true);
                break;
            default:
                // Hides every voice view. GlobalState.voiceState is left as it was.
                closeDialogs("");
                break;
        }
    }

    /**
     * Bus handler that hides only the home view and leaves the others and the voice state
     * untouched.
     */
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        homeView.refreshHomePage(false);
    }

    /**
     * Resets the voice state, cancels the assistant with 150, stops speech, restarts wake-up
     * listening and then hides every view. It never changes GlobalState.voiceState, so callers
     * such as homeOpenDialog set it to the wake-off state themselves afterwards.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(150);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty voice views in one pass and touches no global state. Here the contacts view
     * is hidden with refreshPage, not refreshPageWitTTS as in closeDialogEvent.
     */
    public void closeDialogs(String msg) {
        LogManager.errorTagged(tag, "closeDialogs Home=========================");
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
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }

    /**
     * Same sequence as closeAllDialog, but with the reset variant resetVoiceBle and cancel code
     * 151, ending in closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(151);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty views in the same order as closeDialogs, without the log line.
     */
    public void closeDialogsBle(String msg) {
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
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        changeView.refreshPage(false);
        weChatView.refreshPage(false);
        sendMessageView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }

    /**
     * Bus handler that runs the same steps as closeAllDialog, including the wake-up restart, with
     * cancel code 152 and an extra log line.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String msg) {
        LogManager.errorTagged(tag, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(152);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Does nothing unless TMapApplication.isFrount is set and the float view is not recording.
     * While a voice session is active it closes everything. Otherwise it hides the views and then
     * wakes the assistant, asking for microphone permission first when it is missing.
     */
    private void requestRecordAudioThenWake() {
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
            // With permission already granted, the wake event is posted at once. When it is
            // denied, the system's rationale flag chooses between an RxPermissions request and
            // alertVoiceDialog.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    permissions = new RxPermissions(this);
                    // requestEach emits one Permission per requested name, so with a single name
                    // onNext runs once before onComplete.
                    permissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Permission permission) {
                                    handleResult(permission);
                                }

                                public void handleResult(Permission permission) {
                                    // Granted: records a usage point and posts the wake event.
                                    // Denied with rationale still allowed: only logs. Denied for
                                    // good: shows a toast and speaks a prompt with the id
                                    // "audio_permission".
                                    if (permission.granted) {
                                        LogUtils.i(permission.name + " is granted.");
                                        // 同意授权,直接拉起小言
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");// 埋点
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        LogUtils.i(permission.name + " is denied. More info should be provided.");
                                    } else {
                                        LogUtils.i(permission.name + " is denied.");
                                        ToastUtils.showShort(GroupMessageActivity.this.getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                    // Checks again once the request finishes, so a denial ends
                                    // with alertVoiceDialog, in addition to any toast or speech
                                    // from handleResult.
                                    if (ActivityCompat.checkSelfPermission(GroupMessageActivity.this,
                                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // 无需权限弹窗
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * 上下滑动处理
     */
    private void setVoicePageUpDown(boolean isUp) {
        // Maps the current list state to the view that scrolls. Both MAIN_CHANGE and CHANGE_LIST
        // go to changeView. TALK_LIST matches but does nothing, and any other state is ignored.
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            contactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            ptpListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
        } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
            destinationSelectView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
            msgListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
            musicListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
            shareListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
            shareView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
            changeView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
            changeView.setUpAndDown(isUp);
        }
    }

    /**
     * Dispatches a key code string to a voice action, checked against the current GlobalState
     * values. Several branches return early while menuPage is anything but -1, during a call, or
     * while the float view is recording. Unknown codes fall to default and are ignored.
     */
    public void homeOpenDialog(String order) {
        LogUtils.i("XYZ -> homeOpenDialog ->" + order);
        switch (order) {
            case "aa010c":
            case "cc010a":
                // Any menuPage other than -1 makes this key a no-op, as does an active
                // float-view recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                // Without microphone permission the key only asks for it through
                // getRecordAudioPermission, and the voice state is not changed.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        // Reached only in the wake-off state, so requestRecordAudioThenWake takes
                        // its wake path unless its own foreground or recording checks stop it.
                        requestRecordAudioThenWake();
                    } else {
                        // Both branches of this test run the same three steps, so every active
                        // state ends the session the same way.
                        if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                                || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                                || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                                || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                                || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                                || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                                || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                                || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                                || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                                || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                            closeAllDialog();
                            // Set after closeAllDialog, which does not reset the state itself, so
                            // the next key press sees the wake-off state.
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                            break;
                        } else {
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        }
                    }
                }
                break;
            case "aa010a":
                // These two music events are posted for every press, even when no voice session is
                // active.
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
            // In a list state, or the share or change states, the key scrolls the matching view
            // with false. In other states it opens the camera through VoiceUtils.openCamera with
            // arguments 0, 0, 1.
            case "aa010b":
                if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
                    contactsListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    ptpListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                    destinationSelectView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    msgListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    musicListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                    shareListView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    shareView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                    changeView.setUpAndDown(false);
                } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                    changeView.setUpAndDown(false);
                } else {
                    // Outside a list state the key opens the camera. It is ignored while
                    // menuPage is anything other than -1 or while isCallActive is set.
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive){
                        return;
                    }
                    LogUtils.i("XYZ -> homeOpenDialog  4444 ->$order");
                    VoiceUtils.openCamera(this, 0, 0, 1);
                    EventReporter.reportEvent("YKQ_PaiZhao");
                }
                break;
            // The mirror of the aa010b key: in list states it scrolls with true. In other states,
            // after the guards, it starts the PTP flow, but only from the wake-off or wake-on
            // state and only when neither a point call nor a phone call is active.
            case "aa010e":
                if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
                    contactsListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
                    ptpListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST) {
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                    destinationSelectView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    msgListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                    musicListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                    shareListView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                    shareView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE) {
                    changeView.setUpAndDown(true);
                } else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                    changeView.setUpAndDown(true);
                } else {
                    if (GlobalState.menuPage != -1) {
                        return;
                    }
                    if (GlobalState.isCallActive){
                        return;
                    }
                    if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                        return;
                    }
                    LogUtils.i("XYZ -> homeOpenDialog  6666 ->$order");
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                            || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                        if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive){
                            // The state is published before closeAllDialog and the "openPTP" post,
                            // so listeners learn of it before the PTP view opens.
                            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                            LogUtils.i("XYZ -> homeOpenDialog  6666 ->====================");
                            closeAllDialog();
                            BusUtils.post("openPTP", "");
                            EventReporter.reportEvent("YKQ_BoYuYin");
                        }
                    }
                }
                break;
            // Same guards and call checks as the PTP branch of aa010e, but it ends by posting
            // "openTel" with true.
            case "aa030e":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (GlobalState.isCallActive){
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                LogUtils.i("XYZ -> homeOpenDialog  5555 ->$order");
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF
                        || GlobalState.voiceState == VOICE_STATE_WAKE_ON) {
                    if (!TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive){
                        BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                        closeAllDialog();
                        BusUtils.post("openTel", true);
                        EventReporter.reportEvent("YKQ_BoDian");
                    }
                }
                break;
            // Unlike aa010b, this key skips the isCallActive check. It opens the camera with 1 as
            // the first argument rather than 0.
            case "aa030b":
                if (GlobalState.menuPage != -1) {
                    return;
                }
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                VoiceUtils.openCamera(this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system screen that grants this app permission to draw over other apps. The screen
     * is addressed through a package: URI built from getPackageName().
     */
    @Override
    public void call114Float() {
        LogManager.errorTagged(tag, "call114Float------------");
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void recordingContent(String content) {
    }

    /**
     * Captures only while resumed and keeps the bitmap in GlobalState.screenshotBitmap. It saves
     * the image, broadcasts a media scan for the file and stores the path in sharePicPath. Every
     * exception is caught and ignored, so a failure leaves the screen unchanged.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity","截图POI");
        String fileStr;
        try {
            if (resumed){
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(GroupMessageActivity.this);
                try {
                    // A null capture skips saving, and the speech stop and tips post after the
                    // inner try are skipped too.
                    if (GlobalState.screenshotBitmap != null) {
                        // 保存图片,并刷新物理相册,不然系统相册看不见
                        try {
                            // If saving throws, sharePicPath keeps its old value. The speech stop
                            // and the enquire_tips post below still run, because they sit outside
                            // this inner try.
                            fileStr = MediaUtils2.saveBitmap("examplemap",GlobalState.screenshotBitmap);
                            Uri uri = Uri.fromFile(new File(fileStr));
                            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            i.setData(uri);
                            sendBroadcast(i);
                            Log.e(tag, "截图保存地址 fileStr==" + fileStr);
                            // The file path is kept in sharePicPath, and the delayed resume handler
                            // reads that field to open the share view.
                            GlobalState.sharePicPath = "" + fileStr;
                        } catch (Exception e) {
                        }
                        // Stops any speech before posting enquire_tips with code 37, so the new
                        // prompt is not spoken over an old one.
                        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                        BusUtils.post("enquire_tips", 37);
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {

        }
    }
}

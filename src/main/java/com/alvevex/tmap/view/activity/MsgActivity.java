/*
 * Runs the messages screen, which has a chat tab listing the chat client's local conversations and
 * a contacts tab listing friends sorted by pinyin. It also hosts the voice assistant's overlay
 * pages and handles steering-wheel key commands. Lifecycle callbacks and bus events lead to
 * initData, which loads conversations, filters and orders them through removeInvalidConversations
 * and buildConversationList, and refills the messageItems list that the row adapter draws. Three
 * presenters created in onCreate report back through the view interfaces; their callbacks either
 * store data and reload the list or open another screen. Refresh requests are funnelled through
 * refreshHandler, so a burst of them collapses into one queued reload. GlobalState.voiceState,
 * shared with the rest of the app, decides which voice assistant page closeDialogEvent shows.
 */
package com.alvevex.tmap.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xujiaji.happybubble.BubbleDialog;
import com.xujiaji.happybubble.BubbleLayout;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatSetDistrubDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDbBean;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IChatGroupPresenter;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.IFriendPresenter;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.Music.MusicManager.MusicPlayerManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.bean.YTMessage;
import com.alvevex.tmap.broadCasts.NetStateChangeReceiver;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.netutils.NetStateListener;
import com.alvevex.tmap.netutils.NetworkType;
import com.alvevex.tmap.netutils.NetworkUtils2;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.ChatSetTopComparator;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UnitUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.IM.ScanTwoDimenResultActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddNewTravelerActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddTravelerActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.FellowTravelerFragment;
import com.alvevex.tmap.view.activity.fellowTraveler.SearchActivity;
import com.alvevex.tmap.view.activity.groupMessage.AddGroupDetailActivity;
import com.alvevex.tmap.view.activity.groupMessage.CreateGroupMessage;
import com.alvevex.tmap.view.activity.groupMessage.GroupMessageActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.activity.wechat.db.WechatDbHelper;
import com.alvevex.tmap.view.adapter.FellowMsgAdapter;
import com.alvevex.tmap.view.adapter.FellowTravelerAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.TipDialog3;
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
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantRecommendAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantSendMessageView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * Presenter results arrive through the IChatGroupView, IFriendView and ITeamView methods below,
 * network changes through the NetStateListener pair, and row gestures through the MsgClickListener
 * methods. A large share of the interface methods have empty bodies, so only the callbacks that
 * contain code change this screen.
 */
public class MsgActivity extends BaseActivity implements View.OnClickListener, IChatGroupView, IFriendView, ITeamView,
        NetStateListener, FellowMsgAdapter.MsgClickListener {
    private String logTag = MsgActivity.class.getName().toString();
    private ImageView img_msg_more;
    private ImageView img_msg_friend;
    private ImageView iv_contract_line;
    private ImageView iv_chat_line;
    private TextView tv_traveler_invite_count;
    private LinearLayout ll_chat;
    private LinearLayout ll_contract_tab;
    private LinearLayout ll_chat_tab;
    private RecyclerView rcv_msg;
    private TextView tv_msg_public;
    private TextView tv_msg_search;
    private RelativeLayout back;
    private BubbleDialog mBubbleDialogChat;
    private BubbleDialog mBubbleDialogContract;
    private FellowMsgAdapter mAdapterMessage;
    private PopupWindow popWindowAdd;
    private RelativeLayout rel_fellow_traveler_net_state;
    private RelativeLayout netStateRel;
    private View view_top_contracter;
    private View view_top_chat;
    /**
     * Backing list for the chat tab, handed to mAdapterMessage in initViews. It is only cleared
     * and refilled in place by initData and never reassigned, so the adapter and this field keep
     * pointing at the same list.
     */
    private ArrayList<YTMessage> messageItems = new ArrayList<YTMessage>();
    private LinearLayout ll_my_teamgroup;
    TipDialog3 dissolveTeamDialog;
    private TextView tv_add_popup_group_text;
    /**
     * Conversation id of a group the user tapped while its local record had no group id. It is
     * non-empty only between onMsgClicked, which stores it and requests the group history, and
     * getChatGroupHistoryDataForQueryState, which consumes it and resets it to the empty string.
     */
    private String pendingGroupId = "";
    private IFriendPresenter friendPresenter;
    private IChatGroupPresenter chatGroupPresenter;
    private ImageView titleIcon;
    private ImageView titleIconRight;
    /**
     * Last team returned by getHaveTeamInfoSuccess; getHaveTeamInfoFail sets it back to null.
     * initAddPopWindow and the team-group row read it together with
     * TalkieLocationManager.teamGroup to decide whether the user already has a team.
     */
    private TeamGroup myTeamGroup;
    /**
     * Team that the popup's team row and the team-group row open. Only initAddPopWindow sets it:
     * it clears the field, then takes myTeamGroup and falls back to
     * TalkieLocationManager.teamGroup. The value therefore reflects the state at the moment the
     * popup was last built.
     */
    private TeamGroup mTeamGroup;
    /**
     * Request code attached to the scanner that PopMenuClickListener starts, and the value
     * onActivityResult compares against.
     */
    private int requestCode = 111;
    private FrameLayout fellow_traveler_new_traveler_fl;
    private RelativeLayout fellow_traveler_new_have_traveler_rel;
    private FrameLayout group_info_member_index_fl;
    private FlexibleListView fellow_traveler_listview;
    private SideBar fellow_traveler_sidebar;
    private View listFooterView;
    private TextView fellowTravelerNumberText;
    private RelativeLayout fellow_traveler_new_no_traveler_rel;
    private ImageView fellow_traveler_new_no_traveler_iv;
    private TextView fellow_traveler_new_no_traveler_tv;
    private Button fellow_traveler_new_add_traveler_btn;
    /**
     * The only message code refreshHandler reacts to; every refresh request sends it.
     */
    private static final int refreshWhat = 2;
    /**
     * Paging state for the friend list. getFriendsDataForQueryState sets totalPages from the
     * server's total count, and the pull listeners in initFriendsList move currentPage between 1
     * and totalPages. With pageSize 1000, a total of 2500 gives 2500 / 1000 + 1 = 3 pages.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private int pageSize = 1000;
    private ImageView fellow_traveler_new_notify_iv;
    private TextView fellow_traveler_new_notify_tip_tv;
    private TextView fellow_traveler_new_notify_title_tv;
    private RelativeLayout fellow_traveler_new_notify_rel;
    private RelativeLayout fellow_traveler_group_message;
    private ImageView fellow_traveler_group_message_iv;
    private TextView fellow_traveler_group_message_title_tv;
    private TextView fellow_traveler_group_message_tip_tv;
    private PinyinHelper pinyinUtils;
    private SortKeyComparator pinyinComparator;
    /**
     * Declared static, so the last friend list a response delivered is shared by every instance of
     * this activity. initFriendsList builds the first contact list from it before any new response
     * arrives.
     */
    private static List<Friend> allFriends = new ArrayList<>();
    /**
     * Sorted contact entries, in the same order the adapter shows them. The phone-call listener
     * and onFriendItemClick index into this list, so it must be replaced together with the
     * adapter's contents, as showFriends does.
     */
    private List<SortModel> sourceContactItems;
    private FellowTravelerAdapter fellowTravelerAdapter;
    private FellowTravelerFragment.TravelerCallback travelerInviteCallback;
    private int mSelectIndex;
    private int mCurrectLocation;
    /**
     * Call payloads that getFriendsInfoDataForQueryState builds from the friend's record and the
     * current user's record before passing both to VoiceUtils.startVoiceCall.
     */
    private String friendInfoJson;
    private String userInfoJson;
    /**
     * Created only in checkRecordPermissionAndWake, on the path where the record permission is
     * requested again with a rationale.
     */
    private RxPermissions mRxPermissions;
    /**
     * The twenty voice assistant pages are created together in createVoiceAssistantViews and
     * registered with ViewLifecycleManager. closeDialogEvent and the closeDialogs methods then
     * show or hide them according to GlobalState.voiceState.
     */
    private VoiceAssistantHomeView voiceAssistantHomeView;
    private VoiceAssistantInputView voiceAssistantInputView;
    private VoiceAssistantInputDestinationView voiceAssistantInputDDView;
    private VoiceAssistantDestinationSelectView voiceAssistantDestinationSelectView;
    private VoiceAssistantContactsListView voiceAssistantContactsListView;
    private VoiceAssistantContactsView voiceAssistantContactsView;

    private VoiceAssistantMusicListView voiceAssistantMusicListView;
    private VoiceAssistantPTPListView voiceAssistantPTPListView;
    private VoiceAssistantPtpView voiceAssistantPtpView;
    private VoiceAssistantMsgView voiceAssistantMsgView;
    private VoiceAssistantMsgListView voiceAssistantMsgListView;
    private VoiceAssistantHelpView voiceAssistantHelpView;
    private VoiceAssistantShareView voiceAssistantShareView;
    private VoiceAssistantShareListView voiceAssistantShareListView;

    private VoiceAssistantGroupView voiceAssistantGroupView;
    private VoiceAssistantGroupListView voiceAssistantGroupListView;
    private VoiceAssistantChangeView voiceAssistantChangeView;
    private VoiceAssistantWeChatView voiceAssistantWeChatView;
    private VoiceAssistantRecommendAddressView voiceAssistantRecommendAddressView;
    private VoiceAssistantSendMessageView voiceAssistantSendMessageView;
    /**
     * Reports to the ITeamView methods here. initData asks it for the current team on every reload
     * while the user is logged in.
     */
    protected TeamPresenter teamPresenter;
    /**
     * True between onResume and onPause. screenshot captures nothing while it is false.
     */
    private boolean resumed = false;

    /**
     * Created during construction on the main thread, so the handler uses the main looper and
     * initData always runs on the UI thread. Every sender checks hasMessages(refreshWhat) first,
     * so at most one reload is queued at a time. For example, three bus events that arrive before
     * the queue drains still produce a single initData call.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshWhat) {
                LogManager.errorTagged(logTag, "FellowMessageFragment:handlerMessage---QMP------->");
                initData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_msg);
        super.onCreate(savedInstanceState);
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onCreate======");
        // Registers this activity for onNetConnected and onNetDisconnected, which toggle the
        // offline banner.
        NetStateChangeReceiver.addObserver((NetStateListener) this);
        friendPresenter = new FriendPresenter(this, this);
        chatGroupPresenter = new ChatGroupPresenter(this, this);
        teamPresenter = new TeamPresenter(this);
        // A logged-out user gets neither initial fetch. Their responses land in
        // getFriendsDataForQueryState and getChatGroupHistoryDataForQueryState, both of which
        // store the data and reload the conversation list.
        if (UserPrefs.isLogin()) {
            friendPresenter.getFriendsDataForQuery(1, 1000);
            chatGroupPresenter.getChatGroupHistoryDataForQuery(1, 1000);
        }
        // initListener binds the tv_msg_search found in the activity layout. initHeaderAndFooter
        // later reassigns that field to the list header's search view, and initFriendsListener
        // wires that second view.
        initViews();
        initListener();
        createVoiceAssistantViews();
        bindVoiceAssistantViewLifecycle();
        initHeaderAndFooter();
        // initFriendsList creates fellowTravelerAdapter and initFriendsListener attaches a
        // listener to it, so swapping these two calls would throw a NullPointerException. Both
        // calls also need the list and header views that initHeaderAndFooter looks up.
        initFriendsList();
        initFriendsListener();
        // When opened with openType 1, a spoken hint plays at most three times across launches.
        // The counter under broadcast_AIJL goes from 0 to 1, 2 and 3 on the first three launches;
        // from 3 onwards nothing is played.
        if (getIntent() != null && getIntent().getIntExtra("openType", 0) == 1) {
            int accessCount = PreferenceStore.getInt("broadcast_AIJL", 0);
            if (accessCount < 3) {
                PreferenceStore.putInt("broadcast_AIJL", accessCount + 1);
                TtsManager.getInstance(TMapApplication.getAppContext())
                        .playWithId("主人，您可以唤醒小言说：发消息给老王", "发消息", true);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onStart======");
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onResume======");
        // Bus handlers such as reflashMsg and closeDialogEvent receive events from here until
        // onStop unregisters them.
        BusUtils.register(this);
        // The offline banner is set from the network state at resume time; onNetConnected and
        // onNetDisconnected update it afterwards.
        initData();
        resumed = true;
        if (NetworkUtils2.isNetworkAvailable()) {
            rel_fellow_traveler_net_state.setVisibility(View.GONE);
        } else {
            rel_fellow_traveler_net_state.setVisibility(View.VISIBLE);
        }
        // Refreshes the invite badge in the list header and requests the current friend page on
        // every resume. getFriendsDataForQueryState then uses tab visibility to decide whether the
        // result refreshes the chat list or the contact list.
        setNewFellowerState();
        friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
        // Switches to the contacts tab when the global page and command indices ask for it, then
        // resets lastCommandIndex to -1 so the switch happens only once.
        if (GlobalState.mainPageIndex == 2 && GlobalState.lastCommandIndex == 1) {
            showContractTab();
            GlobalState.lastCommandIndex = -1;
        }
        // Wake-up listening restarts on every resume unless the user turned it off, which
        // closeWakeUp records in GlobalState.isWakeUpClosed.
        if (!GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
        ViewLifecycleManager.getInstance().dispatchResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onRestart======");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onPause======");
        // Clears resumed so screenshot stops capturing, and silences the voice assistant: speech
        // stops, wake-up logging stops and the current assistant session is cancelled.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(136);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onStop======");
        BusUtils.unregister(this);
        // The voice assistant pages registered in bindVoiceAssistantViewLifecycle receive the stop
        // dispatch together with the activity.
        ViewLifecycleManager.getInstance().dispatchStop(this);
        BusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.errorTagged(logTag, "LifeCycle:MsgActivity========onDestroy======");
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        // The destroy dispatch goes out before the pages are unregistered, so they still receive
        // it. The registration is removed under this class's simple name.
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }

    private void initViews() {
        rcv_msg = (RecyclerView) findViewById(R.id.rcv_msg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_msg.setNestedScrollingEnabled(false);
        rcv_msg.setHasFixedSize(true);
        rcv_msg.setFocusable(false);
        rcv_msg.setLayoutManager(layoutManager);
        // Passes messageItems itself and this activity as the MsgClickListener, so row taps, long
        // presses and the row buttons arrive at onMsgClicked and the related methods below.
        mAdapterMessage = new FellowMsgAdapter(-1, this, messageItems, this);
        rcv_msg.setAdapter(mAdapterMessage);
        tv_msg_public = (TextView) findViewById(R.id.tv_msg_public);
        img_msg_more = (ImageView) findViewById(R.id.img_msg_more);
        img_msg_friend = (ImageView) findViewById(R.id.img_msg_friend);
        iv_chat_line = (ImageView) findViewById(R.id.iv_chat_line);
        iv_contract_line = (ImageView) findViewById(R.id.iv_contract_line);
        tv_traveler_invite_count = findViewById(R.id.tv_traveler_invite_count);
        ll_contract_tab = findViewById(R.id.ll_contract_tab);
        ll_chat_tab = findViewById(R.id.ll_chat_tab);
        ll_chat = findViewById(R.id.ll_chat);
        tv_msg_search = findViewById(R.id.tv_msg_search);
        rel_fellow_traveler_net_state = findViewById(R.id.fellow_traveler_net_state_rel);
        view_top_chat = findViewById(R.id.view_top_chat);
        view_top_contracter = findViewById(R.id.view_top_contracter);
        ll_my_teamgroup = (LinearLayout) findViewById(R.id.ll_my_teamgroup);
        back = this.findViewById(R.id.rlAppbar_back);
        // Both bubble dialogs are built once here. The add popup is also built here and rebuilt on
        // every tap of the more button so its team label stays current.
        initChatBubble();
        initContractBubble();
        initAddPopWindow();
    }

    /**
     * Rebuilds the chat tab from scratch. It asks the team presenter for team info, clears
     * messageItems and, when logged in, loads the client's conversations and orders them through
     * buildConversationList. It then updates the unread dot on the chat tab and the invite badge
     * on the contacts tab. It runs on resume, on each refreshHandler message and after the friend
     * and group-history responses. For a logged-out user the list ends up empty.
     */
    public void initData() {
        if (teamPresenter != null && UserPrefs.isLogin()) {
            teamPresenter.getHaveTeamInfo();
        }
        messageItems.clear();
        if (UserPrefs.isLogin()) {
            // The conversation with id admin is deleted, together with its messages, before each
            // load, so it never appears in the list.
            EMClient.getInstance().chatManager().deleteConversation("admin", true);
            // buildConversationList filters this list in place through removeInvalidConversations
            // before copying the kept entries into YTMessage rows.
            List<EMConversation> conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
            LogManager.errorTagged(logTag, "initData=====11111======" + conversations.size());
            List<YTMessage> messageList = buildConversationList(conversations);
            LogManager.errorTagged(logTag, "initData=====22222======" + messageList.size());
            messageItems.addAll(messageList);
        }
        LogManager.errorTagged(logTag, "initData======33333=====" + mAdapterMessage.getMsgList().size());
        if (messageItems != null) {
            if (messageItems.size() > 0) {
                // Sums unread counts across listed conversations. For example, 2, 0 and 5 unread
                // give 7. The chat-tab dot is shown only while the contacts tab's underline is
                // visible. This method only ever shows the dot; tapping the chat tab hides it.
                int count = 0;
                for (int i = 0; i < messageItems.size(); i++) {
                    if (messageItems.get(i).getmEMConversation() != null && messageItems.get(i).getmEMConversation().getUnreadMsgCount() > 0) {
                        count = count + messageItems.get(i).getmEMConversation().getUnreadMsgCount();
                    }
                }
                // unread chats while the contacts tab is shown
                if (count > 0) {
                    if ((iv_contract_line.getVisibility() == View.VISIBLE))
                        view_top_chat.setVisibility(View.VISIBLE);
                }
            }
        }
        mAdapterMessage.notifyDataSetChanged();
        // The badge's visibility depends on UserPrefs.getFellowerInvitesNumber, but the number
        // shown comes from TalkieLocationManager.getCachedCount. A cached count of 7 shows "7",
        // and 100 or more shows "...". The contacts dot appears only while the chat tab is the
        // visible one.
        if (UserPrefs.getFellowerInvitesNumber() > 0) {
            tv_traveler_invite_count.setVisibility(View.VISIBLE);
            Log.e(logTag, "----------rtn---------getFellowerInvitesNumber() ====" + TalkieLocationManager.getCachedCount());
            if (TalkieLocationManager.getCachedCount() >= 100) {
                tv_traveler_invite_count.setText("...");
            } else {
                tv_traveler_invite_count.setText("" + TalkieLocationManager.getCachedCount());
            }
            if (iv_chat_line.getVisibility() == View.VISIBLE) {
                view_top_contracter.setVisibility(View.VISIBLE);
            }
        } else {
            tv_traveler_invite_count.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the bottom dialog that steers a user without a nickname to UserInfoActivity. Every
     * action guarded by the nickname check calls it in place of the action. Cancel only dismisses,
     * and touching outside does not close it.
     */
    public void showModifyNicknameDialog(Activity mActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialog);
        LayoutInflater inflater = LayoutInflater.from(mActivity.getBaseContext());
        final View dialogView = inflater.inflate(R.layout.dialog_complete_perinfo, null, false);
        builder.setView(dialogView);
        TextView tv_dialog_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        TextView tv_dialog_confirm = dialogView.findViewById(R.id.tv_dialog_confirm);
        TextView tv_dialog_title = dialogView.findViewById(R.id.tv_dialog_title);
        TextView et_modify_nickname = dialogView.findViewById(R.id.et_modify_nickname);
        // Size and gravity are applied after show(), once the dialog's window exists: 343 by 210
        // dp, converted to pixels by UnitUtils.
        AlertDialog dialog = builder.show();
        dialog.getWindow().setLayout(UnitUtils.dipToPx(mActivity, 343.0F), UnitUtils.dipToPx(mActivity, 210.0F));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        // Because gravity is BOTTOM, params.y counts up from the bottom edge, so the dialog sits
        // 20 px above it.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        dialog.getWindow().getWindowManager().getDefaultDisplay();
        params.y = 20;
        dialog.getWindow().setAttributes(params);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // opens the user info page to complete the profile
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Turns chat-client conversations into list rows, with pinned conversations first and then the
     * rest. A conversation is kept only if it survives removeInvalidConversations, is not the
     * current team's chat, has at least one message, and resolves to a usable local record. For a
     * group chat that means a group id that is neither empty nor the text "null"; for a single
     * chat it means a friend with a tmapId. Conversations of any other type are never shown. Kept
     * rows get type 0 and a setTop flag taken from ChatSetTopDao.
     */
    private List<YTMessage> buildConversationList(List<EMConversation> conversations) {
        List<YTMessage> messageList = new ArrayList<YTMessage>();
        List<YTMessage> SetTopMessageList = new ArrayList<YTMessage>();
        List<YTMessage> messageListAll = new ArrayList<YTMessage>();
        // Removes entries from the caller's list itself, not from a copy.
        removeInvalidConversations(conversations);
        LogManager.errorTagged(logTag, "initAdapterData==========conversations=" + conversations.size());
        if (conversations != null && conversations.size() != 0) {
            for (int i = 0; i < conversations.size(); i++) {
                EMConversation conversation = conversations.get(i);
                LogManager.errorTagged(logTag, "initAdapterData==========conversation,第" + i + "个,详细信息=" + conversation);
                // the current team's chat is not listed here
                if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getChatGroupId().equalsIgnoreCase(conversation.conversationId())) {
                    continue;
                }
                // Conversations without any messages are never listed, even when they are pinned.
                if (conversation.getAllMsgCount() > 0) {
                    YTMessage message = new YTMessage();
                    message.setType(0);
                    message.setmEMConversation(conversation);
                    boolean isShowChat = false;
                    String conversationId = conversation.conversationId();
                    if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                        LogManager.errorTagged(logTag, "initAdapterData==========GroupChat=");
                        ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(conversation.conversationId());
                        LogManager.errorTagged(logTag, "initAdapterData==========GroupChat 111 =" + chatGroup);
                        // The literal text "null" counts as a missing group id, just like an empty
                        // one.
                        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equalsIgnoreCase(chatGroup.getGroupId())) {
                            isShowChat = true;
                        }
                    } else if (conversation.getType() == EMConversation.EMConversationType.Chat) {
                        LogManager.errorTagged(logTag, "initAdapterData==========Chat=");
                        Friend friend = FriendDao.getFriendDao(conversation.conversationId());
                        if (friend != null && !TextUtils.isEmpty(friend.getTmapId())) {
                            isShowChat = true;
                        }
                    }
                    LogManager.errorTagged(logTag, "initAdapterData==========isShowChat=" + isShowChat);
                    if (isShowChat) {
                        // The pin flag comes from the same ChatSetTopDao table that supplies the
                        // pin order below.
                        boolean isSetTop = ChatSetTopDao.queryIsSetChatSetTop(conversationId);
                        if (isSetTop) {
                            message.setSetTop(true);
                            SetTopMessageList.add(message);
                        } else {
                            message.setSetTop(false);
                            messageList.add(message);
                        }
                    }
                }
            }
        }
        LogManager.errorTagged(logTag, "initAdapterData==========SetTopMessageList=" + SetTopMessageList.size());
        LogManager.errorTagged(logTag, "initAdapterData==========YTMessageList=" + messageList.size());

        // pinned conversations come first, in the stored pin order
        List<ChatSetTopDbBean> chatSetTopDbBeanList = ChatSetTopDao.getAllChatSetTop();
        // Each stored pin, in comparator order, adds the first pinned row whose conversation id
        // matches it ignoring case; pins without a listed conversation add nothing. For example,
        // with pins sorted C then A, pinned rows A and C, and unpinned rows B and D, the result is
        // C, A, B, D.
        Collections.sort(chatSetTopDbBeanList, new ChatSetTopComparator());
        if (chatSetTopDbBeanList != null) {
            for (ChatSetTopDbBean chatSetTopDbBean : chatSetTopDbBeanList) {
                for (int j = 0; j < SetTopMessageList.size(); j++) {
                    if (SetTopMessageList.get(j).getType() == 0 && chatSetTopDbBean.getUserId().equalsIgnoreCase(SetTopMessageList.get(j).getmEMConversation().conversationId())) {
                        messageListAll.add(SetTopMessageList.get(j));
                        break;
                    }
                }
            }
        }
        // Unpinned rows keep the order loadConversationList returned.
        messageListAll.addAll(messageList);
        return messageListAll;
    }

    // drops conversations that should not be listed
    private synchronized void removeInvalidConversations(List<EMConversation> conversations) {
        if (conversations != null) {
            Iterator<EMConversation> iterator = conversations.iterator();
            EMConversation conversation;
            while (iterator.hasNext()) {
                conversation = iterator.next();
                EMMessage message = conversation.getLastMessage();
                conversation.getLastMessage().getFrom();
                // The first branch applies only to group chats whose last message carries
                // Admin_Create_Group as true. Those are dropped unless the same message also has
                // Is_Create set to true.
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat && message.getBooleanAttribute("Admin_Create_Group", false)) {
                    if (!(message.getBooleanAttribute("Is_Create", false))) {
                        iterator.remove();
                        BusUtils.post("message_read");
                    }
                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    iterator.remove();
                    BusUtils.post("message_read");
                } else {
                    String messageBodyStr = message.getBody().toString();
                    if (messageBodyStr.contains("系统管理员 Invite_you_to_join_a_group_chat")) {
                        // The invitation message itself is deleted from the conversation, and the
                        // group it was addressed to is marked in ChatGroupDao with
                        // setRemovedFromChatGroup(..., false) before the conversation is dropped.
                        conversation.removeMessage(message.getMsgId());
                        ChatGroupDao.setRemovedFromChatGroup(message.getTo(), false);
                        iterator.remove();
                        BusUtils.post("message_read");
                    }
                }
            }
        }
    }

    private void initListener() {
        // Each throttled click stream lets through the first tap and then ignores taps for one
        // second. Taps at 0.0 s, 0.4 s and 1.2 s open the screen twice, on the first and the third
        // tap.
        RxView.clicks(tv_msg_public).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object value) {
                // This nickname gate recurs throughout the class. Unless
                // GlobalState.isNicknameChanged is set, a user whose stored nickname is empty gets
                // the profile dialog instead of the action.
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                } else {
                    Intent chatMeIntent = new Intent(MsgActivity.this, ChatMeActivity.class);
                    startActivity(chatMeIntent);
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });

        RxView.clicks(img_msg_more).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object value) {
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                } else {
                    EventReporter.reportEvent("Traveller_AddButton");
                    // The popup is rebuilt before each showing so its team label and mTeamGroup
                    // match the latest team info. It drops down from the icon with a vertical
                    // offset of -26 px.
                    initAddPopWindow();
                    popWindowAdd.showAsDropDown(img_msg_more, 0, -26);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
        RxView.clicks(img_msg_friend).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object value) {
                // This entry has no nickname check, unlike the other buttons.
                EventReporter.reportEvent("HP_DuiJiang_HaoYou");
                Intent friendIntent = new Intent(MsgActivity.this, FriendActivity.class);
                startActivity(friendIntent);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
        RxView.clicks(rel_fellow_traveler_net_state).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object value) {
                // This throttled listener is later replaced: initHeaderAndFooter looks up the same
                // banner by its id and sets this activity as its click listener, so banner taps
                // end up in onClick.
                VoiceUtils.openNetworkSettings(MsgActivity.this);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
        // Subscribes to the search view from the activity layout, before initHeaderView points the
        // field at the header's search view.
        RxView.clicks(tv_msg_search).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object value) {
                EventReporter.reportEvent("HP_DuiJiang_SouShuoLianXiRen");
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                } else {
                    Intent intent = new Intent(MsgActivity.this, SearchActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
        RxView.clicks(ll_my_teamgroup).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object object) {
                EventReporter.reportEvent("HP_DuiJiang_ChaungJianZuDui");
                EventReporter.reportEvent("NM_FT");
                // The && binds tighter than ||, so the check reads (myTeamGroup with a chat group
                // id) or (any global team). It is the same test initAddPopWindow uses to set the
                // "my team" label.
                if (myTeamGroup != null && myTeamGroup.getChatGroupId() != null || TalkieLocationManager.teamGroup != null) {
                    Intent intent = new Intent(MsgActivity.this, LocGroupActivity.class);
                    TalkieLocationManager.locGroupEntryType = 0;
                    // Nothing opens while mTeamGroup is null; only initAddPopWindow fills it, from
                    // the team known at that moment.
                    if (mTeamGroup != null) {
                        intent.putExtra("teamId", mTeamGroup.getTeamId());
                        intent.putExtra("chatId", mTeamGroup.getChatGroupId());
                        startActivity(intent);
                    }
                } else {
                    // Without a known team, openTeamEntry decides whether a new team can be
                    // created.
                    openTeamEntry();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });

        // The two tabs and the back button are handled by onClick.
        ll_contract_tab.setOnClickListener(this);
        ll_chat_tab.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Builds the bubble shown on a long press of an unpinned row, with a delete action and a pin
     * action. Both actions act on the adapter's selected position, which onMsgLongClicked sets
     * before showing the bubble. Dismissing the bubble resets the selection to -1 and redraws the
     * list to clear the highlight.
     */
    private void initChatBubble() {
        View viewChat = this.getLayoutInflater().inflate(R.layout.dialog_simple, null);
        TextView tvDelete = viewChat.findViewById(com.kd.charge.R.id.tv_title);
        TextView tvintel = viewChat.findViewById(R.id.set_top_tv);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged(logTag, "===============到这了吗===========clickPosition=");
                // The position is read before dismiss(), while the selection still points at the
                // long-pressed row.
                int clickPosition = mAdapterMessage.getSelectedPosition();
                TMapApplication.getEMCoreHelperInstance().deleteConversation(mAdapterMessage.getMsgList().get(clickPosition).getmEMConversation(), true);
                mBubbleDialogChat.dismiss();
                reflashMsg(null);
            }
        });
        tvintel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBubbleDialogChat.dismiss();
                // After dismiss(), the selected position still names the long-pressed row: Android
                // delivers the dismiss listener that resets it to -1 through the dialog's handler,
                // after this click returns. The pin is saved through the presenter, and reflashMsg
                // queues a reload that moves the row into the pinned block.
                friendPresenter.saveChatSetTop(mAdapterMessage.getMsgList().get(mAdapterMessage.getSelectedPosition()).getmEMConversation().conversationId());
                reflashMsg(null);
            }
        });
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(this.getResources().getColor(R.color.transparent));
        bubbleLayout.setShadowColor(this.getResources().getColor(R.color.transparent));
        bubbleLayout.setLook(BubbleLayout.Look.TOP);
        mBubbleDialogChat = new BubbleDialog(this)
                .addContentView(viewChat)
                .setTransParentBackground()
                .setBubbleLayout(bubbleLayout)
                .setRelativeOffset(-50)
                .setThroughEvent(false, true);
        // Clears the row highlight however the bubble closes.
        mBubbleDialogChat.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdapterMessage.setSelectedPosition(-1);
                mAdapterMessage.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the bubble for pinned rows. Its delete action removes the pin as well as the
     * conversation; its other action only removes the pin. It shares the adapter selection rules
     * of initChatBubble.
     */
    private void initContractBubble() {
        View viewContract = this.getLayoutInflater().inflate(R.layout.cancel_dialog_simple, null);
        TextView mtvDelete = viewContract.findViewById(com.kd.charge.R.id.tv_title);
        TextView mtvintel = viewContract.findViewById(R.id.cancel_set_top_tv);
        mtvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogManager.errorTagged(logTag, "===============到这了吗===========clickPosition=" + mAdapterMessage.getSelectedPosition());
                mBubbleDialogContract.dismiss();
                // The row is captured after dismiss(). This works because the dismiss listener
                // that resets the selection runs later through the dialog's handler.
                YTMessage message = mAdapterMessage.getMsgList().get(mAdapterMessage.getSelectedPosition());
                friendPresenter.deleteChatSetTop(message.getmEMConversation().conversationId());
                TMapApplication.getEMCoreHelperInstance().deleteConversation(message.getmEMConversation(), true);
                reflashMsg(null);
            }
        });
        mtvintel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBubbleDialogContract.dismiss();
                friendPresenter.deleteChatSetTop(mAdapterMessage.getMsgList().get(mAdapterMessage.getSelectedPosition()).getmEMConversation().conversationId());
                reflashMsg(null);
            }
        });

        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setBubbleColor(this.getResources().getColor(R.color.transparent));
        bubbleLayout.setShadowColor(this.getResources().getColor(R.color.transparent));
        bubbleLayout.setLook(BubbleLayout.Look.TOP);
        mBubbleDialogContract = new BubbleDialog(this)
                .addContentView(viewContract)
                .setTransParentBackground()
                .setBubbleLayout(bubbleLayout)
                .setRelativeOffset(-50)
                .setThroughEvent(false, true);
        mBubbleDialogContract.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAdapterMessage.setSelectedPosition(-1);
                mAdapterMessage.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates a fresh popup on every call, so the previous instance is discarded each time. Its
     * four rows share PopMenuClickListener, which switches on the row id; the team row branches on
     * the label text this method sets.
     */
    private void initAddPopWindow() {
        View mView = LayoutInflater.from(this).inflate(R.layout.add_group_popup_window_bg, null);
        popWindowAdd = new PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindowAdd.setOutsideTouchable(true);
        popWindowAdd.setContentView(mView);
        LinearLayout lin_pop_chat = (LinearLayout) mView.findViewById(R.id.lin_pop_chat);
        LinearLayout lin_pop_group = (LinearLayout) mView.findViewById(R.id.lin_pop_group);
        tv_add_popup_group_text = (TextView) mView.findViewById(R.id.share_location_tv);
        LinearLayout lin_pop_friend = (LinearLayout) mView.findViewById(R.id.lin_pop_friend);
        LinearLayout lin_pop_scan = (LinearLayout) mView.findViewById(R.id.lin_pop_scan);
        lin_pop_chat.setOnClickListener(new PopMenuClickListener());
        lin_pop_group.setOnClickListener(new PopMenuClickListener());
        lin_pop_friend.setOnClickListener(new PopMenuClickListener());
        lin_pop_scan.setOnClickListener(new PopMenuClickListener());

        // mTeamGroup is cleared first, so the "create team" label always leaves it null. With a
        // team, myTeamGroup wins over TalkieLocationManager.teamGroup, and the chosen team's name
        // is passed to VoiceUtils.setTeamName.
        mTeamGroup = null;
        if (myTeamGroup != null && myTeamGroup.getChatGroupId() != null || TalkieLocationManager.teamGroup != null) {
            LogManager.errorTagged(logTag, "组队是否存在:" + myTeamGroup + TalkieLocationManager.teamGroup);
            tv_add_popup_group_text.setText("我的队伍");
            mTeamGroup = myTeamGroup;
            if (mTeamGroup == null)
                mTeamGroup = TalkieLocationManager.teamGroup;
            VoiceUtils.setTeamName(this, mTeamGroup.getName());
        } else {
            LogManager.errorTagged(logTag, "组队驾聊是否存在:进入创建队伍界面");
            tv_add_popup_group_text.setText("创建队伍");
        }
    }

    /**
     * Routes a scanned code from the codedContent extra. User codes open the own-profile,
     * friend-detail or invite screen; group codes go to chatGroup. Both parsers split on "&", need
     * more than four parts, and take the value after "=" in the second part. For example,
     * "type=userinfo&uid=abc&b=1&c=2&d=3" has five parts, so userId becomes "abc".
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String codeStr = data.getStringExtra("codedContent");
            if (codeStr.contains("type=userinfo")) {
                String[] info = codeStr.split("&");
                if (info != null && info.length > 4) {
                    String[] infotype = info[1].split("=");
                    if (infotype != null && infotype.length > 1) {
                        String userId = infotype[1];
                        Friend mFriend = FriendDao.getFriendDao(userId);
                        // The user's own code, compared ignoring case with the current user name,
                        // opens the own profile instead of a friend page.
                        if (userId.equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
                            Intent userInfoIntent = new Intent(this, UserInfoActivity.class);
                            startActivity(userInfoIntent);
                        } else {
                            // A friend record with a tmapId that is not marked deleted counts as
                            // an existing friend. Anyone else gets the invite screen.
                            if (mFriend != null && !TextUtils.isEmpty(mFriend.getTmapId()) && !mFriend.isDelete()) {
                                Intent intent = new Intent(this, AddFellowDetailActivity.class);
                                intent.putExtra("UserId", userId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, AddFellowInviteActivity.class);
                                intent.putExtra("UserId", userId);
                                startActivity(intent);
                            }
                        }
                    }
                }
            } else if (codeStr.contains("type=group")) {
                chatGroup(codeStr);
            }
        }
    }

    /**
     * Handles a scanned group code. It URL-decodes the text as UTF-8, then reads the group id from
     * the second "&"-separated field, like handleActivityResult. A local group with a real id that
     * is not flagged removed opens its chat directly. Any other result opens
     * ScanTwoDimenResultActivity with the decoded text, so that screen can offer to join.
     */
    private void chatGroup(String codeStr) {
        try {
            String decode = URLDecoder.decode(codeStr, "UTF-8");
            LogManager.errorTagged(logTag, "chatGroup===========decode=>" + decode);
            String[] info = decode.split("&");
            if (info != null && info.length > 4) {
                String[] infotype = info[1].split("=");
                if (infotype != null && infotype.length > 1) {
                    String huanxinId = infotype[1];
                    LogManager.errorTagged(logTag, "chatGroup===========huanxinId=>" + huanxinId);
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(huanxinId);
                    // Uses the same "not empty and not the text null" rule as
                    // buildConversationList, and additionally requires that the user has not been
                    // removed from the group.
                    if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equalsIgnoreCase(chatGroup.getGroupId()) && !chatGroup.isRemoved()) {
                        LogManager.errorTagged(logTag, "chatGroup============>" + chatGroup.toString());
                        TalkieLocationManager.isGroupChatOpening = true;
                        chatUtils.setVoiceMessageState(MsgActivity.this, huanxinId, chatGroup.getName());
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("userId", huanxinId);
                        intent.putExtra("chatGroupDetail", chatGroup);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, ScanTwoDimenResultActivity.class);
                        intent.putExtra("codeContent", decode);
                        startActivity(intent);
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.errorTagged(logTag, "LifeCycle:MainActivity====Main====onActivityResult=======requestCode=${requestCode}=========resultCode=${resultCode}");
        // Only a result for request code 111 with RESULT_OK and a data intent is considered.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            data.getStringExtra("codedContent");
        }
    }

    /**
     * Gatekeeper for creating a team. An active conference only shows a toast; an existing team
     * opens the leave-or-dismiss dialog; otherwise LocInviteCreateActivity opens.
     */
    private void openTeamEntry() {
        if (TalkieLocationManager.conference != null) {
            ToastUtil.showLongToast(TMapApplication.getAppContext(), "请先结束组队驾聊");
            return;
        }
        if (TalkieLocationManager.teamGroup != null) {
            showDissolveTeamDialog();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LocInviteCreateActivity.class);
        startActivity(intent);
    }

    // asks whether to leave or dismiss the current team before creating a new one
    private void showDissolveTeamDialog() {
        // Confirming sends dismissTeam when the current user is the team admin (admin tmapId
        // equals UserPrefs.getId ignoring case) and quiteTeam otherwise. The results arrive in
        // dismissTeamSuccess or quiteTeamSuccess, which open the create screen. This method
        // requires TalkieLocationManager.teamGroup to be non-null, which openTeamEntry checks
        // before calling it.
        dissolveTeamDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("rtn", "=========1=========");
                if (TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    teamPresenter.dismissTeam(TalkieLocationManager.teamGroup.getTeamId());
                } else {
                    teamPresenter.quiteTeam(TalkieLocationManager.teamGroup.getTeamId());
                }
                dissolveTeamDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("rtn", "=========2=========");
                if (dissolveTeamDialog != null) {
                    dissolveTeamDialog.dismiss();
                }
            }
        });
        dissolveTeamDialog.setCancelText("取消");
        dissolveTeamDialog.setCancelColor(R.color.color_a9afb8);
        dissolveTeamDialog.setConfirmText("确定");
        dissolveTeamDialog.setConfirmColor(R.color.color_blue_font);
        // The same admin test chooses between the dismiss wording and the quit wording of the
        // prompt.
        if (TalkieLocationManager.teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            dissolveTeamDialog.setContent("您当前在另外一个队伍中，是否解散重新创建");
        } else {
            dissolveTeamDialog.setContent("您当前在另外一个队伍中，是否退出重新创建");
        }
        dissolveTeamDialog.setContentTextSize(16);
        dissolveTeamDialog.setShowDelete(true);
        dissolveTeamDialog.show();
    }

    /**
     * This callback and the many other empty ones below are results this screen does not act on.
     */
    @Override
    public void remarkNameFriendState(int code, String error) {
    }

    @Override
    public void deleteFriendState(int code, String error) {
    }

    @Override
    public void quitIMState(int code, String error) {
    }

    @Override
    public void changeChatGroupNameState(int code, String error) {
    }

    @Override
    public void joinRecommendState(int code, String error, PublicChat mPublicChat) {
    }

    @Override
    public void getRecommendGroupsState(int code, String error, ArrayList<PublicChat> recommendChat) {
    }

    @Override
    public void getRecommendFriendState(int code, String error, List<RecommendFriendBean> list) {
    }

    @Override
    public void searchPhoneBookFriendState(int code, String error, List<FriendStatus> users) {
    }

    @Override
    public void getfriendByPhoneOrTmapIdState(int code, String error, List<UserInfo> data) {
    }

    @Override
    public void changeChatGroupAdminState(int code, String error) {
    }

    @Override
    public void createGroupMessageState(int code, String error, ChatResponseBean data) {
    }

    @Override
    public void dismissChatGroupState(int code, String error) {
    }

    @Override
    public void removeChatGroupFlagState(int code, String error) {
    }

    /**
     * Handles the group-history response in one of two modes; only code 200 does anything. With a
     * pending group id it resolves that group and opens its chat, or fetches the group info first
     * when chatUtils.getChatGroup returns false. Without a pending id it stores every returned
     * group and rebuilds the chat list, so group conversations whose records were missing can now
     * pass buildConversationList.
     */
    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String error, ChatResponseBean chatResponseBean) {
        LogManager.errorTagged(logTag, "getChatGroupHistoryDataForQueryState---code=" + code + ",error=" + error + ",chatResponseBean=" + chatResponseBean);
        if (code == 200) {
            if (!TextUtils.isEmpty(pendingGroupId)) {
                // findChatGroup returns the record from the local group table for the pending id.
                ChatGroup group = findChatGroup(chatResponseBean.getChatGroups(), pendingGroupId);
                if (group.getId() != null) {
                    boolean inGroup = chatUtils.getChatGroup(group);
                    if (!inGroup) {
                        chatGroupPresenter.getChatGroupInfo(group.getId());
                    } else {
                        startGroupChat(group);
                        chatUtils.setVoiceMessageState(MsgActivity.this, group.getChatGroupId(), group.getName());
                    }
                } else {
                    LogManager.errorTagged(logTag, "非群成员无法查看---");
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), "非群成员无法查看");
                }
                // The pending id is cleared whichever way the lookup went, so a later history
                // response goes back to storing groups.
                pendingGroupId = "";
            } else {
                ChatGroupDao.saveChatGroupsAll(chatResponseBean.getChatGroups());
                initData();
            }
        }
    }

    /**
     * Result of getChatGroupInfo, requested when the user's membership could not be confirmed
     * locally. Code 200 with a group opens the chat, code 84032 shows the non-member toast, and
     * every other code is ignored.
     */
    @Override
    public void getChatGroupInfoState(int code, String error, ChatGroup group) {
        LogManager.errorTagged(logTag, "getChatGroupInfoState---code=" + code + ",error=" + error + ",chatGroup=" + group);
        if (code == 200 && group != null) {
            startGroupChat(group);
            chatUtils.setVoiceMessageState(MsgActivity.this, group.getChatGroupId(), group.getName());
        } else if (code == 84032) {
            LogManager.errorTagged(logTag, "非群成员无法查看---");
            ToastUtil.showToast("非群成员无法查看");
        }
    }

    @Override
    public void removeChatGroupState(int code, String error) {
    }

    @Override
    public void UpLoadGroupPhotoState(int code, String error, ChatResponseBean chatResponse) {
    }

    @Override
    public void removeGroupMembers(int code, String error) {
    }

    @Override
    public void createTeamSuccess(TeamGroup team) {
    }

    @Override
    public void createTeamFail(int code, String error) {
    }

    /**
     * Success and failure both update the global team and myTeamGroup together. The popup label
     * changes only the next time initAddPopWindow runs.
     */
    @Override
    public void getHaveTeamInfoSuccess(TeamGroup team) {
        TalkieLocationManager.teamGroup = team;
        myTeamGroup = team;
    }

    @Override
    public void getHaveTeamInfoFail(int code, String error) {
        TalkieLocationManager.teamGroup = null;
        myTeamGroup = null;
    }

    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {
    }

    @Override
    public void getTeamInfoFail(int code, String error) {
    }

    /**
     * After leaving the old team, the create screen opens and this activity finishes.
     * dismissTeamSuccess opens the same screen but keeps this activity.
     */
    @Override
    public void quiteTeamSuccess(int code) {
        Intent intent = new Intent();
        intent.setClass(MsgActivity.this, LocInviteCreateActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void quiteTeamFail(int code, String error) {
        ToastUtil.showShortToast(TMapApplication.getAppContext(), "退出原组队失败");
    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup teamGroup) {
    }

    @Override
    public void inviteTeamFail(int code, String error) {
    }

    @Override
    public void removeTeamMemberSuccess(int code) {
    }

    @Override
    public void removeTeamMemberFail(int code, String error) {
    }

    @Override
    public void removeTeamMembersSuccess(int code) {
    }

    @Override
    public void removeTeamMembersFail(int code, String error) {
    }

    @Override
    public void dismissTeamSuccess(int code) {
        Intent intent = new Intent();
        intent.setClass(MsgActivity.this, LocInviteCreateActivity.class);
        startActivity(intent);
    }

    @Override
    public void dismissTeamFail(int code, String error) {
        ToastUtil.showShortToast(TMapApplication.getAppContext(), "解散原组队失败");
    }

    @Override
    public void changeTeamNameSuccess(int code) {
    }

    @Override
    public void changeTeamNameFail(int code, String error) {
    }

    @Override
    public void recordingContent(String origin) {
    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String error) {
    }

    @Override
    public void setGroupIntroduction(int code, String error) {
    }

    @Override
    public void setGroupNickName(int code, String error) {
    }

    @Override
    public void setChatAnnouncementState(int code, String error) {
    }

    @Override
    public void getChatGroupAnnouncement(int code, String error, Announcement mAnnouncement) {
    }

    @Override
    public void setChatGroupAnnouncementState(int code, String error) {
    }

    @Override
    public void joinTeamSuccess(TeamGroup teamGroup) {
    }

    @Override
    public void joinTeamFail(int code, String error) {
    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {
    }

    @Override
    public void getTeamTargetPlaceFail(int code, String error) {
    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> teamPlaceInfoList) {
    }

    @Override
    public void getTeamJoinPlaceFail(int code, String error) {
    }

    @Override
    public void setChatGroupFlagState(int code, String error) {
    }

    @Override
    public void getChatGroupFlagState(int code, String error, ArrayList<TeamPlaceInfo> list) {
    }

    @Override
    public void getChatGroupQRCode(int code, String error, RQCode rqCode) {
    }

    @Override
    public void hideChatGroupLocationState(int code, String error) {
    }

    @Override
    public void setChatGroupLocation(int code, String error) {
    }

    @Override
    public void showChatGroupLocationState(int code, String error) {
    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {
    }

    @Override
    public void cancelJoinPlaceFail(int code, String error) {
    }

    @Override
    public void setTargetPlaceSuccess(int code) {
    }

    @Override
    public void setTargetPlaceFail(int code, String error) {
    }

    @Override
    public void setJoinPlaceSuccess(int code) {
    }

    @Override
    public void setJoinPlaceFail(int code, String error) {
    }

    @Override
    public void hideTeamPositionSuccess(int code) {
    }

    @Override
    public void hideTeamPositionFail(int code, String error) {
    }

    @Override
    public void joinQrCode(int code, String error, QrCodeJoinResponseBean data) {
    }

    @Override
    public void inviteAddFriendState(int code, String error, UserResponseBean getFriendInfo) {
    }

    @Override
    public void inviteAddFriendsState(int code, String error, UserResponseBean getFriendInfo) {
    }

    @Override
    public void getInviteInfoState(int code, String error, SomeInviteInfo mSomeInviteInfo) {
    }

    @Override
    public void confirmInviteAddFriendState(int code, String error) {
    }

    @Override
    public void setMessageGroupInviteState(int code, String error, ChatResponseBean chatResponseBean) {
    }

    @Override
    public void getFriendsInvitesHistorylistState(int code, String error, List<FriendInvites> list) {
    }

    /**
     * Routes the friend page by the tab that is showing. With the chat tab visible, friends are
     * stored in FriendDao and the conversation list is rebuilt, because buildConversationList
     * needs friend records to show single chats. With the contacts frame visible, the list is
     * replaced and totalPages is recomputed. When neither is visible the data is dropped.
     */
    @Override
    public void getFriendsDataForQueryState(int code, String error, FriendResponseBean friendResponseBean) {
        if (code == 200) {
            if (ll_chat.getVisibility() == View.VISIBLE) {
                FriendDao.saveFriendsAll(friendResponseBean.getFriends());
                initData();
            } else if (fellow_traveler_new_traveler_fl.getVisibility() == View.VISIBLE) {
                fellowTravelerAdapter.clearContacts();
                allFriends = friendResponseBean.getFriends();
                LogManager.errorTagged(logTag, "好友数据集合数：" + (allFriends == null ? 0 : allFriends.size()));
                int count = friendResponseBean.getTotalCount();
                // Integer division plus one gives, for example, 0 friends = 1 page, 999 = 1, 1000
                // = 2 and 2500 = 3.
                totalPages = count / pageSize + 1;
                showFriends(allFriends);
            }
        } else {
            // On any non-200 code the list footer with the friend count is taken off if present.
            if (fellow_traveler_listview.getFooterViewsCount() > 0) {
                fellow_traveler_listview.removeFooterView(listFooterView);
            }
        }
    }

    /**
     * Second step of a voice call started from a contact's phone icon. The friend's details come
     * back here and are turned into call payloads together with the current user's record. Without
     * overlay permission the settings request opens instead and no call starts on this tap.
     */
    @Override
    public void getFriendsInfoDataForQueryState(int code, String error, UserResponseBean friendInfo) {
        if (code == 200) {
            UserInfo user = friendInfo.getUser();
            UserInfo selfInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            friendInfoJson = LoginHelper.buildIncomCallInfoFromUser(user);
            userInfoJson = LoginHelper.buildIncomCallInfoFromUser(selfInfo);
            if (!Settings.canDrawOverlays(this)) {
                VoiceUtils.requestOverlayPermission(this);
            } else {
                VoiceUtils.startVoiceCall(MsgActivity.this, friendInfoJson, userInfoJson);
            }
        }
    }

    /**
     * Opens the conversation behind a tapped row, behind the nickname check. A group with a local
     * group id opens directly when chatUtils.getChatGroup confirms membership; otherwise its
     * details are fetched first. A group without an id is parked in pendingGroupId while the group
     * history reloads. A single chat opens only for a valid, non-deleted friend, and any other
     * peer gets the invite screen.
     */
    @Override
    public void onMsgClicked(int position, YTMessage message) {
        LogManager.info(logTag, "onMsgClicked--------------------------");
        if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
            showModifyNicknameDialog(this);
        } else {
            BuriedPointDao.saveBuriedPoint("功能统计_聊天_首页查看消息");
            EMConversation conversation = message.getmEMConversation();
            String conversationId = conversation.conversationId();
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("userId", conversationId);
            LogManager.info(logTag, "onMsgClicked-----------conversation.getType()=" + conversation.getType());
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(conversationId);
                LogManager.info(logTag, "onMsgClicked-----------chatGroup=" + chatGroup);
                if (chatGroup.getGroupId() != null) {
                    LogManager.info(logTag, "onMsgClicked---(!chatUtils.getChatGroup(chatGroup))=" + !chatUtils.getChatGroup(chatGroup));
                    if (!chatUtils.getChatGroup(chatGroup)) {
                        chatGroupPresenter.getChatGroupInfo(chatGroup.getGroupId());
                    } else {
                        startGroupChat(chatGroup);
                        chatUtils.setVoiceMessageState(this, conversationId, chatGroup.getName());
                    }
                } else {
                    // the group is resolved once the group list has been reloaded
                    pendingGroupId = conversation.conversationId();
                    chatGroupPresenter.getChatGroupHistoryDataForQuery(1, 1000);
                }
            } else {
                String friendId = conversation.conversationId();
                Friend friend = FriendDao.getFriendDao(friendId);
                if (friend != null && !TextUtils.isEmpty(friend.getTmapId()) && !friend.isDelete()) {
                    // Only this single-chat path uses the intent built above, and it starts the
                    // chat as a new task.
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    chatUtils.setVoiceMessageState(this, friendId, friend.getNickname());
                } else {
                    EventReporter.reportEvent("IM_Traveller_HP");
                    Intent inviteIntent = new Intent(this, AddFellowInviteActivity.class);
                    inviteIntent.putExtra("UserId", message.getmEMConversation().conversationId());
                    startActivity(inviteIntent);
                }
            }
        }
    }

    /**
     * A long press picks the bubble from the row's pin state: pinned rows get the unpin and delete
     * bubble, the rest get the pin and delete bubble. The bubble anchors to the row's view. The
     * adapter selection is set after showing, so the row is highlighted and the bubble's actions
     * know which row to act on.
     */
    @Override
    public void onMsgLongClicked(int position, YTMessage message) {
        String conversationId = message.getmEMConversation().conversationId();
        View itemView = rcv_msg.getLayoutManager().findViewByPosition(position);
        if (ChatSetTopDao.queryIsSetChatSetTop(conversationId)) {
            mBubbleDialogContract.setClickedView(itemView);
            mBubbleDialogContract.show();
        } else {
            mBubbleDialogChat.setClickedView(itemView);
            mBubbleDialogChat.show();
        }
        mAdapterMessage.setSelectedPosition(position);
        mAdapterMessage.notifyDataSetChanged();
    }

    @Override
    public void onMsgHeadClicked(int position, YTMessage message) {
        if (message.getType() == 0) {
            if (message.getmEMConversation().getType() == EMConversation.EMConversationType.GroupChat) {
                Intent intent = new Intent(this, AddGroupDetailActivity.class);
                intent.putExtra("UserId", message.getmEMConversation().conversationId());
                startActivity(intent);
            } else {
                Friend friend = FriendDao.getFriendDao(message.getmEMConversation().conversationId());
                if (friend != null && !TextUtils.isEmpty(friend.getTmapId()) && !friend.isDelete()) {
                    EventReporter.reportEvent("IM_Traveller_HP");
                    Intent intent = new Intent(this, AddFellowDetailActivity.class);
                    intent.putExtra("UserId", message.getmEMConversation().conversationId());
                    startActivity(intent);
                } else {
                    EventReporter.reportEvent("IM_Traveller_HP");
                    Intent intent = new Intent(this, AddFellowInviteActivity.class);
                    intent.putExtra("UserId", message.getmEMConversation().conversationId());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Deletes the conversation together with its messages, and removes its entries in
     * WechatDbHelper. reflashMsg queues an immediate reload, and message_refresh is posted 1.5
     * seconds later for other listeners on the bus.
     */
    @Override
    public void onMsgDeleteClicked(int position, YTMessage message) {
        TMapApplication.getEMCoreHelperInstance().deleteConversation(mAdapterMessage.getMsgList().get(position).getmEMConversation(), true);
        WechatDbHelper.deleteMsgInterrupts(mAdapterMessage.getMsgList().get(position).getmEMConversation().conversationId());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusUtils.post("message_refresh");
            }
        }, 1500L);
        reflashMsg(null);
    }

    /**
     * Toggles the pin through the presenter using the row's current pin state, then queues a
     * reload that moves the row in or out of the pinned block.
     */
    @Override
    public void onMsg2TopClicked(int position, YTMessage message) {
        if (ChatSetTopDao.queryIsSetChatSetTop(message.getmEMConversation().conversationId())) {
            friendPresenter.deleteChatSetTop(mAdapterMessage.getMsgList().get(position).getmEMConversation().conversationId());
            reflashMsg(null);
        } else {
            friendPresenter.saveChatSetTop(mAdapterMessage.getMsgList().get(position).getmEMConversation().conversationId());
            reflashMsg(null);
        }
        mAdapterMessage.notifyDataSetChanged();
    }

    /**
     * Flips the conversation's do-not-disturb flag in ChatSetDistrubDao and redraws the rows at
     * once. message_refresh is posted 2.5 seconds later.
     */
    @Override
    public void onMsgDontDistructClicked(int position, YTMessage message) {
        String conversationId = message.getmEMConversation().conversationId();
        if (ChatSetDistrubDao.queryIsSetChatDistrub(conversationId)) {
            ChatSetDistrubDao.saveChatSetDistrub(conversationId, false);
        } else {
            ChatSetDistrubDao.saveChatSetDistrub(conversationId, true);
        }
        mAdapterMessage.notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BusUtils.post("message_refresh");
            }
        }, 2500L);
    }

    /**
     * In this class, setOnClickListener(this) is called for the two tabs, the back button and the
     * offline banner. Every tab switch and most actions first pass the nickname check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fellow_traveler_net_state_rel:
                VoiceUtils.openNetworkSettings(this);
                break;
            case R.id.img_msg_friend:
                Intent friendIntent = new Intent(MsgActivity.this, FriendActivity.class);
                startActivity(friendIntent);
                break;
            case R.id.img_msg_more:
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                    break;
                }
                EventReporter.reportEvent("Traveller_AddButton");
                popWindowAdd.showAsDropDown(img_msg_more, 0, -26);
                break;
            // Shows the chat list and hides the contacts frame. It also clears the chat-tab dot,
            // which initData sets only while the contacts tab is showing.
            case R.id.ll_chat_tab:
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                    break;
                }
                BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_聊天页面");
                iv_chat_line.setVisibility(View.VISIBLE);
                iv_contract_line.setVisibility(View.INVISIBLE);
                fellow_traveler_new_traveler_fl.setVisibility(View.GONE);
                ll_chat.setVisibility(View.VISIBLE);
                view_top_chat.setVisibility(View.GONE);
                break;
            case R.id.ll_contract_tab:
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                    break;
                }
                showContractTab();
                break;
            case R.id.rlAppbar_back:
                finish();
                break;
            case R.id.tv_msg_public:
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                    break;
                }
                startActivity(new Intent(MsgActivity.this, ChatMeActivity.class));
                break;
            case R.id.tv_msg_search:
                if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                    showModifyNicknameDialog(MsgActivity.this);
                    break;
                }
                startActivity(new Intent(MsgActivity.this, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the contacts frame, clears the contacts dot and refreshes the header badge. The frame
     * is made visible before the friend page is requested, so getFriendsDataForQueryState fills
     * the contact list rather than rebuilding the chat list.
     */
    private void showContractTab() {
        BuriedPointDao.saveBuriedPoint("单次生命周期页面统计_通讯录页面");
        view_top_contracter.setVisibility(View.GONE);
        iv_chat_line.setVisibility(View.INVISIBLE);
        iv_contract_line.setVisibility(View.VISIBLE);
        fellow_traveler_new_traveler_fl.setVisibility(View.VISIBLE);
        ll_chat.setVisibility(View.GONE);
        setNewFellowerState();
        friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
    }

    /**
     * Opens ChatActivity for a group and passes the group record along.
     * TalkieLocationManager.isGroupChatOpening is set first; chatGroup sets the same flag before
     * opening a group chat.
     */
    private void startGroupChat(ChatGroup chatGroup) {
        LogManager.info(logTag, "startGroupChatActivity-----------chatGroup=" + chatGroup);
        TalkieLocationManager.isGroupChatOpening = true;
        Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
        intent.putExtra("userId", chatGroup.getChatGroupId());
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("chatGroupDetail", chatGroup);
        startActivity(intent);
    }

    /**
     * The returned group is always the local record that ChatGroupDao holds for targetGroupId.
     */
    private ChatGroup findChatGroup(List<ChatGroup> chatGroups, String targetGroupId) {
        ChatGroup chatGroup = new ChatGroup();
        if (chatGroups != null && chatGroups.size() > 0) {
            Iterator<ChatGroup> groupIT = chatGroups.iterator();
            while (groupIT.hasNext()) {
                if (groupIT.next().getChatGroupId().equalsIgnoreCase(targetGroupId)) {
                    break;
                }
            }
        }
        return ChatGroupDao.getChatGroupDao(targetGroupId);
    }

    /**
     * Bus handler for message_receive, also called directly after deletes and pin changes. The
     * message list argument is ignored; the call only queues a reload if none is pending.
     */
    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> content) {
        if (!refreshHandler.hasMessages(refreshWhat)) {
            LogManager.errorTagged(logTag, "FellowMessageFragment:reflashMsg---QMP-----content--->");
            refreshHandler.sendEmptyMessage(refreshWhat);
        }
    }

    /**
     * Same coalescing reload as reflashMsg, for callers that pass a description string.
     */
    public void refreshMessageList(String refreshCon) {
        LogManager.errorTagged("tag", " messageList refresh==>" + refreshCon);
        if (!refreshHandler.hasMessages(refreshWhat)) {
            LogManager.errorTagged(logTag, "FellowMessageFragment:reflashMsg---QMP-----content--->");
            refreshHandler.sendEmptyMessage(refreshWhat);
        }
    }

    /**
     * Bus handler for "refresh chat message", using the same coalescing reload.
     */
    @BusUtils.Bus(tag = "refresh chat message")
    public void refreshChatMessageList(String refreshCon) {
        LogManager.errorTagged("tag", " messageList refresh==>" + refreshCon);
        if (!refreshHandler.hasMessages(refreshWhat)) {
            LogManager.errorTagged(logTag, "FellowMessageFragment:reflashMsg---QMP-----content--->");
            refreshHandler.sendEmptyMessage(refreshWhat);
        }
    }

    @Override
    public void onNetDisconnected() {
        LogManager.errorTagged(logTag, "onNetDisconnected --------rtn---11111");
        // View.post runs the visibility change on the UI thread, whatever thread the network
        // callback comes from.
        rel_fellow_traveler_net_state.post(new Runnable() {
            @Override
            public void run() {
                rel_fellow_traveler_net_state.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onNetConnected(NetworkType networkType) {
        LogManager.errorTagged(logTag, "onNetConnected --------rtn---11111");
        rel_fellow_traveler_net_state.post(new Runnable() {
            @Override
            public void run() {
                rel_fellow_traveler_net_state.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds the contacts-tab views and attaches the list header and footer. netStateRel is the
     * same banner view as rel_fellow_traveler_net_state, found by the same id, so setting this
     * activity as its listener replaces the throttled listener that initListener installed. The
     * header is added before initFriendsList sets the adapter, and onFriendItemClick relies on the
     * header count.
     */
    private void initHeaderAndFooter() {
        netStateRel = findViewById(R.id.fellow_traveler_net_state_rel);
        netStateRel.setOnClickListener(this);
        fellow_traveler_new_traveler_fl = findViewById(R.id.fellow_traveler_new_traveler_fl);
        fellow_traveler_new_have_traveler_rel = findViewById(R.id.fellow_traveler_new_have_traveler_rel);
        group_info_member_index_fl = findViewById(R.id.group_info_member_index_fl);
        fellow_traveler_listview = findViewById(R.id.fellow_traveler_listview);
        fellow_traveler_sidebar = findViewById(R.id.fellow_traveler_sidebar);
        fellow_traveler_new_no_traveler_rel = findViewById(R.id.fellow_traveler_new_no_traveler_rel);
        fellow_traveler_new_no_traveler_iv = findViewById(R.id.fellow_traveler_new_no_traveler_iv);
        fellow_traveler_new_no_traveler_tv = findViewById(R.id.fellow_traveler_new_no_traveler_tv);
        fellow_traveler_new_no_traveler_tv = findViewById(R.id.fellow_traveler_new_no_traveler_tv);
        fellow_traveler_new_add_traveler_btn = findViewById(R.id.fellow_traveler_new_add_traveler_btn);

        // Both views are inflated with the application context and no parent.
        View viewHeader = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.traver_list_header, null);
        fellow_traveler_listview.addHeaderView(viewHeader);
        initHeaderView(viewHeader);
        listFooterView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.traver_list_footer, null);
        initFooterViews(listFooterView);
        // The footer starts attached only for a logged-in user; showFriends later adds or removes
        // it depending on whether friends exist.
        if (UserPrefs.isLogin()) {
            fellow_traveler_listview.addFooterView(listFooterView);
        }
    }

    /**
     * Also points tv_msg_search at the header's search view, replacing the one initListener
     * subscribed to.
     */
    private void initHeaderView(View view) {
        tv_msg_search = (TextView) view.findViewById(R.id.tv_msg_search);
        fellow_traveler_new_notify_rel = (RelativeLayout) view.findViewById(R.id.fellow_traveler_new_notify_rel);
        fellow_traveler_new_notify_iv = (ImageView) view.findViewById(R.id.fellow_traveler_new_notify_iv);
        fellow_traveler_new_notify_title_tv = (TextView) view.findViewById(R.id.fellow_traveler_new_notify_title_tv);
        fellow_traveler_new_notify_tip_tv = (TextView) view.findViewById(R.id.fellow_traveler_new_notify_tip_tv);
        fellow_traveler_group_message = (RelativeLayout) view.findViewById(R.id.fellow_traveler_group_message);
        fellow_traveler_group_message_iv = (ImageView) view.findViewById(R.id.fellow_traveler_group_message_iv);
        fellow_traveler_group_message_title_tv = (TextView) view.findViewById(R.id.fellow_traveler_group_message_title_tv);
        fellow_traveler_group_message_tip_tv = (TextView) view.findViewById(R.id.fellow_traveler_group_message_tip_tv);
    }

    private void initFooterViews(View view) {
        fellowTravelerNumberText = (TextView) view.findViewById(R.id.fellow_traveler_number_tv);
    }

    /**
     * Wires the header rows and the add button to FellowClickListener. The phone icon's position
     * indexes sourceContactItems, and the friend lookup it starts finishes in
     * getFriendsInfoDataForQueryState.
     */
    protected void initFriendsListener() {
        tv_msg_search.setOnClickListener(new FellowClickListener());
        fellow_traveler_new_notify_rel.setOnClickListener(new FellowClickListener());
        fellow_traveler_group_message.setOnClickListener(new FellowClickListener());
        fellow_traveler_new_add_traveler_btn.setOnClickListener(new FellowClickListener());
        fellowTravelerAdapter.setOnPhoneCallListener(new FellowTravelerAdapter.OnPhoneCallListener() {
            @Override
            public void onPhoneCallListener(int position) {
                EventReporter.reportEvent("Traveller_RT");
                String userId = sourceContactItems.get(position).getFriend().getUserId();
                // The friend's details are requested first; the call itself starts in
                // getFriendsInfoDataForQueryState.
                friendPresenter.getFriendsInfoDataForQuery(userId, 0);
            }
        });
    }

    /**
     * Builds the initial contact list from the static allFriends, sorted by SortKeyComparator, and
     * installs the adapter. It also sets up the side-bar letter jump, row clicks and pull paging.
     * pinyinUtils and pinyinComparator set here are reused by showFriends and toContactItems.
     */
    protected void initFriendsList() {
        pinyinUtils = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        sourceContactItems = toContactItems(allFriends);
        Collections.sort(sourceContactItems, pinyinComparator);
        fellowTravelerAdapter = new FellowTravelerAdapter(TMapApplication.getAppContext(), sourceContactItems);
        fellow_traveler_listview.setAdapter(fellowTravelerAdapter);
        fellow_traveler_sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The adapter maps the letter's first character to the first matching entry and
                // returns -1 when no entry starts with it; in that case the list does not move.
                int position = fellowTravelerAdapter.getPositionForSection(letter.charAt(0));
                // jump to the first entry starting with the touched letter
                if (position != -1) {
                    fellow_traveler_listview.setSelection(position);
                }
            }
        });
        fellow_traveler_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFriendItemClick(position);
            }
        });
        // Pulling down moves back one page if currentPage is above 1; pulling up moves forward
        // while it is below totalPages. With 3 pages, pulling up from page 1 loads pages 2 and 3,
        // and further pulls do nothing.
        fellow_traveler_listview.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                Log.e(logTag, "--------------RTN----------------onPullDown");
                if (currentPage > 1) {
                    currentPage--;
                    friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
                }
            }

            @Override
            public void onPullUp() {
                Log.e(logTag, "--------------RTN----------------onPullUp");
                if (currentPage < totalPages) {
                    currentPage++;
                    friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
                }
            }
        });
    }

    /**
     * Header version of the invite badge. It shows getCachedCount without the 100-or-more cap that
     * initData applies. The null check covers calls made before initHeaderView has found the view.
     */
    public void setNewFellowerState() {
        if (fellow_traveler_new_notify_tip_tv != null) {
            if (UserPrefs.getFellowerInvitesNumber() > 0) {
                fellow_traveler_new_notify_tip_tv.setVisibility(View.VISIBLE);
                Log.e("rtn", "----------rtn---------getFellowerInvitesNumber() ====" + TalkieLocationManager.getCachedCount());
                fellow_traveler_new_notify_tip_tv.setText("" + TalkieLocationManager.getCachedCount());
            } else {
                fellow_traveler_new_notify_tip_tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * List positions include the header. With one header, position 0 opens AddNewTravelerActivity
     * and position 3 opens the detail page of sourceContactItems[2]. Positions past the header
     * count plus the adapter count, such as the footer, do nothing.
     */
    private void onFriendItemClick(int position) {
        if (position < fellow_traveler_listview.getHeaderViewsCount()) {
            EventReporter.reportEvent("IM_XinTongluRen");
            Intent newTravelerIntent = new Intent(TMapApplication.getAppContext(), AddNewTravelerActivity.class);
            startActivity(newTravelerIntent);
        } else if (position < (fellow_traveler_listview.getHeaderViewsCount() + fellowTravelerAdapter.getCount())) {
            EventReporter.reportEvent("Traveller_PerosionHP");
            String userId = sourceContactItems.get(position - fellow_traveler_listview.getHeaderViewsCount()).getFriend().getUserId();
            Intent intent = new Intent(this, AddFellowDetailActivity.class);
            intent.putExtra("UserId", userId);
            startActivity(intent);
        }
    }

    /**
     * Click handler shared by the header's search, new-traveler and group-message rows and the add
     * button. Each branch applies the nickname check before doing anything else.
     */
    private class FellowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fellow_traveler_group_message:
                    if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                        showModifyNicknameDialog(MsgActivity.this);
                        break;
                    }
                    EventReporter.reportEvent("Traveller_GroupChat");
                    Intent intent = new Intent(TMapApplication.getAppContext(), GroupMessageActivity.class);
                    startActivity(intent);
                    break;
                case R.id.fellow_traveler_new_add_traveler_btn:
                    if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                        showModifyNicknameDialog(MsgActivity.this);
                        break;
                    }
                    Intent addTravelerIntent = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                    startActivity(addTravelerIntent);
                    break;
                case R.id.fellow_traveler_new_notify_rel:
                    LogManager.errorTagged(logTag, "=============fellow_traveler_new_notify_rel==============");
                    if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                        showModifyNicknameDialog(MsgActivity.this);
                        break;
                    }
                    EventReporter.reportEvent("Traveller_NewTraveller");
                    Intent newTravelerIntent = new Intent(TMapApplication.getAppContext(), AddNewTravelerActivity.class);
                    startActivity(newTravelerIntent);
                    break;
                case R.id.tv_msg_search:
                    if (!GlobalState.isNicknameChanged && TextUtils.isEmpty(UserInfoDao.getUserInfoDao(AppConfig.getUserId()).getNickname())) {
                        showModifyNicknameDialog(MsgActivity.this);
                        break;
                    }
                    Intent intentsearch = new Intent(MsgActivity.this, SearchActivity.class);
                    startActivity(intentsearch);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles the four rows of the add popup and dismisses the popup after each action. The team
     * row compares its label with the two texts initAddPopWindow can set: one leads to
     * openTeamEntry, the other to LocGroupActivity for mTeamGroup.
     */
    private class PopMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_pop_chat:
                    EventReporter.reportEvent("HP_DuiJiang_ChaungJianQunLiao");
                    EventReporter.reportEvent("Traveller_AddButton_CraetGC");
                    Intent intentCreate = new Intent(TMapApplication.getAppContext(), CreateGroupMessage.class);
                    startActivity(intentCreate);
                    popWindowAdd.dismiss();
                    break;
                case R.id.lin_pop_group:
                    EventReporter.reportEvent("HP_DuiJiang_ChaungJianZuDui");
                    EventReporter.reportEvent("NM_FT");
                    if (tv_add_popup_group_text.getText().equals("创建队伍")) {
                        openTeamEntry();
                    } else if (tv_add_popup_group_text.getText().equals("我的队伍")) {
                        Intent intent = new Intent(MsgActivity.this, LocGroupActivity.class);
                        TalkieLocationManager.locGroupEntryType = 0;
                        if (mTeamGroup != null) {
                            intent.putExtra("teamId", mTeamGroup.getTeamId());
                            intent.putExtra("chatId", mTeamGroup.getChatGroupId());
                            startActivity(intent);
                        }
                    }
                    popWindowAdd.dismiss();
                    break;
                case R.id.lin_pop_friend:
                    EventReporter.reportEvent("HP_DuiJiang_TianJiaHaoYou");
                    EventReporter.reportEvent("Traveller_AddButton_AddTraveller");
                    Intent intentFriend = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                    startActivity(intentFriend);
                    popWindowAdd.dismiss();
                    break;
                case R.id.lin_pop_scan:
                    EventReporter.reportEvent("HP_DuiJiang_SaoYiSao");
                    Intent intent = new Intent(MsgActivity.this, CaptureActivity.class);
                    ZxingConfig config = new ZxingConfig();
                    config.setPlayBeep(true);
                    intent.putExtra("zxingConfig", config);
                    // The scanner is started from the parent activity, so its result goes to that
                    // activity's onActivityResult, not to this one's. The public
                    // handleActivityResult reads the same codedContent extra.
                    MsgActivity.this.getParent().startActivityForResult(intent, requestCode);
                    popWindowAdd.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null or empty list shows the no-friends panel, hides the side bar and removes the footer.
     * Otherwise it rebuilds and sorts the contact entries, gives them to the adapter and sets the
     * footer text to the friend count followed by a fixed suffix.
     */
    private void showFriends(List<Friend> list) {
        if (list == null || list.size() == 0) {
            fellow_traveler_new_have_traveler_rel.setVisibility(View.VISIBLE);
            fellow_traveler_sidebar.setVisibility(View.GONE);
            listFooterView.setVisibility(View.GONE);
            fellow_traveler_new_no_traveler_rel.setVisibility(View.VISIBLE);
            fellow_traveler_listview.setVisibility(View.VISIBLE);
            if (fellow_traveler_listview.getFooterViewsCount() > 0) {
                fellow_traveler_listview.removeFooterView(listFooterView);
            }
        } else {
            fellow_traveler_listview.setVisibility(View.VISIBLE);
            fellow_traveler_new_have_traveler_rel.setVisibility(View.VISIBLE);
            fellow_traveler_sidebar.setVisibility(View.VISIBLE);
            listFooterView.setVisibility(View.VISIBLE);
            fellow_traveler_new_no_traveler_rel.setVisibility(View.GONE);
            sourceContactItems = toContactItems(list);
            Collections.sort(sourceContactItems, pinyinComparator);
            fellowTravelerAdapter.setContacts(sourceContactItems);
            // The footer is added only when none is attached, so repeated refreshes do not stack
            // copies.
            if (fellow_traveler_listview.getFooterViewsCount() == 0) {
                fellow_traveler_listview.addFooterView(listFooterView);
            }
            fellowTravelerNumberText.setText(list.size() + "位好友");
        }
    }

    // builds the sortable contact entries, keyed by the pinyin of the display name
    private List<SortModel> toContactItems(List<Friend> contactItemList) {
        List<SortModel> sortModelList = new ArrayList<>();
        if (contactItemList == null) {
            return sortModelList;
        }
        for (int i = 0; i < contactItemList.size(); i++) {
            SortModel mSortModel = new SortModel();
            // The display name uses the remark name if set, then a non-empty nickname, then the
            // tmapId.
            if (!TextUtils.isEmpty(contactItemList.get(i).getRemarkName())) {
                mSortModel.setName(contactItemList.get(i).getRemarkName());
            } else if (contactItemList.get(i).getNickname() == null || "".equalsIgnoreCase(contactItemList.get(i).getNickname())) {
                mSortModel.setName(contactItemList.get(i).getTmapId());
            } else {
                mSortModel.setName(contactItemList.get(i).getNickname());
            }
            mSortModel.setFriend(contactItemList.get(i));
            // The sort key is the whole pinyin in upper case, and the index letter is its first
            // character when that is A to Z, else "#". For example, pinyin "lvtu" gives key "LVTU"
            // and letter "L". Pinyin starting with "8", or empty pinyin, gives letter "#".
            String pinyinStr = (pinyinUtils.toPinyin(mSortModel.getName()));
            String sortStr = !StringUtils.isEmpty(pinyinStr) ? pinyinStr.substring(0, 1).toUpperCase() : "";
            if (!StringUtils.isEmpty(pinyinStr)) {
                mSortModel.setSortKey(pinyinStr.toUpperCase());
            } else {
                mSortModel.setSortKey("");
            }
            if (sortStr.matches("[A-Z]")) {
                mSortModel.setSortLetters(sortStr.toUpperCase());
            } else {
                mSortModel.setSortLetters("#");
            }
            sortModelList.add(mSortModel);
        }
        return sortModelList;
    }

    /**
     * Bus entry for the openCamera tag; the type string follows the rule documented on
     * openCameraByType.
     */
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String cameratype) {
        LogManager.errorTagged(logTag, "ChatSettingActivity:openCamera==>" + cameratype);
        openCameraByType(cameratype);
    }

    /**
     * Creates all twenty voice assistant pages, each bound to this activity. They must exist
     * before bindVoiceAssistantViewLifecycle and before any close or show event, because those
     * methods call every page without null checks.
     */
    private void createVoiceAssistantViews() {
        voiceAssistantInputView = new VoiceAssistantInputView(this);
        voiceAssistantHomeView = new VoiceAssistantHomeView(this);
        voiceAssistantInputDDView = new VoiceAssistantInputDestinationView(this);
        voiceAssistantDestinationSelectView = new VoiceAssistantDestinationSelectView(this);
        voiceAssistantContactsListView = new VoiceAssistantContactsListView(this);
        voiceAssistantContactsView = new VoiceAssistantContactsView(this);
        voiceAssistantPTPListView = new VoiceAssistantPTPListView(this);
        voiceAssistantPtpView = new VoiceAssistantPtpView(this);
        voiceAssistantMsgView = new VoiceAssistantMsgView(this);
        voiceAssistantMsgListView = new VoiceAssistantMsgListView(this);
        voiceAssistantMusicListView = new VoiceAssistantMusicListView(this);
        voiceAssistantHelpView = new VoiceAssistantHelpView(this);
        voiceAssistantShareView = new VoiceAssistantShareView(this);
        voiceAssistantShareListView = new VoiceAssistantShareListView(this);
        voiceAssistantGroupView = new VoiceAssistantGroupView(this);
        voiceAssistantGroupListView = new VoiceAssistantGroupListView(this);
        voiceAssistantChangeView = new VoiceAssistantChangeView(this);
        voiceAssistantWeChatView = new VoiceAssistantWeChatView(this);
        voiceAssistantRecommendAddressView = new VoiceAssistantRecommendAddressView(this);
        voiceAssistantSendMessageView = new VoiceAssistantSendMessageView(this);
    }

    /**
     * Registers the twenty pages under this activity and sends them the create callback right
     * away. The start, resume, pause, stop and destroy dispatches in the lifecycle methods above
     * follow from this registration.
     */
    private void bindVoiceAssistantViewLifecycle() {
        ViewLifecycleManager.getInstance().register(this, voiceAssistantHomeView, voiceAssistantInputView,
                voiceAssistantInputDDView, voiceAssistantDestinationSelectView, voiceAssistantContactsListView,
                voiceAssistantContactsView, voiceAssistantPTPListView, voiceAssistantPtpView, voiceAssistantMsgView,
                voiceAssistantMsgListView, voiceAssistantMusicListView, voiceAssistantHelpView,
                voiceAssistantShareView, voiceAssistantShareListView, voiceAssistantGroupView,
                voiceAssistantGroupListView, voiceAssistantChangeView, voiceAssistantWeChatView,
                voiceAssistantRecommendAddressView, voiceAssistantSendMessageView);
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    /**
     * @param type "0" takes a photo, anything else records a video
     */
    private void openCameraByType(String type) {
        // Key commands call VoiceUtils.openCamera with a final argument of 1, whereas this bus
        // path passes 0.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    // shows only the voice page that matches the current voice state
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isAtRestPage) {
        // Each state hides the other nineteen pages and then shows its own page last. WAKE_ON
        // shows the home page, MAIN_NAVI the destination input, the POI states the destination
        // picker, and each remaining state the page of the same name. isAtRestPage is not read.
        // The contacts page is hidden here through refreshPageWitTTS(false, false), where
        // closeDialogs uses refreshPage(false).
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(true);
                break;
            case VOICE_STATE_MAIN_NAVI:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantInputDDView.refreshPageState(true);
                break;
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantDestinationSelectView.refreshPage(true);
                break;
            case VOICE_STATE_RECOMMEND_ADDRESS:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_TEL:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantContactsView.refreshPageWitTTS(true, false);
                break;
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantContactsListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_PTP:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(true);
                break;
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantPTPListView.refreshPage(true);
                break;
            // This state leaves every page as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // The talk-list states hide all twenty pages and show none.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                break;
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_SHARE:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(true);
                break;
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(true);
                break;
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_HELP:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_GROUP:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(true);
                break;
            case VOICE_STATE_GROUP_LIST:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(true);
                break;
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(true);
                break;
            // This state shows the send-message page through refreshPageWitTTS(true, true).
            case 61953:
                voiceAssistantContactsListView.refreshPage(false);
                voiceAssistantInputView.refreshPageState(false);
                voiceAssistantContactsView.refreshPageWitTTS(false, false);
                voiceAssistantInputDDView.refreshPageState(false);
                voiceAssistantDestinationSelectView.refreshPage(false);
                voiceAssistantHomeView.refreshHomePage(false);
                voiceAssistantPTPListView.refreshPage(false);
                voiceAssistantPtpView.refreshPage(false);
                voiceAssistantMsgView.refreshPage(false);
                voiceAssistantMusicListView.refreshPage(false);
                voiceAssistantShareView.refreshPage(false);
                voiceAssistantShareListView.refreshPage(false);
                voiceAssistantHelpView.refreshPage(false);
                voiceAssistantGroupView.refreshPage(false);
                voiceAssistantGroupListView.refreshPage(false);
                voiceAssistantChangeView.refreshPage(false);
                voiceAssistantWeChatView.refreshPage(false);
                voiceAssistantRecommendAddressView.refreshPage(false);
                voiceAssistantMsgListView.refreshPage(false);
                voiceAssistantSendMessageView.refreshPageWitTTS(true, true);
                break;
            // Any other state hides every page through closeDialogs.
            default:
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home page and leaves the others untouched.
        voiceAssistantHomeView.refreshHomePage(false);
    }

    /**
     * Full reset of the voice assistant: voice state reset, session cancel, speech stop and a
     * restart of wake-up listening, followed by hiding every page. homeOpenDialog and
     * checkRecordPermissionAndWake call it to close an open assistant.
     */
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(137);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty pages. The argument is not read.
     */
    public void closeDialogs(String cpc_model) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");
        voiceAssistantContactsListView.refreshPage(false);
        voiceAssistantInputView.refreshPageState(false);
        voiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDDView.refreshPageState(false);
        voiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        voiceAssistantPTPListView.refreshPage(false);
        voiceAssistantPtpView.refreshPage(false);
        voiceAssistantMsgListView.refreshPage(false);
        voiceAssistantMsgView.refreshPage(false);
        voiceAssistantMusicListView.refreshPage(false);
        voiceAssistantHelpView.refreshPage(false);
        voiceAssistantShareView.refreshPage(false);
        voiceAssistantShareListView.refreshPage(false);

        voiceAssistantGroupView.refreshPage(false);
        voiceAssistantGroupListView.refreshPage(false);
        voiceAssistantChangeView.refreshPage(false);

        voiceAssistantWeChatView.refreshPage(false);
        voiceAssistantSendMessageView.refreshPage(false);
        voiceAssistantRecommendAddressView.refreshPage(false);
    }

    /**
     * Counterpart of closeAllDialog that resets through VoiceUtils.resetVoiceBle and cancels with
     * its own value before hiding the pages.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(138);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty pages as closeDialogs and also logs the voice state.
     */
    public void closeDialogsBle(String cpc_model) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
        voiceAssistantContactsListView.refreshPage(false);
        voiceAssistantInputView.refreshPageState(false);
        voiceAssistantContactsView.refreshPage(false);
        voiceAssistantInputDDView.refreshPageState(false);
        voiceAssistantDestinationSelectView.refreshPage(false);
        voiceAssistantHomeView.refreshHomePage(false);
        voiceAssistantPTPListView.refreshPage(false);
        voiceAssistantPtpView.refreshPage(false);
        voiceAssistantMsgListView.refreshPage(false);
        voiceAssistantMsgView.refreshPage(false);
        voiceAssistantMusicListView.refreshPage(false);
        voiceAssistantHelpView.refreshPage(false);
        voiceAssistantShareView.refreshPage(false);
        voiceAssistantShareListView.refreshPage(false);

        voiceAssistantGroupView.refreshPage(false);
        voiceAssistantGroupListView.refreshPage(false);
        voiceAssistantChangeView.refreshPage(false);

        voiceAssistantWeChatView.refreshPage(false);
        voiceAssistantRecommendAddressView.refreshPage(false);

        voiceAssistantSendMessageView.refreshPage(false);
    }

    /**
     * Bus handler that runs the same steps as closeAllDialog, with its own cancel value; it also
     * restarts wake-up listening.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String cpc_model) {
        LogManager.errorTagged(logTag, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(139);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Restarts wake-up listening only when VoiceUtils reports audio enabled and the user has not
     * turned wake-up off. callIdle uses it after a phone call ends.
     */
    private void restartVoiceIfAudio() {
        Boolean isaudio = VoiceUtils.isAudioEnabled(this);
        LogManager.errorTagged(logTag, "isaudio=" + isaudio + " " + TalkieLocationManager.isPointCalling + " " + TalkieLocationManager.isPhoneCallActive);
        if (VoiceUtils.isAudioEnabled(this) && !GlobalState.isWakeUpClosed) {
            WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        }
    }

    /**
     * Opens the voice assistant, or closes it when it is already open. It does nothing while the
     * app is in the background or a voice message is recording.
     */
    private void checkRecordPermissionAndWake() {
        if (!TMapApplication.isFrount) return;
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        // outside the voice home state the open pages are closed first
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Without the record permission, the request is repeated only when the system still
            // allows a rationale; otherwise alertVoiceDialog is shown. When called from
            // homeOpenDialog the permission was already checked there, so that path takes the
            // granted branch.
            if (ActivityCompat.checkSelfPermission(MsgActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MsgActivity.this, Manifest.permission.RECORD_AUDIO)) {
                    mRxPermissions = new RxPermissions(MsgActivity.this);
                    mRxPermissions.requestEach(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Permission>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(Permission permission) {
                            if (permission.granted) {
                                LogUtils.i(permission.name + " is granted.");
                                if (GlobalState.isWakeUpClosed) {
                                    GlobalState.isWakeUpClosed = false;
                                }
                                // Playing music is flagged in GlobalState.isPlayingToPause, and
                                // weakUpClose resumes it when the assistant closes.
                                if (MusicPlayerManager.getInstance(TMapApplication.getAppContext()).isPlaying()) {
                                    GlobalState.isPlayingToPause = true;
                                }
                                BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                BusUtils.post("weakUp", "小言你好");
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                LogUtils.i(permission.name + " is denied. More info should be provided.");
                            } else {
                                LogUtils.i(permission.name + " is denied.");
                                ToastUtils.showShort(MsgActivity.this.getResources().getString(R.string.home_permission_refuse));
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                            // If the permission is still denied after the request finishes,
                            // alertVoiceDialog is shown.
                            if (ActivityCompat.checkSelfPermission(MsgActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                alertVoiceDialog();
                            }
                        }
                    });
                } else {
                    alertVoiceDialog();
                }
            } else {
                // With the permission granted, an earlier wake-up shutdown is undone and listening
                // restarts before the weakUp event is posted.
                if (GlobalState.isWakeUpClosed) {
                    GlobalState.isWakeUpClosed = false;
                    WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                }
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }

    /**
     * Sends an up or down step to the list page of the current voice state. The talk list and any
     * state without a listed page ignore it. The _ZERO variants of the list states are not routed.
     */
    private void setVoiceUpAndDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            voiceAssistantContactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            voiceAssistantPTPListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState != VOICE_STATE_TALK_LIST) {
            if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                    || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND) {
                voiceAssistantDestinationSelectView.setUpAndDown(isUp);
            } else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                voiceAssistantMsgListView.setUpAndDown(isUp);
            } else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST) {
                voiceAssistantMusicListView.setUpAndDown(isUp);
            } else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST) {
                voiceAssistantShareListView.setUpAndDown(isUp);
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE) {
                voiceAssistantShareView.setUpAndDown(isUp);
            } else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                    || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST) {
                voiceAssistantChangeView.setUpAndDown(isUp);
            }
        }
    }

    /**
     * Handles a steering wheel key command.
     */
    public void homeOpenDialog(String fourStr) {
        LogUtils.i("HDV -> homeOpenDialog ->" + fourStr + ",Constants.VOICE_STATE=" + GlobalState.voiceState);
        // Key commands are ignored while the app is not in the foreground. Most cases also bail
        // out when GlobalState.menuPage is not -1, and several do so during an active call or
        // while a voice message is recording.
        if (!TMapApplication.isFrount) return;
        switch (fourStr) {
            // This command has no menuPage check. It closes an open assistant, clears both share
            // paths, sets the state to WAKE_OFF and asks music to resume; when the assistant is
            // already off, only the two music posts run.
            case "aa010a": {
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
            }
            // Toggles the assistant after the menu, recording and permission checks. A missing
            // record permission goes to getRecordAudioPermission, WAKE_OFF opens the assistant,
            // and any other state closes it and resumes music.
            case "aa010c":
            case "cc010a": {
                if (GlobalState.menuPage != -1) return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                    return;
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                    return;
                }
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                    EventReporter.reportEvent("YKQ_HuanXing");
                    checkRecordPermissionAndWake();
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            }
            // Opens the PTP flow only while the assistant is off or on its home page and no point
            // call or phone call is active. Broadcast state 12 is announced and the assistant is
            // closed first.
            case "aa010e": {
                if (GlobalState.menuPage != -1) return;
                if (GlobalState.isCallActive) return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                    return;
                LogUtils.i("HDV -> homeOpenDialog  6666 ->$order");
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    LogUtils.i("HDV -> homeOpenDialog  6666 ->====================");
                    closeAllDialog();
                    BusUtils.post("openPTP", "");
                    EventReporter.reportEvent("YKQ_BoYuYin");
                }
                break;
            }
            // Starts the photo camera through VoiceUtils.openCamera(..., 0, 0, 1) after the menu,
            // call and recording checks.
            case "aa010b": {
                if (GlobalState.menuPage != -1) return;
                if (GlobalState.isCallActive) return;
                LogUtils.i("HDV -> homeOpenDialog  4444 ->$order");
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                    return;
                VoiceUtils.openCamera(MsgActivity.this, 0, 0, 1);
                break;
            }
            // Same guards as the PTP command, but posts openTel with true to open the phone-call
            // flow.
            case "aa030e": {
                if (GlobalState.menuPage != -1) return;
                if (GlobalState.isCallActive) return;
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING)
                    return;
                LogUtils.i("HDV -> homeOpenDialog  5555 ->$order");
                if ((GlobalState.voiceState == VOICE_STATE_WAKE_OFF || GlobalState.voiceState == VOICE_STATE_WAKE_ON)
                        && !TalkieLocationManager.isPointCalling && !TalkieLocationManager.isPhoneCallActive) {
                    BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
                    closeAllDialog();
                    BusUtils.post("openTel", Boolean.valueOf(true));
                    EventReporter.reportEvent("YKQ_BoDian");
                }
                break;
            }
            case "aa030b": {
                // This key checks only menuPage. It does not check for an active call or a
                // recording.
                if (GlobalState.menuPage != -1) return;
                VoiceUtils.openCamera(MsgActivity.this, 1, 0, 1);
                EventReporter.reportEvent("YKQ_SheXiang");
                break;
            }
            // Any other command string is ignored.
            default:
                break;
        }
    }

    @Override
    public void call114Float() {
        LogManager.errorTagged(logTag, "call114Float------------");
        // Opens the system screen where the user grants this package permission to draw overlays.
        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
    }

    /**
     * Turns the wake-up word off.
     */
    public void closeWakeUp() {
        // Turns wake-up off only when audio is enabled, GlobalState.isFeatureDG is set, wake-up is
        // still on and the assistant is idle. It stops the voice outputs, sets
        // GlobalState.isWakeUpClosed, hides all pages, speaks a notice and posts close_wakeup_img.
        // Any exception is printed and the remaining steps are skipped.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isFeatureDG && !GlobalState.isWakeUpClosed
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(140);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                WakeUpManager.getInstance(TMapApplication.getAppContext()).stopLogging();
                GlobalState.isWakeUpClosed = true;
                closeDialogs("");
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("检测到手机过热，已为您关闭语音唤醒功能，有需要可点击小言唤醒语音", "", true);
                BusUtils.post("close_wakeup_img");
            } catch (Exception o) {
                o.printStackTrace();
            }
        }
    }

    public void openWakeUp() {
        // Inverse of closeWakeUp, under the same audio and idle conditions. It clears
        // GlobalState.isWakeUpClosed, speaks a confirmation, restarts wake-up listening and posts
        // open_wakeup_img.
        if (VoiceUtils.isAudioEnabled(this) && GlobalState.isWakeUpClosed && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            try {
                closeDialogs("");
                VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(141);
                TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                GlobalState.isWakeUpClosed = false;
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("已为您恢复语音唤醒", "", true);
                WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
                BusUtils.post("open_wakeup_img");
            } catch (Exception o) {
                o.printStackTrace();
            }
        }
    }

    /**
     * Called when the phone becomes idle.
     */
    @BusUtils.Bus(tag = "CALL_STATE_IDLE")
    public void callIdle() {
        restartVoiceIfAudio();
    }

    @Override
    public void weakUpClose() {
        LogManager.info(logTag, "close---------关闭按钮通用方法-----Constants.IS_PLAYING_TO_PAUSE=" + GlobalState.isPlayingToPause
                + ",Constants.TTS_SPEED_STATUS=" + GlobalState.ttsSpeedStatus
                + ",Constants.WAIT_TTS_SPEED=" + GlobalState.waitTtsSpeed);
        GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
        // voiceState was set to WAKE_OFF just before this test, so music resumes exactly when
        // isPlayingToPause is set and both TTS speed values are 0. The flag is then cleared so a
        // later close does not resume music again.
        if (GlobalState.isPlayingToPause && GlobalState.ttsSpeedStatus == 0 && GlobalState.waitTtsSpeed == 0
                && GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
            LogManager.errorTagged(logTag, "播放音乐----");
            MusicPlayerManager.getInstance(TMapApplication.getAppContext()).play(21);
            GlobalState.isPlayingToPause = false;
        }
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(142);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        VoiceUtils.resetVoice();
        BusUtils.post("closeAllDialog", "");
    }

    /**
     * Captures the screen only while the activity is resumed. The bitmap is saved under roadpix, a
     * media-scan broadcast is sent for it, and its path goes into GlobalState.sharePicPath. Speech
     * then stops and enquire_tips is posted with 37.
     */
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        if (resumed) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // If saving fails, the exception is swallowed and sharePicPath keeps its
                        // previous value. Speech still stops and the tip is still posted, because
                        // the bitmap exists.
                        String fileStr = MediaUtils2.saveBitmap("roadpix", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                        Log.e(logTag, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {
                    }
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception e) {
            }
        }
    }
}

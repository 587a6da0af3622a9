/*
 * Shows and edits the settings of one chat conversation, either a single chat or a group chat
 * chosen by the chatType extra. onCreate reads the intent extras, builds a member strip backed by
 * the shared members list, and binds each switch to a local DAO or to a ChatGroupPresenter
 * request. Each onResume asks the presenter for fresh group data, and the answer comes back
 * through the IChatGroupView callback getChatGroupInfoState, which rebuilds the strip and the
 * group rows. The screen also hosts twenty voice-assistant overlay views. They are registered with
 * ViewLifecycleManager, and bus events keyed to GlobalState.voiceState and the shared share paths
 * decide which one is shown.
 */
package com.alvevex.tmap.view.activity.IM;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.ChatHideLocationDao;
import com.alvevex.tmap.EMdb.db.ChatSetDistrubDao;
import com.alvevex.tmap.EMdb.db.ChatSetTopDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupNameActivity;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.groupMessage.GroupMessageAddMemberActivity;
import com.alvevex.tmap.view.activity.setting.TipsActivity;
import com.alvevex.tmap.view.adapter.ChatSetMembersAdapter;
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
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * The one activity class here, acting as both the click listener for the settings rows and the
 * view side of ChatGroupPresenter. Group-only members such as chatGroup are read only on the group
 * branches, and single-chat values such as chatName only on the single branch, so a change that
 * crosses branches must check chatType first.
 */
public class ChatSingleSettingActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {

    private static final int PICK_IMAGE_CODE = 103;
    private static final int REQUEST_PERMISSION_CODE = 101;
    private static final String TAG = "ChatSettingActivity";
    /**
     * Filled only for single chats, from the chatName extra. Its only reader is the report click,
     * which passes it as the target name; for group chats the group's own name is used instead.
     */
    private String chatName = "";
    //顶部title
    private RelativeLayout messageTopTitleBar;
    private ImageView ivMsgTitleBack;
    private TextView tvMsgTitleName;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;

    private RelativeLayout rlReport;
    //成员
    private RelativeLayout chatMemberRel;
    private RecyclerView chatMemberRcv;
    //群名称，群公告
    private RelativeLayout groupNameRel;
    private TextView groupNameTv;
    private RelativeLayout groupBulletinRel;
    private TextView groupBulletinTv1;
    private RelativeLayout groupBulletinContentRel;
    private TextView groupBulletinContentTv;
    //置顶
    private RelativeLayout chatMsgTopRel;
    private TextView chatMsgTopTv;
    private Switch chatMsgTopSw;
    //免扰
    private LinearLayout divider1Lin;
    private RelativeLayout msgDistrubRel;
    private TextView msgDistrubTv;
    private Switch msgDistrubSw;
    //自动播报
    private LinearLayout divider2Lin;
    private RelativeLayout msgAutoBroadcastsetRel;
    private TextView msgAutoBroadcastsetTv;
    private Switch msgAutoBroadcastsetSw;
    //隐身：不让他人看到
    private RelativeLayout hideLocationRel;
    private TextView hideLocationTv;
    private Switch hideLocationSw;
    //清空聊天记录
    private RelativeLayout msgClearRel;
    //群退出
    private RelativeLayout groupQuiteRel;
    private TextView groupQuiteTv;

    private ChatGroupPresenter mChatGroupPresenter;
    private ChatGroup chatGroup;
    private String toChatUsername;
    /**
     * One list instance, handed by reference to ChatSetMembersAdapter in initView. initFriend and
     * initGroupMember both clear and refill this same object instead of replacing it, so the
     * adapter keeps seeing the current entries. Entry 0 is always the invite placeholder with
     * tmapId "-1" and rateTag "member_add".
     */
    private List<Friend> members = new ArrayList<Friend>();
    private ChatSetMembersAdapter chatSetMembersAdapter;
    private TipDialog3 clearImDialog;
    private TipDialog3 quiteDialog;
    /**
     * Set from the chatType extra and defaulting to EaseConstant.CHATTYPE_GROUP when the extra is
     * absent, so a launch without it is handled as a group and must then carry chatGroupDetail.
     */
    private int chatType;//1单聊，2群聊
    /**
     * Either "group" or "single". It is passed unchanged as the type argument of the presenter's
     * show and hide location calls.
     */
    private String chatTypeString;
    /**
     * Read from the FromMap extra and only forwarded to the add-member screen when this is a group
     * chat.
     */
    private boolean isFromMapPage = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout id is handed to BaseActivity before super.onCreate runs; initView later finds
        // every view with findViewById, so a content view must be in place by the time it is
        // called.
        setLayout(R.layout.activity_chat_single_setting);
        super.onCreate(savedInstanceState);
        toChatUsername = getIntent().getStringExtra("userId");
        // For groups, chatGroupDetail must hold a ChatGroup, because initView, initConfig and the
        // row clicks read chatGroup on the group path without checking it for null.
        chatType = getIntent().getIntExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            chatTypeString = "group";
        } else {
            chatTypeString = "single";
            chatName = getIntent().getStringExtra("chatName");
        }
        isFromMapPage = getIntent().getBooleanExtra("FromMap", false);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroupDetail");
        } else {
            // Filling members before initView builds the adapter means the single-chat strip
            // starts with the invite entry and the friend record already in the list.
            initFriend(toChatUsername);
        }
        // The activity is passed as both the context and the IChatGroupView, so every presenter
        // result lands in one of the callbacks below.
        mChatGroupPresenter = new ChatGroupPresenter(this, this);
        initView();
        initListener();
        // initVoiceAssistant must run before initLifecycle, because initLifecycle registers the
        // very fields it creates; swapping the two would register twenty nulls.
        initVoiceAssistant();
        initLifecycle();
    }

    private void initView() {
        messageTopTitleBar = findViewById(R.id.message_top_title_bar);
        ivMsgTitleBack = findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = findViewById(R.id.tv_msg_title_name);
        msgTitleRight = findViewById(R.id.iv_msg_title_right);
        msgTitleRightTv = findViewById(R.id.tv_msg_title_right);
        rlReport = findViewById(R.id.rl_jb);

        chatMemberRel = findViewById(R.id.chat_member_rel);
        chatMemberRcv = findViewById(R.id.chat_member_rcv);
        groupNameRel = findViewById(R.id.group_name_rel);
        groupNameTv = findViewById(R.id.group_name_tv);
        groupBulletinRel = findViewById(R.id.group_bulletin_rel);
        groupBulletinTv1 = findViewById(R.id.group_bulletin_tv1);
        groupBulletinContentRel = findViewById(R.id.group_bulletin_content_rel);
        groupBulletinContentTv = findViewById(R.id.group_bulletin_content_tv);
        chatMsgTopRel = findViewById(R.id.chat_msg_top_rel);
        chatMsgTopTv = findViewById(R.id.chat_msg_top_tv);
        chatMsgTopSw = findViewById(R.id.chat_msg_top_sw);

        divider1Lin = findViewById(R.id.divider1_lin);
        msgDistrubRel = findViewById(R.id.msg_distrub_rel);
        msgDistrubTv = findViewById(R.id.msg_distrub_tv);
        msgDistrubSw = findViewById(R.id.msg_distrub_sw);

        divider2Lin = findViewById(R.id.divider2_lin);
        msgAutoBroadcastsetRel = findViewById(R.id.msg_auto_broadcastset_rel);
        msgAutoBroadcastsetTv = findViewById(R.id.msg_auto_broadcastset_tv);
        msgAutoBroadcastsetSw = findViewById(R.id.msg_auto_broadcastset_sw);

        hideLocationRel = findViewById(R.id.hide_location_rel);
        hideLocationTv = findViewById(R.id.hide_location_tv);
        hideLocationSw = findViewById(R.id.hide_location_sw);

        msgClearRel = findViewById(R.id.msg_clear_rel);
        groupQuiteRel = findViewById(R.id.group_quite_rel);
        groupQuiteTv = findViewById(R.id.group_quite_tv);

        // The four switches are seeded from their DAOs here, before initListener attaches any
        // change listener, so these setChecked calls write nothing back to the DAOs.
        chatMsgTopSw.setChecked(ChatSetTopDao.queryIsSetChatSetTop(toChatUsername));
        msgDistrubSw.setChecked(ChatSetDistrubDao.queryIsSetChatDistrub(toChatUsername));
        msgAutoBroadcastsetSw.setChecked(ChatAutomaticDao.queryIsChatAutomatic(toChatUsername));
        // The stored flag means hidden, while the switch means visible, so the value is inverted:
        // a stored true shows the switch off.
        hideLocationSw.setChecked(!ChatHideLocationDao.queryIsHideLocation(toChatUsername));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A horizontal LinearLayoutManager lays out the member avatars as one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        chatMemberRcv.setLayoutManager(linearLayoutManager);
        chatSetMembersAdapter = new ChatSetMembersAdapter(this, members);
        chatMemberRcv.setAdapter(chatSetMembersAdapter);
        // The adapter reports four kinds of action through this listener: add, remove, and
        // entering delete mode. Leaving delete mode is handled by the title text click in onClick.
        chatSetMembersAdapter.setMemberListener(new ChatSetMembersAdapter.MemberActionListener() {
            @Override
            public void OnMemberAdd(String userId) {
                //跳转到addMemberActivity
                Intent intent = new Intent(getApplicationContext(), GroupMessageAddMemberActivity.class);
                // A group launch of the add screen gets the whole ChatGroup plus the FromMap flag.
                // A single chat gets only the peer's id, under the same userId key this activity
                // itself was started with.
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    intent.putExtra("chatGroupDetail", chatGroup);
                    intent.putExtra("FromMap", isFromMapPage);
                } else {
                    intent.putExtra("userId", toChatUsername);
                }
                startActivity(intent);
            }

            @Override
            public void OnMemberRemove(String userId, String userName) {
                //移除群成员
                mChatGroupPresenter.removeChatGroup(chatGroup.getGroupId(), userId);
                VoiceUtils.removeGroupMember(chatGroup.getGroupId(), userName);
            }

            @Override
            public void OnShowDelete(String action) {
                // Showing the title's right text gives the user a way out of delete mode; clicking
                // it hides the text again and clears the adapter's checks.
                msgTitleRightTv.setVisibility(View.VISIBLE);
            }
        });
        // The title is fixed text and is the same for single and group chats.
        tvMsgTitleName.setText("聊天消息");
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // Shows the name carried by the intent straight away; getChatGroupInfoState overwrites
            // it once the server answer arrives.
            groupNameTv.setText(chatGroup.getName());
        }
        msgTitleRight.setVisibility(View.GONE);
        setGroupBulletinState();
    }

    /**
     * Only acts for groups; for single chats it leaves both bulletin rows as they are. A non-empty
     * announcement shows the header and the content row filled with that text. With an empty
     * announcement, the header stays only for the admin, so the admin can add one, and the content
     * row is hidden. The admin test compares the admin's tmapId with UserPrefs.getId() ignoring
     * case.
     */
    private void setGroupBulletinState() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            if (!TextUtils.isEmpty(chatGroup.getAnnouncement())) {
                groupBulletinRel.setVisibility(View.VISIBLE);
                groupBulletinContentRel.setVisibility(View.VISIBLE);
                groupBulletinContentTv.setText(chatGroup.getAnnouncement());
            } else {
                // Example of the empty-announcement branch: with admin tmapId "AB12" and
                // UserPrefs.getId() returning "ab12", equalsIgnoreCase matches, so the header row
                // stays visible and the content row goes GONE.
                if (chatGroup != null && chatGroup.getAdmin() != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    groupBulletinRel.setVisibility(View.VISIBLE);
                } else {
                    groupBulletinRel.setVisibility(View.GONE);
                }
                groupBulletinContentRel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the strip from server data in place. First comes the invite placeholder, then a
     * remove placeholder for the admin only, then one Friend per member. Example: an admin viewing
     * a three-member group gets five entries (invite, remove, three members); any other member
     * gets four. A null group returns before the list is cleared, so the old entries stay.
     */
    private void initGroupMember(ChatGroup chatGroup) {
        if (chatGroup == null) {
            return;
        }
        members.clear();
        Friend addMemberInfo = new Friend();
        addMemberInfo.setTmapId("-1");
        addMemberInfo.setRateTag("member_add");
        addMemberInfo.setAdmin(false);
        addMemberInfo.setNickname("邀请");
        members.add(addMemberInfo);
        // Only the admin gets the "member_remove" entry, so only the admin's strip offers a way to
        // remove members.
        if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            Friend removeMemberInfo = new Friend();
            removeMemberInfo.setTmapId("-1");
            removeMemberInfo.setRateTag("member_remove");
            removeMemberInfo.setAdmin(false);
            removeMemberInfo.setNickname("移除");
            members.add(removeMemberInfo);
        }
        List<ChatGroupMemberInfo> chatGroupMemberInfos = chatGroup.getMembers();
        if (chatGroupMemberInfos != null) {
            for (ChatGroupMemberInfo chatGroupMemberInfo : chatGroupMemberInfos) {
                Friend friend = new Friend();
                friend.setUserId(chatGroupMemberInfo.getId());
                friend.setTmapId(chatGroupMemberInfo.getTmapId());
                friend.setAvatar(chatGroupMemberInfo.getAvatar());
                friend.setNickname(chatGroupMemberInfo.getNickname());
                friend.setAdmin(chatGroupMemberInfo.isAdmin());
                // The local friend record, looked up by the member's id, supplies a remark name.
                // It is only copied when non-empty; otherwise the member keeps the nickname sent
                // by the server.
                Friend friendDao = FriendDao.getFriendDao(chatGroupMemberInfo.getId());
                if (!TextUtils.isEmpty(friendDao.getRemarkName())) {
                    friend.setRemarkName(friendDao.getRemarkName());
                }
                //当前用户自己
                if (chatGroupMemberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    friend.setRateTag("member_me");
                }
                members.add(friend);
            }
        }
    }

    /**
     * The single-chat strip always has exactly two entries: the invite placeholder and the peer's
     * FriendDao record, looked up by the id given. There is no remove entry, because single chats
     * have no members to remove.
     */
    private void initFriend(String friendTmapid) {
        Friend friendDao = FriendDao.getFriendDao(friendTmapid);
        members.clear();
        Friend addMemberInfo = new Friend();
        addMemberInfo.setTmapId("-1");
        addMemberInfo.setRateTag("member_add");
        addMemberInfo.setAdmin(false);
        addMemberInfo.setNickname("邀请");
        members.add(addMemberInfo);
        members.add(friendDao);
    }


    /**
     * All clickable rows share onClick, which dispatches on the view id. The switches get their
     * own listeners, each of which writes its new state through at once.
     */
    private void initListener() {
        ivMsgTitleBack.setOnClickListener(this);
        msgTitleRightTv.setOnClickListener(this);
        groupNameRel.setOnClickListener(this);
        groupBulletinRel.setOnClickListener(this);
        groupBulletinContentRel.setOnClickListener(this);
        msgClearRel.setOnClickListener(this);
        groupQuiteRel.setOnClickListener(this);
        rlReport.setOnClickListener(this);
        chatMsgTopSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //ChatSetTopDao表有一条会话就是置顶了
                if (!isChecked && ChatSetTopDao.queryIsSetChatSetTop(toChatUsername)) {
                    ChatSetTopDao.deleteChatSetTop(toChatUsername);
                } else {
                    // The timestamp is stored alongside the pin; saving again replaces any earlier
                    // time as far as this screen is concerned.
                    ChatSetTopDao.saveChatSetTop(toChatUsername, System.currentTimeMillis());
                }
            }
        });
        msgDistrubSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Do-not-disturb is stored as the switch value itself, keyed by toChatUsername,
                // with no server call.
                ChatSetDistrubDao.saveChatSetDistrub(toChatUsername, isChecked);
            }
        });
        msgAutoBroadcastsetSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Auto-broadcast works the same way: a local boolean keyed by toChatUsername and
                // written on every change.
                ChatAutomaticDao.saveChatAutomatic(toChatUsername, isChecked);
            }
        });
        hideLocationSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String id;
                // The server is addressed with the group id for groups and the peer id for single
                // chats. The local DAO below is always keyed by toChatUsername, whichever chat
                // type this is.
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    id = chatGroup.getGroupId();
                } else {
                    id = toChatUsername;
                }
                if (isChecked) {
                    // Checked means the location is shown to others. The presenter results come
                    // back to showChatGroupLocationState and hideChatGroupLocationState, which do
                    // nothing, so the switch keeps the user's choice whatever the server answers.
                    mChatGroupPresenter.showChatGroupLocation(id, chatTypeString);
                } else {
                    mChatGroupPresenter.hideChatGroupLocation(id, chatTypeString);
                }
                // Stored inverted to match the hide meaning of the DAO; initView reads it back
                // with the same inversion.
                ChatHideLocationDao.saveChatHideLocation(toChatUsername, !isChecked);
            }
        });
    }

    /**
     * Set true in onResume. screenshot only captures while it is true.
     */
    private boolean isResume = false;
    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * main thread's looper. Message 1 is the only one handled; it triggers dealSharePic.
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

    @Override
    protected void onResume() {
        // The voice views get dispatchResume first. Then initConfig refreshes the page data, and
        // the bus is registered; it is unregistered in onStop, so bus events reach this screen
        // only between resume and stop.
        super.onResume();
        isResume = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        initConfig();
        BusUtils.register(this);
        // The delayed block runs about 1000 ms after resume. It restarts wake-word listening and
        // then handles either a pending shared picture or video, or a pending recommended address,
        // but not both in one pass.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeUpManager.getInstance(ChatSingleSettingActivity.this).start();
                // Example: if screenshot stored a path in GlobalState.sharePicPath while the share
                // flow was open, about a second after returning here message 1 is sent and
                // dealSharePic opens the share view. Only when both share paths are empty is the
                // recommended address checked.
                if (!TextUtils.isEmpty(GlobalState.sharePicPath) || !TextUtils.isEmpty(GlobalState.shareVideoPath)) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    if (TMapApplication.recommendAddressBean != null) {
                        if (mVoiceAssistantRecommendAddressView != null) {
                            mVoiceAssistantRecommendAddressView.recommendAddressReception();
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Voice views get dispatchDestroy before the activity drops out of ViewLifecycleManager,
        // which it does by its simple class name.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStart======");
        // Each lifecycle step is forwarded to the registered voice views after the activity's own
        // super call.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = true;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onPause======");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:ChatSettingActivity========onStop======");
        // Pairs with BusUtils.register in onResume; a screen that is stopped no longer receives
        // the openCamera, closeDialog and other bus events below.
        BusUtils.unregister(this);
    }

    /**
     * Runs on every resume. It first hides the title's right text, which takes the screen out of
     * any delete mode. For groups it starts an asynchronous fetch whose result arrives in
     * getChatGroupInfoState and shows the group rows. For single chats it rebuilds the two-entry
     * strip and hides those rows. Finally the pin switch is re-synced with ChatSetTopDao.
     */
    private void initConfig() {
        msgTitleRightTv.setVisibility(View.GONE);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // The request is sent with the group id from the current chatGroup, which is the
            // intent's copy until the first server answer replaces it.
            mChatGroupPresenter.getChatGroupInfo(chatGroup.getGroupId());
            setGroupState(true);
        } else {
            initFriend(toChatUsername);
            setGroupState(false);
        }
        // Re-reading the pin DAO picks up changes made by other screens while this one was
        // stopped. The change listener fires only if the stored state differs from the switch.
        if (ChatSetTopDao.queryIsSetChatSetTop(toChatUsername)) {
            chatMsgTopSw.setChecked(true);
        } else {
            chatMsgTopSw.setChecked(false);
        }

    }

    /**
     * Shows or hides the four group-only rows: name, bulletin, bulletin content and quit. For
     * groups the bulletin header is first made visible, and setGroupBulletinState may then hide it
     * again for a non-admin when there is no announcement.
     */
    private void setGroupState(boolean isGroup) {
        if (isGroup) {
            groupNameRel.setVisibility(View.VISIBLE);
            groupBulletinRel.setVisibility(View.VISIBLE);
            setGroupBulletinState();
            groupQuiteRel.setVisibility(View.VISIBLE);
        } else {
            groupNameRel.setVisibility(View.GONE);
            groupBulletinRel.setVisibility(View.GONE);
            groupBulletinContentRel.setVisibility(View.GONE);
            groupQuiteRel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Group-only rows can only be clicked for groups, because setGroupState hides them for
        // single chats; their cases read chatGroup without a chatType check.
        switch (view.getId()) {
            case R.id.iv_msg_title_back:
                finish();
                break;
            case R.id.group_bulletin_rel:
            case R.id.group_bulletin_content_rel:
                //群公告
                Intent intent = new Intent(ChatSingleSettingActivity.this, GroupBulletinActivity.class);
                intent.putExtra("content", chatGroup.getAnnouncement());
                if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    intent.putExtra("isAdmin", true);
                } else {
                    intent.putExtra("isAdmin", false);
                }
                intent.putExtra("groupId", chatGroup.getGroupId());
                startActivity(intent);
                break;
            case R.id.group_name_rel:
                //群名称
                if (chatGroup != null && chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    Intent intent1 = new Intent(ChatSingleSettingActivity.this, LocGroupNameActivity.class);
                    intent1.putExtra("groupName", chatGroup.getName());
                    intent1.putExtra("IsFromTeam", false);
                    intent1.putExtra("groupId", chatGroup.getGroupId());
                    startActivity(intent1);
                }
                break;
            case R.id.msg_clear_rel:
                showClearTipDialog();
                break;
            case R.id.tv_msg_title_right:
                //隐藏删除
                msgTitleRightTv.setVisibility(View.GONE);
                if (chatSetMembersAdapter != null) {
                    // Clearing the adapter's checks together with hiding the text ends delete mode
                    // in one step.
                    chatSetMembersAdapter.clearChecks();
                }
                break;
            case R.id.group_quite_rel:
                LogManager.errorTagged("DebugA", "=========1=========");
                //退群
                showQuitOrDismissTipDialog();
                break;
            case R.id.rl_jb:
                Intent intent2 = new Intent(ChatSingleSettingActivity.this, TipsActivity.class);
                // The report target differs by type. Groups send getChatGroupId, not getGroupId,
                // with the group name; single chats send the peer id and chatName. A chatType that
                // is neither constant starts nothing.
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    intent2.putExtra("targetId", chatGroup.getChatGroupId());
                    intent2.putExtra("targetName", chatGroup.getName());
                    intent2.putExtra("targetType", "2");//举报类型  1 个人   2群组
                    startActivity(intent2);
                } else if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    intent2.putExtra("targetId", toChatUsername);
                    intent2.putExtra("targetName", chatName);
                    intent2.putExtra("targetType", "1");//举报类型  1 个人   2群组
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * A new TipDialog3 is built on each click and kept in clearImDialog so the callbacks can
     * dismiss it.
     */
    private void showClearTipDialog() {
        clearImDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("DebugA", "=========1=========");
                // The conversation is looked up in the EMClient chat manager by toChatUsername.
                // When none exists, nothing is deleted and no refresh is posted, but the dialog
                // still closes.
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                if (conversation != null) {
                    // delete conversation and it's messages
                    TMapApplication.getEMCoreHelperInstance().deleteConversation(conversation, true);
                    // The "refresh chat message" bus event with "clear" lets any registered chat
                    // screen drop its shown messages after the local delete.
                    BusUtils.post("refresh chat message", "clear");
                }
                clearImDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("DebugB", "=========2=========");
                if (clearImDialog != null) {
                    clearImDialog.dismiss();
                }
            }
        });
        clearImDialog.setCancelText("取消");
        clearImDialog.setCancelColor(R.color.color_a9afb8);
        clearImDialog.setConfirmText("确定");
        clearImDialog.setConfirmColor(R.color.color_blue_font);
        clearImDialog.setContent("确定清空聊天记录吗？");
        clearImDialog.setContentTextSize(16);
        clearImDialog.setContentBold(true);
        clearImDialog.show();
    }

    private void showQuitOrDismissTipDialog() {
        // The confirm path deletes the local conversation first and then sends the server request.
        // The delete sits in a try/catch, so a failure there still lets the quit or dismiss
        // request go out.
        quiteDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("DebugA", "=========1=========");
                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                if (conversation != null) {
                    try {
                        // delete conversation and it's messages
                        TMapApplication.getEMCoreHelperInstance().deleteConversation(conversation, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The admin check picks the action: the admin dismisses the whole group, anyone
                // else only leaves it. The answers arrive at dismissChatGroupState and
                // quitIMState.
                if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    //群主，发解散群聊确认
                    mChatGroupPresenter.dismissChatGroup(chatGroup.getGroupId());
                } else {
                    //群员，发退群确认
                    mChatGroupPresenter.quitChatGroup(chatGroup.getGroupId());
                }
                quiteDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("DebugB", "=========2=========");
                if (quiteDialog != null) {
                    quiteDialog.dismiss();
                }
            }
        });

        quiteDialog.setCancelText("取消");
        quiteDialog.setCancelColor(R.color.color_a9afb8);
        quiteDialog.setConfirmText("确定");
        quiteDialog.setConfirmColor(R.color.color_blue_font);
        // The prompt text follows the same admin test as the confirm path, so the wording matches
        // the request that will be sent.
        if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
            quiteDialog.setContent("确认删除并退出吗？");
        } else {
            quiteDialog.setContent("确认退出群聊吗？");
        }
        quiteDialog.setContentTextSize(16);
        quiteDialog.setContentBold(true);
        quiteDialog.show();
    }

    @Override
    public void getChatGroupInfoState(int code, String message, ChatGroup chatGroup) {
        LogManager.info("@@@@", "getChatGroupInfoState：" + (chatGroup != null ? chatGroup.getName() : null));
        if (chatGroup != null) {
            this.chatGroup = chatGroup;
        }
        if (code == 200 && chatGroup != null) {
            initGroupMember(chatGroup);
            // The members list was changed in place by initGroupMember, so the adapter has to be
            // told that its whole data set changed.
            chatSetMembersAdapter.notifyDataSetChanged();
            // The quit row's label follows the admin check, matching the two prompts in
            // showQuitOrDismissTipDialog.
            if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                //群主
                groupQuiteTv.setText("删除并退出");
            } else {
                //群员
                groupQuiteTv.setText("退出群聊");
            }
            groupNameTv.setText(chatGroup.getName());
            // Re-runs the bulletin rule with the server's announcement, after setting the group
            // name.
            setGroupBulletinState();
        }
        setGroupState(true);

    }

    /**
     * IChatGroupView callbacks this screen does not act on; the presenter's answers for these
     * requests have no effect here.
     */
    @Override
    public void createGroupMessageState(int code, String message, ChatResponseBean groupMessageNotice) {

    }

    @Override
    public void setMessageGroupInviteState(int code, String message, ChatResponseBean groupMessageInviteResponse) {

    }

    @Override
    public void joinQrCode(int code, String message, QrCodeJoinResponseBean qrCodeJoinResponseBean) {

    }

    @Override
    public void UpLoadGroupPhotoState(int code, String message, ChatResponseBean groupMessageNotice) {

    }

    @Override
    public void recordingContent(String message) {

    }

    @Override
    public void joinRecommendState(int code, String message, PublicChat publicChat) {

    }

    @Override
    public void getChatGroupQRCode(int code, String message, RQCode rqCode) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String message, Announcement announcement) {

    }

    @Override
    public void setChatGroupAnnouncementState(int code, String message) {

    }

    @Override
    public void setChatGroupLocation(int code, String message) {

    }

    @Override
    public void showChatGroupLocationState(int code, String message) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String message) {

    }

    @Override
    public void getChatGroupFlagState(int code, String message, ArrayList<TeamPlaceInfo> placeInfos) {

    }

    @Override
    public void setChatGroupFlagState(int code, String message) {

    }

    /**
     * Empty, so a member removed from the strip stays visible until getChatGroupInfoState rebuilds
     * the list.
     */
    @Override
    public void removeChatGroupState(int code, String message) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String message) {

    }

    @Override
    public void dismissChatGroupState(int code, String message) {
        VoiceUtils.clearGroupRecord(chatGroup.getChatGroupId());
        //跳转到消息框
        toMsgActivity();
    }

    @Override
    public void quitIMState(int code, String message) {
        // Whatever the result code, a member leaving goes straight back to the main page.
        toMsgActivity();
    }

    private void toMsgActivity() {
        // The page index is set before MainActivity starts so that it can pick it up. This
        // activity is not finished here.
        GlobalState.mainPageIndex = 2;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void setChatAnnouncementState(int code, String message) {

    }

    @Override
    public void removeGroupMembers(int code, String msg) {

    }

    @Override
    public void changeChatGroupNameState(int code, String message) {

    }

    @Override
    public void changeChatGroupAdminState(int code, String message) {

    }

    @Override
    public void getRecommendGroupsState(int code, String message, ArrayList<PublicChat> recommendList) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String message, ChatResponseBean groupMessageQueryResponses) {

    }

    @Override
    public void setGroupIntroduction(int code, String message) {

    }

    @Override
    public void setGroupNickName(int code, String message) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String message) {

    }


    /**
     * Twenty overlay views, each built once in initVoiceAssistant. They are shown and hidden by
     * closeDialogEvent, closeDialogs and the other bus handlers according to
     * GlobalState.voiceState.
     */
    private VoiceAssistantInputView mVoiceAssistantInputCl;
    private VoiceAssistantHomeView voiceAssistantHomeView;
    private VoiceAssistantInputDestinationView voiceAssistantInputDestinationView;
    private VoiceAssistantDestinationSelectView mVoiceAssistantDestinationSelectView;
    private VoiceAssistantContactsListView mVoiceAssistantContactsListView;
    private VoiceAssistantContactsView mVoiceAssistantContactsView;
    private VoiceAssistantPTPListView mVoiceAssistantPTPListView;
    private VoiceAssistantPtpView mVoiceAssistantPtpView;
    private VoiceAssistantMsgView mVoiceAssistantMsgView;
    private VoiceAssistantMsgListView mVoiceAssistantMsgListView;
    private VoiceAssistantMusicListView mVoiceAssistantMusicListView;
    private VoiceAssistantHelpView mVoiceAssistantHelpView;
    private VoiceAssistantShareView mVoiceAssistantShareView;
    private VoiceAssistantShareListView mVoiceAssistantShareListView;
    private VoiceAssistantGroupView mVoiceAssistantGroupView;
    private VoiceAssistantGroupListView mVoiceAssistantGroupListView;
    private VoiceAssistantWeChatView mVoiceAssistantWeChatView;
    private VoiceAssistantChangeView mVoiceAssistantChangeView;
    private VoiceAssistantRecommendAddressView mVoiceAssistantRecommendAddressView;
    private VoiceAssistantNaviSetAddressView mVoiceAssistantNaviSetAddressView;

    private void initVoiceAssistant() {
        // Each view gets the activity as its context. All twenty must exist before initLifecycle,
        // and before any bus event that calls refreshPage on them.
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

    private void initLifecycle() {
        // Registers the activity with all twenty views, then dispatchCreate, so every registered
        // view receives the create step that the activity's later lifecycle dispatches follow.
        ViewLifecycleManager.getInstance().register(this, voiceAssistantHomeView, mVoiceAssistantInputCl,
                voiceAssistantInputDestinationView, mVoiceAssistantDestinationSelectView, mVoiceAssistantContactsListView,
                mVoiceAssistantContactsView, mVoiceAssistantPTPListView, mVoiceAssistantPtpView,
                mVoiceAssistantMsgView, mVoiceAssistantMsgListView, mVoiceAssistantMusicListView, mVoiceAssistantHelpView, mVoiceAssistantShareView,
                mVoiceAssistantShareListView, mVoiceAssistantGroupView, mVoiceAssistantGroupListView, mVoiceAssistantChangeView,
                mVoiceAssistantWeChatView, mVoiceAssistantRecommendAddressView, mVoiceAssistantNaviSetAddressView
        );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }

    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String type) {
        LogManager.errorTagged(TAG, TAG + ":openCamera==>" + type);
        openCameraInner(type);
    }

    private void openCameraInner(String type) {
        // "0" selects the first mode; any other non-null string selects mode 1. The remaining
        // arguments are fixed at 0, 0. A null type would fail at equals.
        if (type.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean isCloseAll) {
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->" + GlobalState.voiceState);
        // Routes on the voice state held in GlobalState.voiceState. In each case every listed
        // view is told to hide, and the one view that gets true is called last, so that view ends
        // up showing. A view that a case does not list keeps whatever state it had.
        switch (GlobalState.voiceState) {
            case VOICE_STATE_WAKE_ON:
                // Woken state: every other view is hidden and the home page is shown last.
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
            // Navigation entry state: the destination input view is shown, with the other nineteen
            // hidden first.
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
            // Both POI list states show the destination selection list.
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
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(true);
                break;
            // Telephone entry state: the contacts view is shown through refreshPageWitTTS, with
            // the first argument true and the second false.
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
                mVoiceAssistantContactsView.refreshPageWitTTS(true, false);
                break;
            // Both telephone list states, the normal one and the zero one, show the contacts list
            // view.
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
            // Entry state of the PTP flow: the single PTP view is shown, and its list view is
            // hidden.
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
            // Both PTP list states show the PTP list view instead of the single PTP view.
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
            // The talk entry state leaves every view exactly as it is.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Unlike the other cases, the talk list states only hide the views they list; none of
            // them is shown afterwards.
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
                mVoiceAssistantChangeView.refreshPage(false);
                mVoiceAssistantWeChatView.refreshPage(false);
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                break;
            // Both voice-message list states show the message list view.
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
                mVoiceAssistantNaviSetAddressView.refreshPage(false);
                mVoiceAssistantRecommendAddressView.refreshPage(false);
                mVoiceAssistantMsgListView.refreshPage(true);
                break;
            // Share entry state shows the share view; dealSharePic reaches the same state on its
            // own path.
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
            // Both share list states show the share list view.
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
            // Both music list states show the music list view.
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
            // The change entry and change list states share one view, the same pairing that
            // dealUpOrDown uses.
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
            // Every state not listed, VOICE_STATE_WAKE_OFF included, falls back to closeDialogs,
            // which hides all twenty views.
            default:
                //兼容处理
                closeDialogs("");
                break;

        }
    }

    //关闭首页状态
    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog() {
        // Hides only the home page view and leaves the other nineteen views as they are.
        voiceAssistantHomeView.refreshHomePage(false);
    }

    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog() {
        //停止语音播报并关闭所有语音框
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(170);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Hides all twenty views with no state check. The contacts view is hidden through refreshPage,
     * not refreshPageWitTTS. It is also the fallback of closeDialogEvent's default case.
     */
    public void closeDialogs(String tag) {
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
        mVoiceAssistantNaviSetAddressView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
    }

    /**
     * Variant of closeAllDialog reached through the "closeAllDialogBle" tag. It resets through
     * resetVoiceBle, cancels with 171, and hides through closeDialogsBle.
     */
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle() {
        //停止语音播报并关闭所有语音框
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(171);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogsBle("");
    }

    /**
     * Hides the same twenty views as closeDialogs; the only difference is that the log line
     * includes the current GlobalState.voiceState.
     */
    public void closeDialogsBle(String tag) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================" + GlobalState.voiceState + "   8449");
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
        mVoiceAssistantNaviSetAddressView.refreshPage(false);
        mVoiceAssistantRecommendAddressView.refreshPage(false);
    }

    /**
     * Bus handler for "closeAllDialog_no_weak". Its steps match closeAllDialog, including
     * restarting wake-word listening, except that the assistant is cancelled with 172.
     */
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String tag) {
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        //停止语音播报并关闭所有语音框
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(172);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        closeDialogs("");
    }

    /**
     * Created only on the rationale path of activateVoiceAssistant, just before it requests the
     * microphone permission.
     */
    private RxPermissions rxPermissions;

    //打开录音
    private void activateVoiceAssistant() {
        // Returns early when the app is not in front or a voice message is recording. A state
        // other than WAKE_OFF makes this call close the assistant instead of opening it, so the
        // same trigger works as a toggle.
        if (!TMapApplication.isFrount) {
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            return;
        }
        if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {
            closeAllDialog();
        } else {
            // Views are hidden before the permission check, so the wake call below starts from a
            // clean overlay.
            closeDialogs("");
            // We didn't have permission so prompt the user
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                // Android returns false here both before the first request and after "don't ask
                // again". In both of those cases the else branch calls alertVoiceDialog directly
                // instead of requesting the permission.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECORD_AUDIO)) { // confirm show mic dialog
                    rxPermissions = new RxPermissions(this);
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onNext(@NonNull Permission permissionResult) {
                                    // A granted result records a buried point and posts the
                                    // "weakUp" bus event with a fixed phrase; this is the same
                                    // event the already-granted branch posts.
                                    if (permissionResult.granted) {
                                        LogUtils.i(permissionResult.name + " is granted.");
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");
                                    } else if (permissionResult.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        LogUtils.i(permissionResult.name + " is denied. More info should be provided.");
                                    } else {
                                        // Denied permission with ask never again
                                        // Need to go to the settings
                                        LogUtils.i(permissionResult.name + " is denied.");
                                        // The permanently denied case shows a toast and speaks a
                                        // spoken prompt through TtsManager, with the id
                                        // "audio_permission".
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // check again if user allow mic permission when onComplete
                                    if (ActivityCompat.checkSelfPermission(ChatSingleSettingActivity.this, Manifest.permission.RECORD_AUDIO)
                                            == PackageManager.PERMISSION_DENIED) {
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

    /**
     * Forwards an up or down step to the list that belongs to the current voice state. States not
     * named here, including the zero-result list states and the talk list, ignore the key.
     */
    private void dealUpOrDown(boolean isUp) {
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST) {
            mVoiceAssistantContactsListView.setUpAndDown(isUp);
        } else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST) {
            mVoiceAssistantPTPListView.setUpAndDown(isUp);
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

    //硬件操作
    public void homeOpenDialog(String action) {
        // Handles hardware key actions by their action code. One code opens the camera with mode 1
        // and last argument 1. One stops music and closes an open assistant. The wake codes open
        // or close the assistant, and two codes move list selection up or down. Unknown codes do
        // nothing.
        LogUtils.i("DebugB -> homeOpenDialog ->" + action);
        switch (action) {
            case "aa030a":
                VoiceUtils.openCamera(this, 1, 0, 1);
                break;
            case "aa010a":
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                // Only an open assistant is affected: it is closed, the event is reported, both
                // share paths are cleared, the state is set to WAKE_OFF, and music is asked to
                // resume. With the assistant already off, only the two music bus events are
                // posted.
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF) {//关闭对话框
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010c":// 唤醒
            case "cc010a":// 唤醒
                // The wake codes are ignored while a menu page is open, when menuPage is not -1,
                // and while recording.
                if (GlobalState.menuPage != -1) {
                    return;
                }
                //如果处于录音状态 不弹出语音助手
                if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
                    return;
                }
                boolean hasRecordAudioPermission = ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                // Without microphone permission, the request goes through getRecordAudioPermission
                // and this press neither opens nor closes the assistant.
                if (!hasRecordAudioPermission) {
                    //没有录音权限
                    getRecordAudioPermission();
                    return;
                }

                // With the assistant off, a press opens it. With any other state, a press closes
                // it. The listed list states and all remaining states are handled alike: close,
                // set WAKE_OFF, and ask music to resume.
                if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {//打开对话框
                    EventReporter.reportEvent("YKQ_HuanXing");
                    activateVoiceAssistant();
                } else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                        || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                        || GlobalState.voiceState == VOICE_STATE_TEL_LIST || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                        || GlobalState.voiceState == VOICE_STATE_PTP_LIST || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                        || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                        || GlobalState.voiceState == VOICE_STATE_VMSG_LIST) {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                } else {
                    closeAllDialog();
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
            case "aa010e":
                dealUpOrDown(true);
                break;
            case "aa010b":
                dealUpOrDown(false);
                break;
            default:
                break;
        }
    }

    /**
     * A non-empty sharePicPath takes priority over shareVideoPath. If both are empty, nothing
     * happens.
     */
    private void dealSharePic() {
        // Neither path clears the shared path it reads, so each later onResume that still finds
        // one set runs this again.
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)) {
            //截图请求
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12, "");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            mVoiceAssistantShareView.refreshPageWitTTS(true, true);
        } else if (!TextUtils.isEmpty(GlobalState.shareVideoPath)) {
            // A pending video stops current speech and posts the "enquire_tips" event with 27;
            // unlike the picture path, it does not change GlobalState.voiceState.
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", Integer.valueOf(27));
        }
    }

    //显示浮窗权限
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system overlay-permission settings screen for this app's package through a
        // "package:" URI.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    //截图处理
    public void screenshot() {
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Nothing is captured unless isResume is true. All exceptions in the capture path are
        // caught and ignored.
        if (isResume) {
            try {
                GlobalState.screenshotBitmap = ScreenshotUtils.capture(this);
                if (GlobalState.screenshotBitmap != null) {
                    try {
                        // The bitmap is written through MediaUtils2. The media-scanner broadcast
                        // that follows makes the new file visible in the gallery, and the file
                        // path becomes the pending picture that dealSharePic picks up.
                        String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.screenshotBitmap);
                        Uri uri = Uri.fromFile(new File(fileStr));
                        // 通知图库更新
                        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        scannerIntent.setData(uri);
                        sendBroadcast(scannerIntent);
                        Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                        GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {
                    }
                    // If the capture itself throws or returns null, no tip is posted and
                    // sharePicPath is left unchanged.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    // This runs whenever the capture produced a bitmap, even when saving threw and
                    // sharePicPath kept its old value. It stops speech and posts "enquire_tips"
                    // with 37.
                    BusUtils.post("enquire_tips", Integer.valueOf(37));
                }
            } catch (Exception e) {
            }
        }

    }
}

/*
 * Shows a chat conversation as a list inside a host activity and reacts to what the user taps in
 * it. The constructor creates the presenter, then initView binds a FlexibleListView to a
 * FloatMessageAdapter, loads the first page and registers this object as the adapter's helper.
 * Only after that does it resolve chatGroup, either from the in-memory team or from ChatGroupDao.
 * Bubble taps are routed by message extension attributes first and then by message type. A tapped
 * location opens an address panel whose buttons forward the chosen message or place to
 * OnLocationMsgClickListener. Voice playback state is shared with AutomaticBroadcastManager and
 * with bus handlers, which only receive events between onStart and onStop.
 */
package com.alvevex.tmap.view.activity.IM;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.ui.ImageGralleryPagerActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.alvevex.tmap.AutomaticBroadcastMessage.AutomaticBroadcastManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.FloatMessageHelper;
import com.alvevex.tmap.Interface.IFloatMessageView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.LifecycleView;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.FloatMessagePresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.adapter.FloatMessageAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.tip.TtsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Four roles meet here: click listener for the address-panel buttons, FloatMessageHelper for the
 * bubble and avatar callbacks that the adapter sends back, IFloatMessageView for presenter
 * results, and LifecycleView for the host's lifecycle hooks.
 */
public class FloatMessageView implements View.OnClickListener, FloatMessageHelper, IFloatMessageView,
        LifecycleView {
    public static final String TAG = "FloatMessageView";
    protected Activity mActivity;
    /**
     * Compared with EaseConstant.CHATTYPE_CHATROOM in initView and with CHATTYPE_GROUP in
     * onAvatarClick.
     */
    private int chatType;
    /**
     * id of chat with
     */
    private String toChatUsername;

    /**
     * Looked up in the host activity's layout, so the activity's content view must already contain
     * R.id.message_list before this object is constructed.
     */
    public FlexibleListView messageList;
    private FloatMessageAdapter floatMessageAdapter;
    /**
     * Read as a guard by loadMoreLocalMessage, which sets it back to false once a page has been
     * handled.
     */
    protected boolean isloading;
    /**
     * A page whose size differs from this value ends paging; for example, a page of 13 older
     * messages sets haveMoreData to false.
     */
    protected int pagesize = 20;
    /**
     * Once false, every further pull-down only shows the "no more messages" toast.
     */
    protected boolean haveMoreData = true;

    /**
     * Either built from TalkieLocationManager.teamGroup or read from ChatGroupDao; the
     * Admin_Create_Group bubble branch reads it to find the admin.
     */
    private ChatGroup chatGroup;

    private GroupListener groupListener;

    private TextView locationAddressName;
    private TextView locationAddressFrom;
    private RelativeLayout locationAddressRel;
    private ImageView locationAddressClose;
    private LinearLayout locationAddressDivider1, locationAddressDivider2, locationAddressLin;
    private TextView locationAddressGo, locationSetMeetplace, locationSetTargetplace;
    /**
     * The location message whose panel is currently open. The panel buttons check it before
     * currentPlaceInfo, and every button clears both.
     */
    private EMMessage currentClickMsg;

    private OnLocationMsgClickListener mOnLocationMsgClickListener;
    /**
     * Meet places matched by coordinates in hasSetMeetPlace; null is treated like an empty list.
     */
    private List<TeamPlaceInfo> meetPlacesList;
    /**
     * Current destination; it hides the meet-place button for the same spot and picks between the
     * "update" and "set" wording for the destination button.
     */
    private TeamPlaceInfo targetPlace;
    /**
     * Only in team mode can the destination button be shown.
     */
    private boolean isTeam = false;
    /**
     * Place shown in the panel when it was opened through showMeetPlaceInfo(TeamPlaceInfo) rather
     * than from a message.
     */
    private TeamPlaceInfo currentPlaceInfo;

    /**
     * The message whose voice animation is running, kept together with its row view so
     * stopVoiceAnimation targets the right row.
     */
    private EMMessage curPlayVoiceMsg;
    private View currentConvertView;
    /**
     * Saved from an invite_to_team bubble so the join can be retried after the user leaves or
     * dismisses their current team.
     */
    protected String teamWord;

    private TipDialog3 tipDialog;

    /**
     * Created in the constructor before initView, because initView calls the presenter to load the
     * conversation.
     */
    private FloatMessagePresenter presenter;

    public FloatMessageView(Activity mActivity, int chatType, String toChatUsername, boolean isTeam) {
        this.mActivity = mActivity;
        this.chatType = chatType;
        this.toChatUsername = toChatUsername;
        LogManager.errorTagged(TAG, "chatType:" + this.chatType + "群聊:" + TalkieLocationManager.isGroupChat +
                "独立组队驾聊" + TalkieLocationManager.isTeamChat + "isTeam" + this.isTeam);
        // The presenter must exist before initView runs, since initView calls loadConversation,
        // loadMoreLocalMessage and scheduleRefresh on it.
        presenter = new FloatMessagePresenter(this, toChatUsername);
        initView();
        // Assigned after initView; the panel code reads it only later, when the user taps.
        this.isTeam = isTeam;
        if (isTeam) {
            // In team mode chatGroup is built from the in-memory team. If that team or its admin
            // is missing, chatGroup stays null and the Admin_Create_Group branch does nothing.
            TeamToChatGroup();
        } else {
            chatGroup = ChatGroupDao.getChatGroupDao(toChatUsername);
        }
    }


    /**
     * Stores the list reference. hasSetMeetPlace reads it on every panel open, so a new list takes
     * effect on the next tap.
     */
    public void setMeetPlacesList(List<TeamPlaceInfo> meetPlacesList) {
        this.meetPlacesList = meetPlacesList;
    }

    /**
     * Changes which wording the destination button and its toast use, and which coordinates hide
     * the meet-place button.
     */
    public void setTargetPlace(TeamPlaceInfo targetPlace) {
        this.targetPlace = targetPlace;
    }

    /**
     * 聊天地点操作
     */
    public void setmOnLocationMsgClickListener(OnLocationMsgClickListener mOnLocationMsgClickListener) {
        // With no listener set, the panel buttons only clear the selection and hide the panel.
        this.mOnLocationMsgClickListener = mOnLocationMsgClickListener;
    }

    /**
     * 刷新消息，隐藏播放动画
     */
    @BusUtils.Bus(tag = "voice message already read")
    public void refreshChatMessageAsRead(EMMessage message) {

        String from = message.getFrom();

        Log.e(TAG, " refreshChatMessageAsRead==>" + message.getMsgId());
        if (floatMessageAdapter != null) {
            LogManager.errorTagged(TAG, "reflashMsg -------------->");
            // The cache is refreshed when it is empty or holds a different message (ids compared
            // ignoring case). The row view is looked up in the adapter's id-to-view map and may be
            // null if that row is not in the map.
            if (curPlayVoiceMsg == null || currentConvertView == null || !curPlayVoiceMsg.getMsgId()
                    .equalsIgnoreCase(message.getMsgId())) {
                this.curPlayVoiceMsg = message;
                floatMessageAdapter.indexOfMessage(message);
                this.currentConvertView = floatMessageAdapter.getViewsById().get(message.getMsgId());
            }
            floatMessageAdapter.stopVoiceAnimation(curPlayVoiceMsg, currentConvertView);
            // Reloaded after stopping the animation so the played and unread state is redrawn.
            floatMessageAdapter.loadMessages();
        }

    }

    /**
     * 刷新消息，显示播放动画
     */
    @BusUtils.Bus(tag = "voice message start read")
    public void chatMsgStartRead(EMMessage chatMsg) {

        // Delegates so the null check and caching live in a single private method.
        chatMsgStartReadInner(chatMsg);
    }

    /**
     * 刷新消息，显示播放动画
     */
    private void chatMsgStartReadInner(EMMessage message) {
        if (message == null) {
            return;
        }

        String from = message.getFrom();

        LogManager.errorTagged(TAG, " chatMsgStartRead===========startVoicePlayAnimation=>" + message.getMsgId());

        if (floatMessageAdapter != null) {
            if (curPlayVoiceMsg == null || currentConvertView == null ||
                    !curPlayVoiceMsg.getMsgId().equalsIgnoreCase(message.getMsgId())) {
                this.curPlayVoiceMsg = message;
                floatMessageAdapter.indexOfMessage(message);
                this.currentConvertView = floatMessageAdapter.getViewsById().get(message.getMsgId());
            }
            LogManager.errorTagged(TAG, " chatMsgStartRead===111========startVoicePlayAnimation=>" + curPlayVoiceMsg
                    .getMsgId());
            // Uses the cached pair, which after the check above refers to this message and its
            // current row view.
            floatMessageAdapter.startVoiceAnimation(curPlayVoiceMsg, currentConvertView);

        }

    }

    /**
     * 刷新消息，停止播放
     */
    @BusUtils.Bus(tag = "voice message already stop")
    public void refreshChatMessageStop() {

        Log.e(TAG, " refreshChatMessageStop==>");
        if (floatMessageAdapter != null) {
            LogManager.errorTagged(TAG, "reflashMsg -------------->");
            floatMessageAdapter.loadMessages();
        }

    }

    /**
     * 停止播放动画
     */
    public void stopVoicePlayAnim() {
        LogManager.errorTagged(TAG, "stopVoicePlayAnimation ------000000---->");
        if (floatMessageAdapter != null && curPlayVoiceMsg != null && currentConvertView != null) {
            LogManager.errorTagged(TAG, "stopVoicePlayAnimation ------111111---->" + curPlayVoiceMsg.getMsgId());
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).setPlayingMessage(null);
            floatMessageAdapter.stopVoiceAnimation(curPlayVoiceMsg, currentConvertView);
        }
        AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).setPlayingMessage(null);

    }

    /**
     * The userId argument is not read; the adapter reloads the conversation it was built for.
     */
    public void refreshMessageList(String userId) {

        if (floatMessageAdapter != null) {
            floatMessageAdapter.loadMessages();
        }

    }


    @BusUtils.Bus(tag = "message_receive")
    public void reflashMsg(List<EMMessage> message) {
        if (floatMessageAdapter != null) {
            floatMessageAdapter.loadMessages();
        }
    }

    @BusUtils.Bus(tag = "refresh chat message")
    public void refreshChatMessageList(String userId) {

        if (floatMessageAdapter != null) {
            floatMessageAdapter.loadMessages();
        }

    }


    /**
     * Converts the in-memory TeamGroup into a ChatGroup, copying the admin and each member field
     * by field. If the team or its admin is null it returns early and leaves chatGroup untouched.
     */
    private void TeamToChatGroup() {
        if (TalkieLocationManager.teamGroup == null || TalkieLocationManager.teamGroup.getAdmin() == null) {
            return;
        }
        ChatGroup groupinfo = new ChatGroup();
        groupinfo.setId(TalkieLocationManager.teamGroup.getChatId());
        groupinfo.setGroupId(TalkieLocationManager.teamGroup.getTeamId());
        groupinfo.setName(TalkieLocationManager.teamGroup.getName());
        // The admin is copied into its own ChatGroupMemberInfo. Whether the admin also appears in
        // getMembers() depends on the team data, and any such entry is copied again below.
        TeamMemberInfo admin = TalkieLocationManager.teamGroup.getAdmin();
        ChatGroupMemberInfo adminInfo = new ChatGroupMemberInfo();
        adminInfo.setId(admin.getUserId());
        adminInfo.setTmapId(admin.getTmapId());
        adminInfo.setAvatar(admin.getAvatar());
        adminInfo.setNickname(admin.getNickname());
        adminInfo.setSex(admin.getSex());
        adminInfo.setAdmin(admin.isHasAdmin());
        adminInfo.setLocation(admin.getLocation());
        adminInfo.setCarColor(admin.getCarColor());
        adminInfo.setCarBrandLogo(admin.getCarBrandLogo());
        adminInfo.setCarBrand(admin.getCarBrand());
        groupinfo.setAdmin(adminInfo);
        List<TeamMemberInfo> members = TalkieLocationManager.teamGroup.getMembers();
        List<ChatGroupMemberInfo> infoList = new ArrayList<>();
        // One ChatGroupMemberInfo per TeamMemberInfo, in the same order. An empty member list
        // gives an empty list, not null.
        for (TeamMemberInfo team : members) {
            ChatGroupMemberInfo member = new ChatGroupMemberInfo();
            member.setId(team.getUserId());
            member.setTmapId(team.getTmapId());
            member.setAvatar(team.getAvatar());
            member.setNickname(team.getNickname());
            member.setSex(team.getSex());
            member.setAdmin(team.isHasAdmin());
            member.setLocation(team.getLocation());
            member.setCarColor(team.getCarColor());
            member.setCarBrandLogo(team.getCarBrandLogo());
            member.setCarBrand(team.getCarBrand());
            infoList.add(member);
        }
        groupinfo.setMembers(infoList);

        groupinfo.setCurrentIsAdmin(TalkieLocationManager.teamGroup.isCurrentIsAdmin());
        groupinfo.setChatGroupId(TalkieLocationManager.teamGroup.getChatGroupId());
        // Teams carry no announcement, so the field is set to null explicitly.
        groupinfo.setAnnouncement(null);
        this.chatGroup = groupinfo;
    }

    /**
     * 群组监听
     */
    class GroupListener extends EaseGroupListener {

        /**
         * The removal callback is posted with runOnUiThread, so finish() runs on the main thread
         * whatever thread delivers the event.
         */
        @Override
        public void onUserRemoved(final String groupId, String groupName) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Only removal from the group this view is showing closes the host activity.
                    // The group id is compared with toChatUsername, and the comparison is
                    // case-sensitive.
                    if (toChatUsername.equals(groupId)) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    }
                }
            });
        }

        @Override
        public void onGroupDestroyed(final String groupId, String groupName) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (toChatUsername.equals(groupId)) {
                    }
                }
            });

        }

    }

    /**
     * 初始化view
     */
    @Override
    public void initView() {

        // findViewById runs against the host's layout, so the ids used here must exist in it.
        messageList = mActivity.findViewById(R.id.message_list);
        initAddressView(mActivity);
        // Chat rooms skip the item-click hook. setListItemClickListener is empty here and serves
        // as a protected extension point.
        if (chatType != EaseConstant.CHATTYPE_CHATROOM) {
            setListItemClickListener();
        }
        // A pull-down tries to load an older page and then reloads the adapter. The adapter is
        // created below, before any pull can happen.
        messageList.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                Log.e(TAG, "--------------onPullDown");

                // Loads and positions the older page, or shows the "no more" toast when paging is
                // blocked or finished.
                loadMoreLocalMessage();

                floatMessageAdapter.loadMessages();
            }

            @Override
            public void onPullUp() {
                Log.e(TAG, "--------------onPullUp");
            }
        });

        // The adapter is attached before the presenter loads anything, so the loadMessages call
        // below has a list to draw into.
        floatMessageAdapter = new FloatMessageAdapter(mActivity, toChatUsername, chatType, messageList);
        messageList.setAdapter(floatMessageAdapter);

        presenter.loadConversation();
        // Loads the first page without touching haveMoreData or the scroll position, unlike the
        // pull-down path.
        presenter.loadMoreLocalMessage();
        presenter.scheduleRefresh();

        floatMessageAdapter.loadMessages();

        // Bubble, avatar and refresh callbacks from the adapter come back to this object from here
        // on.
        floatMessageAdapter.setMessageHelper(this);
        initListener();
    }

    /**
     * Binds the address panel shown for tapped locations; initListener then wires four of these
     * views to onClick.
     */
    private void initAddressView(Activity mActivity) {
        locationAddressRel = mActivity.findViewById(R.id.location_address_rel);
        locationAddressName = mActivity.findViewById(R.id.location_address_name);
        locationAddressFrom = mActivity.findViewById(R.id.location_address_from);
        locationAddressClose = mActivity.findViewById(R.id.location_address_close);
        locationAddressDivider1 = mActivity.findViewById(R.id.location_address_divider1);
        locationAddressDivider2 = mActivity.findViewById(R.id.location_address_divider2);
        locationAddressLin = mActivity.findViewById(R.id.location_address_lin);
        locationAddressGo = mActivity.findViewById(R.id.location_address_go);
        locationSetMeetplace = mActivity.findViewById(R.id.location_set_meetplace);
        locationSetTargetplace = mActivity.findViewById(R.id.location_set_desition);
    }

    private void initListener() {
        locationAddressClose.setOnClickListener(this);
        locationAddressGo.setOnClickListener(this);
        locationSetMeetplace.setOnClickListener(this);
        locationSetTargetplace.setOnClickListener(this);
    }

    @Override
    public void refreshPage(boolean data) {
        if (floatMessageAdapter != null) {
            LogManager.errorTagged(TAG, "refreshPage -------------->");
            floatMessageAdapter.loadMessages();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close hides the panel and drops both the message and the place, so a later button
            // press cannot act on a stale selection.
            case R.id.location_address_close:
                locationAddressRel.setVisibility(View.GONE);
                currentClickMsg = null;
                currentPlaceInfo = null;
                LogUtils.i("location onClick:close");
                break;
            // The message is preferred over the place. Both are cleared afterwards, whether or not
            // a listener was set.
            case R.id.location_address_go:
                if (mOnLocationMsgClickListener != null) {
                    if (currentClickMsg != null) {
                        mOnLocationMsgClickListener.goThere(currentClickMsg);
                    } else if (currentPlaceInfo != null) {
                        LogManager.errorTagged(TAG, "currentPlaceInfo===========" + currentPlaceInfo.toString());
                        mOnLocationMsgClickListener.goThere(currentPlaceInfo);
                    }
                }
                currentClickMsg = null;
                currentPlaceInfo = null;
                locationAddressRel.setVisibility(View.GONE);
                break;
            // currentClickMsg is only set by the LOCATION branch of onMessageBubbleClick, so the
            // cast to EMLocationMessageBody holds.
            case R.id.location_set_meetplace:
                if (mOnLocationMsgClickListener != null) {
                    if (currentClickMsg != null) {
                        EMLocationMessageBody locBody = (EMLocationMessageBody) currentClickMsg.getBody();
                        TeamPlaceInfo meetplace = hasSetMeetPlace(locBody.getLatitude(), locBody.getLongitude());
                        String nickname = currentClickMsg.getStringAttribute("nickname", "");
                        String tmapId = currentClickMsg.getStringAttribute("tmapId", "");
                        if(TextUtils.isEmpty(nickname)){

                        }
                        Friend friend = FriendDao.getFriendDao(currentClickMsg.getFrom());
                        String remarkName = "";
                        if(!TextUtils.isEmpty(friend.getRemarkName())){
                            remarkName = friend.getRemarkName();
                        }

                        // If a meet place already exists within 1e-6 degrees, the listener gets
                        // true with that place's id and guid, matching the "cancel meet place"
                        // label. Otherwise it gets false, 0 and an empty guid.
                        if (meetplace != null) {
                            mOnLocationMsgClickListener.setMettPlace(true, meetplace.getId(), meetplace.getGuid(), currentClickMsg);
                        } else {
                            mOnLocationMsgClickListener.setMettPlace(false, 0, "", currentClickMsg);
                        }
                    } else if (currentPlaceInfo != null) {
                        // A panel opened from a TeamPlaceInfo always reports true with that
                        // place's own id and guid.
                        mOnLocationMsgClickListener.setMettPlace(true, currentPlaceInfo.getId(), currentPlaceInfo.getGuid(), null);
                    }
                }
                currentClickMsg = null;
                currentPlaceInfo = null;
                locationAddressRel.setVisibility(View.GONE);
                break;
            // Forwards the message or place, then shows a toast and sends a group text to the
            // team's chat group. This reads TalkieLocationManager.teamGroup, so the path expects
            // team state to be loaded.
            case R.id.location_set_desition:
                if (mOnLocationMsgClickListener != null) {
                    if (currentClickMsg != null) {
                        mOnLocationMsgClickListener.setTargetPlace(currentClickMsg);
                    } else if (currentPlaceInfo != null) {
                        mOnLocationMsgClickListener.setTargetPlace(currentPlaceInfo);
                    }
                }
                // targetPlace is the value from before this tap, unless the listener replaced it
                // during the call above. With no destination yet, the "set" toast shows and
                // "设置了目的地" is sent; with one, the "updated" wording is used.
                if (targetPlace != null) {
                    ToastUtil.showLongToast(mActivity, "目的地已更新");
                    VoiceUtils.sendTextMessage(TalkieLocationManager.teamGroup.getChatGroupId(), EMMessage.ChatType
                            .GroupChat, "更新了目的地");
                } else {
                    ToastUtil.showLongToast(mActivity, "目的地已设置");
                    VoiceUtils.sendTextMessage(TalkieLocationManager.teamGroup.getChatGroupId(), EMMessage.ChatType
                            .GroupChat, "设置了目的地");
                }
                currentClickMsg = null;
                currentPlaceInfo = null;
                locationAddressRel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "--------------onCreate");
    }

    @Override
    public void onStart() {
        Log.e(TAG, "--------------onStart");
        // Registering at start and unregistering at stop means the bus-tagged refresh and voice
        // handlers only run while the host is started.
        BusUtils.register(this);
    }

    @Override
    public void onResume() {
        Log.e(TAG, "--------------onResume");
    }

    @Override
    public void onPause() {
        Log.e(TAG, "--------------onPause");
    }

    @Override
    public void onStop() {
        BusUtils.unregister(this);
        Log.e(TAG, "--------------onStop");
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "--------------onDestroy");
    }

    @Override
    public void refreshList(int type, int state) {
        Log.e(TAG, "--------------refreshList" + type);

        if (type == 1) {
            messageList.setSelection(state);
        } else if (type == 2) {
            messageList.setSelection(state);
        }
    }

    @Override
    public void joinTeamSuccess(TeamGroup team) {
        Intent intent = new Intent(mActivity, LocGroupActivity.class);
        TalkieLocationManager.locGroupEnterType = 0;
        intent.putExtra("teamId", team.getTeamId());
        intent.putExtra("chatId", team.getChatGroupId());
        mActivity.startActivity(intent);
    }

    @Override
    public void joinTeamFail(int state, String message) {
        // For 30014, LocGroupActivity opens with the ids of the team held in
        // TalkieLocationManager, not the one from the failed call. For 30011 the leave-or-dismiss
        // dialog is shown. Any other code does nothing.
        if (state == 30014) {
            Intent intent = new Intent(mActivity, LocGroupActivity.class);
            TalkieLocationManager.locGroupEnterType = 0;
            intent.putExtra("teamId", TalkieLocationManager.teamGroup.getTeamId());
            intent.putExtra("chatId", TalkieLocationManager.teamGroup.getChatGroupId());
            mActivity.startActivity(intent);
        } else if (state == 30011) {//用户已在别的组队中
            showTipDialog();
        }
    }

    @Override
    public void dismissTeamSuccess(int state) {
        presenter.joinTeam(teamWord);
    }

    @Override
    public void dismissTeamFail(int state, String message) {
        ToastUtil.showLongToast(mActivity, "解散原组队失败");
    }

    @Override
    public void quiteTeamSuccess(int state) {
        // Same retry as after a dismiss, for a user who was only a member of the other team.
        presenter.joinTeam(teamWord);
    }

    @Override
    public void quiteTeamFail(int state, String message) {
        ToastUtil.showLongToast(mActivity, "退出原组队失败");
    }

    private void showTipDialog() {
        // On confirm, the current team is dismissed if the stored user id equals the admin's
        // tmapId (ignoring case); otherwise the user quits it. The matching success callback then
        // retries the join. Cancel only closes the dialog.
        tipDialog = new TipDialog3(mActivity, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("zyl", "=========1=========");
                if (TalkieLocationManager.teamGroup.getAdmin().getTmapId()
                        .equalsIgnoreCase(UserPrefs.getId())) {

                    presenter.dismissTeam(TalkieLocationManager.teamGroup
                            .getTeamId());
                } else {
                    presenter.quiteTeam(TalkieLocationManager.teamGroup
                            .getTeamId());
                }
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("zyl", "=========2=========");
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
            }
        });
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.color_a9afb8);
        tipDialog.setConfirmText("确定");
        tipDialog.setConfirmColor(R.color.color_blue_font);
        tipDialog.setContent("您当前在其他队伍中，是否要退出或解散，加入该队伍");
        tipDialog.setContentTextSize(16);
        tipDialog.setContentBold(true);
        tipDialog.show();
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {
        if (username != null && username.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())) {
            Intent intent = new Intent(mActivity, UserInfoActivity.class);
            mActivity.startActivity(intent);
        } else {
            if (username != null) {
                if (chatType == EaseConstant.CHATTYPE_GROUP) {
                    chatUtils.IsTraver(username);
                }
                if (EaseConstant.isTraver) {
                    Intent in = new Intent(TMapApplication.getAppContext(),
                            AddFellowDetailActivity.class);
                    in.putExtra("UserId", username);
                    in.putExtra("IsMessageTo", true);
                    mActivity.startActivity(in);
                } else {
                    Intent in = new Intent(TMapApplication.getAppContext(),
                            AddFellowInviteActivity.class);
                    in.putExtra("UserId", username);
                    mActivity.startActivity(in);
                }
            }
        }
    }

    @Override
    public void onAvatarLongClick(String username) {

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message, View v) {
        // Cleared first, so only a tap on a location bubble leaves a message selected for the
        // panel buttons, even if this tap is rejected below.
        currentClickMsg = null;
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING) {
            EaseCommonUtils.showCenterMsgShort(TMapApplication.getAppContext(), "正在发送语音，请稍后再试");
            return false;
        }
        // Voice-call records start a new call with toChatUsername through startVoiceCall.
        if (message.getBooleanAttribute("is_voice_call", false)) {
            // 音视频通话
            String from;
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                from = message.getFrom();
            } else {
                from = message.getTo();
            }
            startVoiceCall();
            return true;
        }
        // This branch does not return, so a group-invite message still goes on to the type switch
        // below.
        if (message.getBooleanAttribute("msg_ext_groupinvite", false)) {
            // 邀请加入群组
            String inviteUserId = message.getStringAttribute("inviteId", "");

        } else if (message.getBooleanAttribute("msg_ext_no_traver", false)) {
            Intent in = new Intent(mActivity, AddFellowInviteActivity.class);
            in.putExtra("UserId", toChatUsername);
            mActivity.startActivity(in);
            return true;
        } else if (message.getBooleanAttribute("Admin_Create_Group", false)) {
            // If the current user is the group admin, their own profile opens. Otherwise the admin
            // counts as a fellow traveller only when the friend record has a tmapId and is not
            // deleted. That result is stored in the global isTraver flag, which onAvatarClick also
            // reads.
            if (chatGroup != null && chatGroup.isCurrentIsAdmin()) {
                Intent intent = new Intent(mActivity, UserInfoActivity.class);
                mActivity.startActivity(intent);
            } else if (chatGroup != null && chatGroup.getAdmin() != null) {
                Friend friend = FriendDao.getFriendDao(chatGroup.getAdmin().getId());
                if (friend.getTmapId() == null) {
                    EaseConstant.isTraver = false;
                } else {
                    EaseConstant.isTraver = friend.isDelete() ? false : true;
                }
                if (EaseConstant.isTraver) {
                    Intent in = new Intent(TMapApplication.getAppContext(),
                            AddFellowDetailActivity.class);
                    in.putExtra("UserId", chatGroup.getAdmin().getId());
                    in.putExtra("IsMessageTo", true);
                    mActivity.startActivity(in);
                } else {
                    Intent in = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                    in.putExtra("UserId", chatGroup.getAdmin().getId());
                    mActivity.startActivity(in);
                }
            }

            return true;
        } else if (message.getBooleanAttribute("invite_to_team", false)) {
            // Saved before the join so dismissTeamSuccess and quiteTeamSuccess can retry with it.
            teamWord = message.getStringAttribute("teamWord", "");
            presenter.joinTeam(teamWord);
            return true;
        }

        switch (message.getType()) {
            case TXT:
                EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                // Text bubbles are read aloud as the sender's member nickname, "说：", then the
                // text, under the utterance id "finish_call_phone".
                String from = EaseUserUtils.getMemberNickName(message);
                TtsManager.getInstance(TMapApplication.getAppContext()).playWithId(from + "说：" + txtBody.getMessage(),
                        "finish_call_phone", false);
                break;
            case FILE: // 文件
                // A file tap opens the full chat page for this conversation, not the file itself.
                toChatActivity(toChatUsername);
                break;
            case VOICE:
                playVoiceMsg(message, v);
                // Marked listened only after playVoiceMsg, so getBroadCastMsg still sees the
                // tapped message's earlier listened state.
                message.setListened(true);

                break;
            case IMAGE: // 图片
                showImageOrVideo(message, mActivity);
                break;
            case LOCATION: // 位置消息
                // Stored before the panel opens so the meet-place and destination buttons know
                // which message to act on.
                currentClickMsg = message;
                showMeetPlaceInfo(message);
                break;
            case VIDEO:
                showImageOrVideo(message, mActivity);
                break;
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message, View view) {
    }

    /**
     * Builds the panel for a location message. The meet-place button is hidden when the spot
     * equals the destination; otherwise its label toggles between cancel and set. For example,
     * with the destination at the tapped coordinates, only the destination and go buttons stay
     * relevant.
     */
    public void showMeetPlaceInfo(EMMessage message) {
        EMLocationMessageBody locBody = (EMLocationMessageBody) message.getBody();
        double lat = locBody.getLatitude();
        double log = locBody.getLongitude();
        if (hasSetTargetPlace(lat, log) == null) {
            locationSetMeetplace.setVisibility(View.VISIBLE);
            if (hasSetMeetPlace(lat, log) != null) {
                locationSetMeetplace.setText("取消汇合点");
            } else {
                locationSetMeetplace.setText("设置为汇合点");
            }
        } else {
            locationSetMeetplace.setVisibility(View.GONE);
        }

        locationAddressRel.setVisibility(View.VISIBLE);

        String nickname = message.getStringAttribute("nickname", "");

        String tmapId = message.getStringAttribute("tmap", "");
        // The sender's remark name is found through the "tmap" attribute and replaces the nickname
        // attribute when present.
        Friend friend = FriendDao.getFriendByTmapIdDao(tmapId);
        String tempName = nickname;
        if (friend != null && !TextUtils.isEmpty(friend.getRemarkName())) {
            tempName = friend.getRemarkName();
        }

        locationAddressFrom.setText("来自" + tempName + "分享的地址");

        // Inside a team, the destination button is shown and labelled only for the admin (admin
        // userId equal to the stored id). For other members its visibility is left as it was, and
        // outside team mode it is hidden.
        if (isTeam) {
            if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null
                    && TalkieLocationManager.teamGroup.getAdmin().getUserId()
                    .equalsIgnoreCase(UserPrefs.getId())) {
                if (targetPlace != null) {
                    locationSetTargetplace.setText("更新目的地");
                    locationSetTargetplace.setVisibility(View.VISIBLE);
                } else {
                    locationSetTargetplace.setText("设置为目的地");
                    locationSetTargetplace.setVisibility(View.VISIBLE);
                }

            }
        } else {
            locationSetTargetplace.setVisibility(View.GONE);
        }
        locationAddressName.setText(locBody.getAddress());
    }

    /**
     * Panel for a stored team place. The visibility rules are the same as for messages, but the
     * coordinates and name come from the TeamPlaceInfo.
     */
    public void showMeetPlaceInfo(TeamPlaceInfo teamPlaceInfo) {
        LogManager.errorTagged(TAG, "==================teamPlaceInfo=" + teamPlaceInfo.toString());
        // currentPlaceInfo is set here and any location message held in currentClickMsg is
        // cleared, so the buttons act on this place.
        currentClickMsg = null;
        currentPlaceInfo = teamPlaceInfo;
        double lat = teamPlaceInfo.getLat();
        double lng = teamPlaceInfo.getLng();
        if (hasSetTargetPlace(lat, lng) == null) {
            locationSetMeetplace.setVisibility(View.VISIBLE);
            if (hasSetMeetPlace(lat, lng) != null) {

                locationSetMeetplace.setText("取消汇合点");
            } else {
                locationSetMeetplace.setText("设置为汇合点");
            }
        } else {
            locationSetMeetplace.setVisibility(View.GONE);
        }

        locationAddressRel.setVisibility(View.VISIBLE);

        String sharName;
        // The share-user name is used unless it is empty or the literal text "null"; otherwise the
        // shared-user name is the fallback.
        if (!TextUtils.isEmpty(teamPlaceInfo.getShareUserName()) && !"null".equalsIgnoreCase(teamPlaceInfo
                .getShareUserName())) {//如果分享人的名字不为空
            sharName = teamPlaceInfo.getShareUserName();
        } else {
            sharName = teamPlaceInfo.getSharedUserName();
        }

        locationAddressFrom.setText("来自" + sharName + "分享的地址");

        if (isTeam) {
            if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin().getUserId()
                    .equalsIgnoreCase(UserPrefs.getId())) {
                if (targetPlace != null) {
                    locationSetTargetplace.setText("更新目的地");
                    locationSetTargetplace.setVisibility(View.VISIBLE);
                } else {
                    locationSetTargetplace.setText("设置为目的地");
                    locationSetTargetplace.setVisibility(View.VISIBLE);
                }

            }
        } else {
            locationSetTargetplace.setVisibility(View.GONE);
        }
        locationAddressName.setText(teamPlaceInfo.getName());
    }

    /**
     * Returns the first meet place whose latitude and longitude each differ by less than 1e-6
     * degrees. For example, 30.0000005 matches 30.0 (a gap of 5e-7), but 30.000002 does not (a gap
     * of 2e-6). A null or empty list gives null.
     */
    private TeamPlaceInfo hasSetMeetPlace(double lat, double log) {
        if (meetPlacesList == null) {
            return null;
        }
        for (TeamPlaceInfo temp : meetPlacesList) {
            double jl = Math.abs(temp.getLat() - lat);
            double jw = Math.abs(temp.getLng() - log);
            if (jl < 1e-6 && jw < 1e-6) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Same 1e-6 tolerance against the single destination; with no destination set it returns null.
     */
    private TeamPlaceInfo hasSetTargetPlace(double lat, double log) {
        if (targetPlace == null) {
            return null;
        }
        double jl = Math.abs(targetPlace.getLat() - lat);
        double jw = Math.abs(targetPlace.getLng() - log);
        if (jl < 1e-6 && jw < 1e-6) {
            return targetPlace;
        }
        return null;
    }

    /**
     * If the chat page is not showing and userId is non-empty, ChatActivity starts in a new task.
     * The global isGroupChat flag, not chatType, chooses between group and single extras. If the
     * page is already showing and the host is ChatActivity, the host switches to tab 1 instead.
     */
    private void toChatActivity(String userId) {
        if (!TalkieLocationManager.isChatPageShown && !TextUtils.isEmpty(userId)) {
            LogUtils.i(" toChatActivity=====1111111111111=>");
            Intent intent = new Intent(mActivity, ChatActivity.class);

            if (TalkieLocationManager.isGroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(userId);
                intent.putExtra("userId", userId);
                intent.putExtra("chatGroupDetail", chatGroup);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            } else {
                intent.putExtra("userId", userId);
                intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
            }
            intent.putExtra("FromMap", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } else {
            if (mActivity instanceof ChatActivity && !TextUtils.isEmpty(userId)) {
                LogUtils.i(" toChatActivity=====222222222222=>");
                ((ChatActivity) mActivity).clickTab(1);
            }
        }
    }

    /**
     * show image or video
     *
     * @param message 消息
     * @param activity 上下文
     */
    private void showImageOrVideo(EMMessage message, Activity activity) {
        if (message.getType() == EMMessage.Type.IMAGE) {
            EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
            // With automatic thumbnail download on, only a FAILED thumbnail is retried, and the
            // gallery still opens.
            if (EMClient.getInstance().getOptions().getAutodownloadThumbnail()) {
                if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    // retry to download thumbnail
                    EMClient.getInstance().chatManager().downloadThumbnail(message);
                }
            } else {
                // With automatic download off, a thumbnail that is pending, downloading or failed
                // starts a download and returns without opening, so the user has to tap again once
                // it arrives.
                if (imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING
                        || imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING
                        || imgBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.FAILED) {
                    EMClient.getInstance().chatManager().downloadThumbnail(message);
                    return;
                }
            }
            Intent intent = new Intent(activity, ImageGralleryPagerActivity.class);
            // The gallery receives the conversation id: the group id for group chats, and the peer
            // for single chats (the sender if received, the recipient if sent).
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                intent.putExtra("username", message.getTo());
            } else if (message.getChatType() == EMMessage.ChatType.Chat) {
                // get the message for chatActivity
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    intent.putExtra("username", message.getFrom());
                } else {
                    intent.putExtra("username", message.getTo());
                }
            }
            intent.putExtra("messageId", message.getMsgId());
            // inform sdk to add msg_ack cmd
            if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()
                    && message.getChatType() == EMMessage.ChatType.Chat) {
                // A read ack is sent only for received, not yet acked, single-chat images, before
                // the gallery starts. An exception is printed and swallowed, so the gallery opens
                // anyway.
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            activity.startActivity(intent);
        } else {
            // Non-image types reach here only as VIDEO from the bubble switch, and are opened as
            // file messages.
            VoiceUtils.openFileMessage(activity, message);
        }

    }

    /**
     * Tapping the message that is already playing stops it: playback is stopped, voice output
     * disabled, the playing message cleared and the tapped row's animation stopped. Any other
     * voice message replaces the current playback.
     */
    private void playVoiceMsg(EMMessage message, View v) {
        List<EMMessage> broadCastMsg = getBroadCastMsg(message);
        EMMessage currentPlayMsg = AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext())
                .getPlayingMessage();

        Log.e(TAG, "play 111111111111112  currentPlayMsg.getId==== null" + (currentPlayMsg == null));
        if (currentPlayMsg != null) {
            Log.e(TAG, "play 111111111111112  currentPlayMsg.getId==== " + currentPlayMsg
                    .getMsgId() + "   message.getMsgId()===" + message.getMsgId());
        }

        // Message ids are compared ignoring case, the same way the bus handlers compare them.
        if (currentPlayMsg != null && currentPlayMsg.getMsgId().equalsIgnoreCase(message.getMsgId())) {
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).stopPlayback();
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).setVoiceEnabled(false);
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).setPlayingMessage(null);
            floatMessageAdapter.stopVoiceAnimation(message, v);
        } else {
            // Posted before the new playback starts, so a registered refreshChatMessageAsRead can
            // stop the old animation and reload the list.
            BusUtils.post("voice message already read", message);
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).stopPlayback();
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).playVoiceMessage
                    (message, 0);
            AutomaticBroadcastManager.getInstance(TMapApplication.getAppContext()).setVoiceEnabled(true);
            // The old animation is stopped before the cache is overwritten; the other order would
            // stop the new row instead.
            floatMessageAdapter.stopVoiceAnimation(curPlayVoiceMsg, currentConvertView);

            this.currentConvertView = v;
            this.curPlayVoiceMsg = message;

            LogManager.errorTagged(TAG, " startVoicePlayAnimation===========222233333=====>" + message.getMsgId());
            floatMessageAdapter.startVoiceAnimation(message, currentConvertView);
        }
    }

    /**
     * Collects the tapped message plus every received, unlistened voice message after it in the
     * conversation. Example: for messages [A received and listened, B tapped and unlistened, C
     * sent, D received and unlistened], the result is [B, D]. Messages before the tapped one are
     * skipped.
     */
    private List<EMMessage> getBroadCastMsg(EMMessage msg) {
        List<EMMessage> unReadMsgs = new ArrayList<>();
        String userId = "";
        // The conversation id is the group or room id for group chats, and the peer for single
        // chats, depending on direction.
        if (msg.getChatType() == EMMessage.ChatType.GroupChat || msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            userId = msg.getTo();
            Log.e(TAG, "getBroadCastMsg 111111111111111 userId === " + userId);
        } else if (msg.getChatType() == EMMessage.ChatType.Chat) {
            if (msg.direct() == EMMessage.Direct.SEND)
                userId = msg.getTo();
            else
                userId = msg.getFrom();
        }

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        boolean isPlay = false;
        // 获取此会话的所有消息
        List<EMMessage> baseList = conversation.getAllMessages();
        for (EMMessage baseMsg : baseList) {
            Log.e(TAG, "getMsgTime =======" + baseMsg.getMsgTime());
            if (baseMsg.getMsgId().equalsIgnoreCase(msg.getMsgId())) {
                isPlay = true;
                // A sent tapped message is added here. A received one is added here only if
                // already listened; otherwise the check below adds it, so the tapped voice message
                // appears once either way.
                if (baseMsg.direct() == EMMessage.Direct.SEND) {
                    unReadMsgs.add(baseMsg);
                } else {
                    if (baseMsg.isListened())
                        unReadMsgs.add(baseMsg);
                }
            }
            if (isPlay && baseMsg.direct() == EMMessage.Direct.RECEIVE && !baseMsg
                    .isListened() && baseMsg.getType() == EMMessage.Type.VOICE) {
                unReadMsgs.add(baseMsg);
            }
        }
        Log.e(TAG, "unReadMsgs.size=======" + unReadMsgs.size());
        return unReadMsgs;
    }

    /**
     * make a voice call
     */
    protected void startVoiceCall() {
        if (!EMClient.getInstance().isConnected()) {
            Toast.makeText(mActivity, R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        } else {
            VoiceUtils.resetVoice();

            LogManager.errorTagged(TAG, "startVoiceCall===========================" + AppConfig.getUserId()+"   "+toChatUsername);

            getFriendsInfoDataForQuery(toChatUsername);
        }
    }

    /**
     * Fetches the peer's profile, builds the incoming-call info strings for both users and starts
     * the call. If overlay permission is missing, it only requests it and the user must try again.
     */
    private void getFriendsInfoDataForQuery(String userID) {
        FriendApi.getFriendDetail(userID, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult myResult = JsonUtils.fromJson(response, MyResult.class);
                LogManager.errorTagged("@@@@", "GXW get Friends 请求成功!!!");
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    // data is serialized again and parsed as UserResponseBean, converting the
                    // loosely typed payload into the concrete bean.
                    String data = JsonUtils.toJson(myResult.data);
                    UserResponseBean userResponse = JsonUtils.fromJson(data, UserResponseBean.class);
                    UserInfo friendUserInfo = userResponse.getUser();
                    UserInfo currentUserInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
                    String remoteInfo = LoginHelper.buildIncomCallInfoFromUser(friendUserInfo);
                    String userInfo = LoginHelper.buildIncomCallInfoFromUser(currentUserInfo);
                    if (!Settings.canDrawOverlays(mActivity)) {
                        VoiceUtils.requestOverlayPermission(mActivity);
                    } else {
                        VoiceUtils.startVoiceCall(mActivity, remoteInfo, userInfo);
                    }
                } else {
                    // The result code is parsed with Integer.valueOf, so a code that is not
                    // numeric throws here.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A fault is only logged; the user sees no message.
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int code) {
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 滑动到listview头部时
     */
    private void loadMoreLocalMessage() {
        if (messageList.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
            List<EMMessage> messages;

            messages = presenter.loadMoreLocalMessage();
            if (messages == null) {
                return;
            }
            if (messages.size() > 0) {
                // Selecting the last row of the new page keeps the user's place. For example, a
                // page of 20 selects row 19, next to the row that was on top before.
                messageList.setSelection(messages.size() - 1);

                if (messages.size() != pagesize) {
                    haveMoreData = false;
                }
            } else {
                haveMoreData = false;
            }

            isloading = false;

        } else {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_more_messages),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean pageIsShow() {
        // Always reports the page as hidden to the presenter.
        return false;
    }

    @Override
    public void refreshYanState(int state) {
    }

    /**
     * 聊天地点选择回调
     */
    public interface OnLocationMsgClickListener {

        /**
         * 导航去这里
         *
         * @param msg
         */
        public void goThere(EMMessage msg);

        /**
         * Place-based overload, used when the panel was opened with a TeamPlaceInfo instead of a
         * location message.
         */
        public void goThere(TeamPlaceInfo placeInfo);

        /**
         * 设置集合点
         *
         * @param msg
         */
        public void setMettPlace(boolean hasExit, long id, String guid, EMMessage msg);

        /**
         * 设置目的地址
         *
         * @param msg
         */
        public void setTargetPlace(EMMessage msg);

        /**
         * Place-based overload of the destination callback; onClick calls exactly one of the two
         * for each tap.
         */
        public void setTargetPlace(TeamPlaceInfo placeInfo);

    }

    /**
     * Called from initView during construction, so an override runs before the subclass's own
     * field initializers.
     */
    protected void setListItemClickListener() {

    }


}

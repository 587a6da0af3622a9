package com.alvevex.tmap.view.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapRouteActivity;
import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.EMMessageExtContent;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.listener.ChatNoticeListener;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.dialog.TeamInviteDialog;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.List;

/**
 * Navigation screen built on AmapRouteActivity that also handles team and group-chat notices. It
 * mostly updates static fields on TalkieLocationManager and posts BusUtils events, so other
 * screens see the same state.
 */
public class NaviActivity extends AmapRouteActivity implements View.OnClickListener, AMapNaviListener, ITeamView, ChatNoticeListener {
    static final String TAG = NaviActivity.class.getSimpleName();
    private ImageView ivAssistantBack;
    private VoiceAssistantGroupView voiceAssistantGroupView;
    private CircleImageView avatarImage;
    private TextView nameText;
    private ImageView contentImage;
    private TextView contentText;
    private TeamInviteDialog bottomDialog;
    private CircleImageView avatarImage2;
    private TextView friendNameText;
    private ImageView iconImage;
    private ImageView chatImage;
    private ImageView homeGifImage;
    private RelativeLayout groupLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomLayout2;
    private ImageView closeImage;
    private LinearLayout bottomLayout3;
    private boolean groupDismissed = false;
    private View locShareTipView = null;

    /**
     * 确认加入车队显示的Dialog
     */
    protected void showJoinTeamDialogAsync(String creatorId, String locGroupId, String cow, String talkId, String userType, String type) {
        // A finishing or destroyed activity has no usable window for a dialog, so the invite is
        // dropped.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        // When logged out, clears the pending team group and removes any open invite dialog, so no
        // invite stays visible without a session.
        if (!UserPrefs.isLogin()) {
            TalkieLocationManager.teamGroup = null;
            if (null != bottomDialog && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
            bottomDialog = null;
            return;
        }
        // subscribeOn(mainThread) runs the create callback later on the main looper. The dialog is
        // therefore built on the UI thread even when a notice arrives on another thread. Nothing
        // is emitted.
        Observable.create(emitter -> onJoinTeamDialogSubscribe(creatorId, userType, type, talkId, emitter))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void onJoinTeamDialogSubscribe(String teamId, String inviterId, String ownerId, String talkId, ObservableEmitter<Object> emitter) throws Exception {
        showJoinTeamDialog(teamId, inviterId, ownerId, talkId);
    }

    /**
     * 展示加入车队的Dialog
     */
    private void showJoinTeamDialog(String teamId, String inviterId, String ownerId, String talkId) {
        // Checked again because this runs after a main-looper hop, and the activity may have
        // finished in the meantime.
        if (this.isDestroyed() || this.isFinishing()) {
            return;
        }
        //弹窗正在显示
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }

        bottomDialog = null;
        bottomDialog = new TeamInviteDialog(NaviActivity.this, R.style.styleTipDialog, teamId, inviterId, ownerId, talkId);
        bottomDialog.setListener(new TeamInviteDialog.InviteListener() {

            @Override
            public void onJoined() {
                LogManager.errorTagged(TAG, "DEVB showJoinTeamDialog 弹窗消失");
            }

            @Override
            public void onClosed() {
                LogManager.errorTagged(TAG, "DEVB showJoinTeamDialog 弹窗消失 cancel 事件");
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
            }
        });
        // The window is sized to MATCH_PARENT both ways, so the dialog covers the whole screen.
        Window win = bottomDialog.getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bottomDialog.show();
        win.setGravity(Gravity.CENTER);
    }

    /**
     * Counts members treated as online: every member not marked offline, plus the current user
     * even when marked offline. The id compare ignores case. A null list gives 0. Example: 4
     * members, 2 offline, one of them the current user, gives 3.
     */
    public static int getInLineNumber(List<GroupMemberInfo> groupMemberInfos) {
        int inLineNumber = 0;
        if (groupMemberInfos == null) return 0;
        for (GroupMemberInfo memberInfo : groupMemberInfos) {
            // Offline entries are compared by getTmapId(), so they need a non-null id.
            if (!memberInfo.isOffline() || memberInfo.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                inLineNumber++;
            }
        }

        return inLineNumber;
    }

    @Override
    public void onGroupMemberDisMissGroupNoticeReceived(String groupId) {
        Log.e(TAG, "on GroupMember DisMissGroup NoticeReceived");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        LogManager.errorTagged(TAG, "DEVA   on GroupMember DisMissGroup NoticeReceived    " + groupId + "    "
                + TalkieLocationManager.chatGroupId + "    " + chatGroup.getChatGroupId() + "     " + chatGroup.getGroupId());
        if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
            }
        }

        // Only a dismissal of the current group (compared ignoring case) clears groupDetail and
        // sets groupDismissed. A null groupId is ignored.
        if (groupId != null && groupId.equalsIgnoreCase(TalkieLocationManager.currentGroupId)) { //解散车队组队的通知
            TalkieLocationManager.groupDetail = null;
            groupDismissed = true;
        }
    }

    /**
     * An invite is ignored while already in a group, when the inviter is the current user, or once
     * the activity is finishing.
     */
    @Override
    public void onLocGroupInviteNoticeReceived(String locGroupId, String cow, String cowmNickName, String talkId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--邀请------");
        if (TalkieLocationManager.currentGroupId != null) {
            return;
        }
        // cow must be non-null here.
        if (cow.equalsIgnoreCase(UserPrefs.getCurrentUserName())) {
            return;
        }
        if (this.isFinishing()||this.isDestroyed())
            return;
        try {
            // currentTalkId is stored before the fetch, so it stays set even if the fetch throws
            // and the error is only logged.
            TalkieLocationManager.currentTalkId = talkId;
            fetchFriendInfo(locGroupId, cow, cowmNickName, talkId);
        } catch (Exception e) {
            LogManager.errorWithThrowable(TAG, "收到组队驾聊邀请------error->" + e.toString(), e);
        }
    }

    /**
     * Reads the JSON "content" attribute. A missing, empty or unparsable value does nothing.
     */
    @Override
    public void onLocMemberChangeNoticeReceived(EMMessage message) {
        LogManager.errorTagged(TAG, "收到组队驾聊--新人加入--");
        String content = message.getStringAttribute("content", "");
        if (content != null && !content.equalsIgnoreCase("")) {
            EMMessageExtContent content2 = JsonUtils.fromJson(content, EMMessageExtContent.class);
            if(content2!=null){
                // Category 3 is a member leaving, which posts loc_group_leave with the group id
                // from the message.
                if(content2.getCategory()==3){    //退群
                    BusUtils.post("loc_group_leave", content2.getGroupId());
                }else{
                    if(!TextUtils.isEmpty(content2.getNickname())){
                        // Refreshes the group stored in TalkieLocationManager.teamId, not the id
                        // carried by the message. Joins without a nickname trigger no refresh.
                        requestLocGroupInfo(TalkieLocationManager.teamId);
                        BusUtils.post("loc_group_reflash", "");
                    }
                }
            }
        }
    }

    /**
     * On success, replaces TalkieLocationManager.locGroupInfo. A non-success code leaves it
     * unchanged.
     */
    private void requestLocGroupInfo(String locGroupId) {
        LocationGroupApi.getLocationGroupMembers(locGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String resultData) {
                MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                LogManager.errorTagged("@@@@", TAG + " DEVA  getLocGroupInfo 请求成功!!!" + result);
                if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                    // result.data is encoded back to JSON and parsed again to turn the untyped
                    // payload into a LocGroupInfo.
                    LocGroupInfo response = JsonUtils.fromJson(JsonUtils.toJson(result.data), LocGroupInfo.class);
                    TalkieLocationManager.locGroupInfo = response;
                } else {
                    Integer.valueOf(result.getCode());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault on this query resets the whole location state, not just the
                // cached group info.
                TalkieLocationManager.resetLocationState();
                LogManager.errorTagged("@@@@", TAG + "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    @Override
    public void onChatMemberQuitNoticeReceived(String chatGroupId, String userId, String nickName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--群聊成员主动退群--");
        // The display name prefers the friend's remark name and falls back to the nickname from
        // the notice. FriendDao.getFriendDao must return an object for any id.
        String name = "";
        Friend friend = FriendDao.getFriendDao(userId);
        if (!TextUtils.isEmpty(friend.getRemarkName())) {
            name = friend.getRemarkName();
        } else {
            name = nickName;
        }
        VoiceUtils.saveMemberQuitMessage(chatGroupId, userId, name);
        BusUtils.post("refresh chat message", "finish");
    }

    @Override
    public void onChatDisMissNoticeReceived(String chatGroupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--群聊群解散--");
        // The refresh is posted first. "dismiss chat object" follows only when the dismissed group
        // is the one currently open. chat_group_dismiss is always posted.
        BusUtils.post("refresh chat message", "finish");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(chatGroupId);
        if (chatGroup.getChatGroupId() != null && TalkieLocationManager.chatGroupId.equalsIgnoreCase(chatGroup.getChatGroupId())) {

            BusUtils.post("dismiss chat object");
        }
        BusUtils.post("chat_group_dismiss", chatGroupId);
    }

    @Override
    public void onChatMemberRemovedToSelfNoticeReceived(String chatGroupId, String descGroupId, String desNickName) {
        LogManager.errorTagged(TAG, "收到组队驾聊--群聊成员被移出群组,给被移出成员--");
        // Removal from the chat whose id equals the current teamId also leaves the location group,
        // before the removal message is saved.
        if (!TextUtils.isEmpty(TalkieLocationManager.teamId)
                && TalkieLocationManager.teamId.equals(chatGroupId)) {
            quitLocGroup(chatGroupId);
        }

        ChatGroup chatGroup =ChatGroupDao.getChatGroupDaoByGroupId(chatGroupId);
        // If the group is cached locally, the removal message is saved at once. Otherwise the
        // subscribed chats are reloaded, and the message is saved once the group is found there.
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            VoiceUtils.saveMemberRemovedMessage(chatGroupId, descGroupId, desNickName);
        } else {
            // Page 1 with size 1000, so only the first 1000 subscribed chats are searched.
            joinTalkieGroup(1, 1000, descGroupId, desNickName, chatGroupId, true);
        }

        BusUtils.post("chat_group_removed", chatGroupId);
    }

    //代表你被邀请加入某群
    @Override
    public void onInvitedToChatGroupNoticeReceived(String userId, String nickName, String groupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--代表你被邀请加入某群--");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        if (!TextUtils.isEmpty(chatGroup.getChatGroupId())) {
            updateFriendChatEntry(userId, nickName, chatGroup.getChatGroupId(), false);
        } else { //如果数据库没有缓存，请求远程进行缓存
            joinTalkieGroup(1, 1000, userId, nickName, groupId, false);
        }
    }

    @Override
    public void onChatGroupCreateAndJoinNoticeReceived(String groupId, String userId, String nickName, String chatGroupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊--新建群并且邀请你进入--");
        // The chat group list is reloaded for every notice. The creation message is saved only
        // when someone else created the group (ids compared ignoring case).
        LoginHelper.loadChatGroups(1, 1000);
        if(!userId.equalsIgnoreCase(TalkieLocationManager.getUserIdentity())){
            updateFriendChatEntry(userId, nickName, chatGroupId, true);
            BusUtils.post("refresh chat message", "finish");
        }
    }

    @Override
    public void onChatGroupInfoChangedNoticeReceived(String groupId) {
        LogManager.errorTagged(TAG, "收到组队驾聊----");

        loadChatGroup(groupId, false);
    }

    // 组队驾聊退出信息
    public void locGroupQuitMsg(String talkId) {
        LogManager.errorTagged(TAG, "DEVA locGroupQuitMsg 组队驾聊解散");
        handleLocGroupQuit(talkId);
    }

    // 组队解散
    private void handleLocGroupQuit(String talkId) {
        // Quits only when both ids are non-empty and equal ignoring case. Notices for other teams
        // are ignored.
        if (!TextUtils.isEmpty(talkId) && !TextUtils.isEmpty(TalkieLocationManager.teamId)
                && talkId.equalsIgnoreCase(TalkieLocationManager.teamId)) {
            quitLocGroup(talkId);
        }
    }

    /**
     * Saves a group-created message (flag true) or group-invited message (flag false) for userId.
     * A known friend's name is taken from the local table in the order remark name, nickname,
     * tmapId. A user without a local tmapId is looked up on the server.
     */
    private void updateFriendChatEntry(String userId, String remarkName, String chatGroupId, boolean flag) {
        Friend friend = FriendDao.getFriendDao(userId);
        if (!TextUtils.isEmpty(friend.getTmapId())) { //如果是好友，查询备注名
            //检索数据库
            String groupName = "";
            if (!TextUtils.isEmpty(friend.getRemarkName())) {
                groupName = friend.getRemarkName();
            } else {
                if (!TextUtils.isEmpty(friend.getNickname())) {
                    groupName = friend.getNickname();
                } else {
                    groupName = friend.getTmapId();
                }
            }
            if (flag) {
                VoiceUtils.saveGroupCreatedMessage(friend.getTmapId(), groupName, userId, chatGroupId);
            } else {
                VoiceUtils.saveGroupInvitedMessage(friend.getTmapId(), groupName, userId, chatGroupId);
            }
        } else { //如果不是好友，查询昵称
            //检索不到数据，访问服务器
            getFriendsInfoDataForQuery(userId, userId, chatGroupId, flag);
        }
    }

    /**
     * With bind, the looked-up display name (nickname, else tmapId) goes into cachedUserId. It is
     * then applied to the current chat's voice state and posted as the new chat name.
     */
    public void getFriendsInfoDataForQuery(EMMessage message, String friendId, boolean bind) {
        LogManager.errorTagged("DEVA", "LocShareActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        //请求数据
        FriendApi.getFriendDetail(friendId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        LogManager.errorTagged("@@@@", "DEVA get Friends 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class).getUser();
                            if (bind) {
                                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                                    TalkieLocationManager.cachedUserId = userInfo.getNickname();
                                } else {
                                    TalkieLocationManager.cachedUserId = userInfo.getTmapId();
                                }
                                chatUtils.setVoiceMessageState(NaviActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                                BusUtils.post("obtain chat object");
                                BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                            } else {
                                // Without bind, shareViewSide selects which side of the share view
                                // gets the name and avatar. Side 0 also refreshes the view for the
                                // message; the other side hides chatImage instead.
                                if (TalkieLocationManager.shareViewSide == 0) {
                                    String name = userInfo.getNickname();
                                    if (TextUtils.isEmpty(name)) {
                                        name = userInfo.getTmapId();
                                    }
                                    friendNameText.setText(name);
                                    GlideUtils.loadMemberPhoto(NaviActivity.this, userInfo.getAvatar(), avatarImage2);
                                    updateLocShareView(message);//刷新界面
                                } else {
                                    GlideUtils.loadMemberPhoto(NaviActivity.this, userInfo.getAvatar(), avatarImage);
                                    String name = userInfo.getNickname();
                                    if (TextUtils.isEmpty(name)) {
                                        name = userInfo.getTmapId();
                                    }
                                    nameText.setText(name);
                                    chatImage.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Non-success codes are parsed as integers to look up the toast text,
                            // so the code must be numeric.
                            int errorCode = Integer.valueOf(result.getCode());
                            LogManager.errorTagged("DEVA", "LocShareActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        LogManager.errorTagged("@@@@", "DEVA   请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.errorTagged("@@@@", "DEVA  onError 请求失败：" + errorCode);
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    private void updateLocShareView(EMMessage message) {
        refreshShareHint(message, 15);

        // The icon shows only on the first call ever. Setting the preference here hides it on
        // every later call.
        boolean isDismiss = PreferenceStore.getBoolean("loc_share_right_dismiss", false);
        if (!isDismiss) {
            iconImage.setVisibility(View.VISIBLE);
            PreferenceStore.putBoolean("loc_share_right_dismiss", true);
        } else {
            iconImage.setVisibility(View.GONE);
        }

        // For image messages with the tip hidden, the default image is shown on the side chosen by
        // shareViewSide. locShareTipView must be set for image messages.
        if (message.getType() == EMMessage.Type.IMAGE) {
            if (locShareTipView.getVisibility() == View.GONE) {
                if (TalkieLocationManager.shareViewSide == 0) {
                    chatImage.setImageResource(R.drawable.ease_default_image);
                } else {
                    contentImage.setImageResource(R.drawable.ease_default_image);
                }
            }
        }
    }

    /**
     * 群聊历史记录
     */
    public void getChatGroupHistoryDataForQuery(int page, int page_size) {
        if (!UserPrefs.isLogin()) {
            return;
        }
        GroupChatApi.listSubscribedChats(page, page_size
                , new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        Log.e("@@@@", "join Talkie Group 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                            List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                            ChatGroupDao.saveChatGroupsAll(chatGroups);

                            for (ChatGroup chatGroup : chatGroups) {
                                // Each returned group needs a non-null chatGroupId.
                                if (chatGroup.getChatGroupId().equalsIgnoreCase(TalkieLocationManager.chatGroupId)) {
                                    TalkieLocationManager.cachedUserId = chatGroup.getName();
                                    //设置聊天状态
                                    chatUtils.setVoiceMessageState(NaviActivity.this, TalkieLocationManager.chatGroupId, TalkieLocationManager.cachedUserId);
                                    BusUtils.post("obtain chat object");
                                    BusUtils.post("change_chat_name", TalkieLocationManager.cachedUserId);
                                }
                            }
                        } else {
                            int errorCode = Integer.valueOf(result.getCode());
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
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

    private void joinTalkieGroup(int page, int page_size, String descUserId, String desNickName, String targetChatGroupId, boolean flag) {
        GroupChatApi.listSubscribedChats(page, page_size
                , new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        Log.e("@@@@", "join Talkie Group 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                            List<ChatGroup> chatGroups = chatResponseBean.getChatGroups();
                            // Groups are saved before the null check, so an empty payload still
                            // reaches saveChatGroupsAll.
                            ChatGroupDao.saveChatGroupsAll(chatGroups);
                            if (chatGroups == null) {
                                return;
                            }
                            for (ChatGroup chatGroup : chatGroups) {
                                // Matched on getId(), not getChatGroupId(). The removal and invite
                                // callers pass the group id they received in the notice.
                                if (chatGroup.getId().equalsIgnoreCase(targetChatGroupId)) {
                                    if (flag) {
                                        VoiceUtils.saveMemberRemovedMessage(targetChatGroupId, descUserId, desNickName);
                                    } else {
                                        updateFriendChatEntry(descUserId, desNickName, chatGroup.getChatGroupId(), false);
                                    }
                                }
                            }

                        } else {
                            int errorCode = Integer.valueOf(result.getCode());
                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * Saves a group-created message (flag true) or group-invited message (flag false). The name is
     * the user's nickname, else tmapId. The chat list is refreshed only on success.
     */
    public void getFriendsInfoDataForQuery(String friendId, String groupId, String chatGroupId, boolean flag) {
        LogManager.errorTagged("DEVA", "BaseActivity:getFriendsInfoDataForQuery -- >get Friends 请求成功!!!");
        //请求数据
        FriendApi.getFriendDetail(friendId,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String resultData) {
                        MyResult result = JsonUtils.fromJson(resultData, MyResult.class);
                        // The cached channel is cleared on every response, including ones with a
                        // failing code.
                        VoiceUtils.clearCachedChannel();
                        LogManager.errorTagged("@@@@", "DEVA get Friends 请求成功!!!");
                        if (result.getCode().equals(AppConfig.successCode)) { // 查询成功
                            String remarkName = "";
                            UserInfo userInfo = JsonUtils.fromJson(JsonUtils.toJson(result.data), UserResponseBean.class).getUser();
                            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                               remarkName = userInfo.getNickname();
                            } else {
                               remarkName = userInfo.getTmapId();
                            }

                            if (flag) {
                                VoiceUtils.saveGroupCreatedMessage(userInfo.getTmapId(), remarkName, groupId, chatGroupId);
                            } else {
                                VoiceUtils.saveGroupInvitedMessage(userInfo.getTmapId(), remarkName, groupId, chatGroupId);
                            }
                            BusUtils.post("refresh chat message", "finish");
                        } else {
                            int errorCode = Integer.valueOf(result.getCode());
                            LogManager.errorTagged("DEVA", "BaseActivity:getFriendsInfoDataForQuery -- >errorCode->" + errorCode);

                            ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        LogManager.errorTagged("@@@@", "DEVA   请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        LogManager.errorTagged("@@@@", "DEVA  onError 请求失败：" + errorCode);
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

}

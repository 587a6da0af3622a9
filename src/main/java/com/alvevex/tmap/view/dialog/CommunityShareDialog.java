/*
 * Share dialog for one ShareContentBean. onCreate builds a horizontal strip of chat partners and
 * groups from the chat SDK's local conversations, filtered through the local friend and group
 * tables. Tapping an entry sends a text message that carries the share fields as attributes. The
 * other buttons open ShareRecentChatActivity, forward the content to the ShareActionListener, or
 * dismiss. When a send succeeds, the callback dismisses, shows a toast and asks the
 * IntegralPresenter to add points for task 24. The dialog is itself that presenter's view, and
 * every view callback here is empty.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IntegralInfoView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.ShareContentBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.community.ShareRecentChatActivity;
import com.alvevex.tmap.view.adapter.CommnityFriendAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityShareDialog extends Dialog implements IntegralInfoView {
    Context context;
    List<FriendAndGroup> shareTargets;
    ShareContentBean shareContent;
    ShareActionListener listener;
    IntegralPresenter integralPresenter;

    CommnityFriendAdapter friendAdapter;

    RecyclerView friendList;
    LinearLayout shareFriendLayout;
    LinearLayout shareWxLayout;
    LinearLayout sharePyqLayout;
    RelativeLayout cancelLayout;
    RelativeLayout outsideLayout;

    private List<EMConversation> conversations;

    /**
     * Leaves context, listener, shareContent and integralPresenter null. onCreate hands context to
     * the layout manager and adapter, and sending reads shareContent and integralPresenter.
     */
    public CommunityShareDialog(Context context) {
        super(context);
    }

    /**
     * The only constructor that fills the fields the dialog later reads. The presenter is created
     * here with this dialog as its view.
     */
    public CommunityShareDialog(Context context, int themeResId, ShareContentBean shareContent, ShareActionListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.shareContent = shareContent;
        integralPresenter = new IntegralPresenter(this);

    }

    protected CommunityShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_community_share);
        friendList = findViewById(R.id.rv_friend_list);
        shareFriendLayout = findViewById(R.id.ll_share_friend);
        shareWxLayout = findViewById(R.id.ll_share_wx);
        sharePyqLayout = findViewById(R.id.ll_share_pyq);
        cancelLayout = findViewById(R.id.rl_cancel);
        outsideLayout = findViewById(R.id.rl_outside);
        // If no conversation qualifies, the RecyclerView gets no layout manager or adapter, so the
        // strip stays empty. The friend, share-out and cancel buttons still work.
        shareTargets = loadShareTargets();
        if (shareTargets != null && shareTargets.size() > 0) {
            Log.e("friendsDao==", shareTargets.get(0).toString());
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            friendList.setLayoutManager(manager);
            friendAdapter = new CommnityFriendAdapter(context, shareTargets);
            friendList.setAdapter(friendAdapter);
            friendAdapter.setListener(new CommnityFriendAdapter.FriendItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes shareTargets, the same list the adapter was built from, so
                    // positions line up as long as the list is not replaced.
                    FriendAndGroup data = shareTargets.get(position);

                    // Groups are addressed by getChatGroupId and single chats by getId (the
                    // conversation id). The same id is later passed to setMarkToTop. Only groups
                    // change the chat type; single chats keep the message's default type.
                    EMMessage message = EMMessage.createTxtSendMessage("分享了一个活动", data.isGroup() ? data.getChatGroupId() : data.getId());
                    if (data.isGroup()) {
                        message.setChatType(EMMessage.ChatType.GroupChat);
                    }
                    sendShareMessage(message, data.isGroup() ? data.getChatGroupId() : data.getId());

                }
            });
        }
        shareFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole bean as the "shareBean" extra and dismisses, so the started
                // activity takes over the share.
                context.startActivity(new Intent(context, ShareRecentChatActivity.class).putExtra("shareBean", shareContent));
                dismiss();
            }
        });
        shareWxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the friend button, the two share-out buttons leave the dialog open;
                // closing it is up to the listener.
                if (listener != null) {
                    listener.onWxShare(shareContent);
                }
            }
        });
        sharePyqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPyqShare(shareContent);
                }
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Builds one FriendAndGroup per usable conversation, in the order loadConversationList returns
     * them, and skips conversations whose id is empty. A group needs a stored ChatGroup that is
     * not removed and whose group id is non-empty and not the text "null". Chat rooms are skipped.
     * Any other type needs a stored Friend that has a non-empty tmapId and is not deleted.
     */
    private List<FriendAndGroup> loadShareTargets() {
        List<FriendAndGroup> shareFriendList = new ArrayList<>();
        //所有会话包含群组和好友
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        for (EMConversation conversation : conversations) {
            String userName = conversation.conversationId();
            if (!TextUtils.isEmpty(userName)) {
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(conversation.conversationId());

                    if (chatGroup != null && !chatGroup.isRemoved() && !TextUtils.isEmpty(chatGroup.getGroupId()) && !"null".equalsIgnoreCase(chatGroup.getGroupId())) {
                        // For groups, id holds getGroupId, tmapId holds the row's getId, and
                        // chatGroupId holds getChatGroupId, which the item click uses as the
                        // message target. A group with an empty name gets the fixed placeholder
                        // for both name fields.
                        FriendAndGroup friend = new FriendAndGroup();
                        friend.setGroup(true);
                        friend.setAvatar(chatGroup.getAvatar());
                        friend.setId(chatGroup.getGroupId());
                        friend.setTmapId(chatGroup.getId());
                        friend.setChatGroupId(chatGroup.getChatGroupId());
                        if (!TextUtils.isEmpty(chatGroup.getName())) {
                            friend.setName(chatGroup.getName());
                            friend.setRemarkName(chatGroup.getName());
                        } else {
                            friend.setName("未命名");
                            friend.setRemarkName("未命名");
                        }
                        shareFriendList.add(friend);
                    }
                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {//代表是聊天室的会话，这里逻辑不需要

                } else {
                    LogManager.errorTagged("CommnityShareDialog", "ShareListAapter:getView------------userName=" + userName);
                    Friend friendDao = FriendDao.getFriendDao(userName);
                    if (friendDao != null && !TextUtils.isEmpty(friendDao.getTmapId()) && !friendDao.isDelete()) {
                        FriendAndGroup friend = new FriendAndGroup();
                        friend.setGroup(false);
                        friend.setAvatar(friendDao.getAvatar());
                        friend.setId(userName);
                        friend.setTmapId(friendDao.getTmapId());
                        // Name fallback: with a remark name, remarkName is that remark and name is
                        // the nickname, or the remark if there is no nickname. Without a remark,
                        // both fields take the nickname, and with neither both take the tmapId.
                        // Example: remark "A" and an empty nickname give name "A" and remarkName
                        // "A".
                        if (!TextUtils.isEmpty(friendDao.getRemarkName())) {
                            friend.setRemarkName(friendDao.getRemarkName());
                            if (!TextUtils.isEmpty(friendDao.getNickname())) {
                                friend.setName(friendDao.getNickname());
                            } else {
                                friend.setName(friendDao.getRemarkName());
                            }
                        } else if (!TextUtils.isEmpty(friendDao.getNickname())) {
                            friend.setName(friendDao.getNickname());
                            friend.setRemarkName(friendDao.getNickname());
                        } else {
                            friend.setName(friendDao.getTmapId());
                            friend.setRemarkName(friendDao.getTmapId());
                        }
                        shareFriendList.add(friend);
                    }
                }
            }
        }
        return shareFriendList;
    }

    /**
     * Shared by every message this dialog sends. On success it dismisses, shows a toast and
     * requests points with task id 24. The result is dropped because addIntegralSuccess and
     * addIntegralFail are empty. On error the dialog stays open, so another target can be tried.
     */
    public EMCallBack messageCallback = new EMCallBack() {

        @Override
        public void onSuccess() {
            LogManager.errorTagged("messageStatusCallback", "sendMessage=onSuccess=发送成功");
            dismiss();
            ToastUtil.showToast("分享成功");
            IntegralAddBean message = new IntegralAddBean();
            message.setTaskId(24);
            integralPresenter.addIntegral(message);
        }

        @Override
        public void onError(int code, String error) {
            Log.i("messageStatusCallback=onError=", "onError: " + code + ", error: " + error + " 发送失败");
            ToastUtil.showToast("分享失败");
        }

        @Override
        public void onProgress(int progress, String status) {
            Log.i("messageStatusCallback", "onProgress: " + progress);
        }
    };

    /**
     * The callback is attached before sendMessage so that status changes reach messageCallback.
     * Note that "share_url" carries shareContent.getId(), not getImgUrl. After sending, the target
     * conversation is pinned through setMarkToTop.
     */
    private void sendShareMessage(EMMessage message, String userToName) {
        if (message == null) {
            return;
        }
        Log.i("shareImgUrl==", "" + shareContent.getImgUrl());
        message.setMessageStatusCallback(messageCallback);
        message.setAttribute("share_content", true);
        message.setAttribute("share_title", shareContent.getTitle());
        message.setAttribute("share_describe", shareContent.getContent());
        message.setAttribute("share_imgurl", shareContent.getImgUrl());
        message.setAttribute("share_url", shareContent.getId());
        if (PreferenceStore.getBoolean("msg_upload_location", false)) {//发消息传位置
            // Location is attached only when "msg_upload_location" is true and the last publish
            // was at most 60 * 1000 ms ago. Latitude and longitude must both be strictly positive,
            // and the address must be non-empty. Example: a publish 45000 ms ago at 30.5/114.3
            // attaches all three; at 61000 ms nothing is attached. The values are turned into
            // strings by appending "".
            if (TalkieLocationManager.lastPublishTime != 0 && System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60 * 1000
                    && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                    && !TextUtils.isEmpty(TalkieLocationManager.address)) {//1分钟之内上传过位置的
                LogManager.errorToFileTagged("CommnityShareDialog", "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
                message.setAttribute("locationLat", TalkieLocationManager.latitude + "");//纬度
                message.setAttribute("locationLng", TalkieLocationManager.longitude + "");//经度
                message.setAttribute("locationAddress", TalkieLocationManager.address + "");//地址
            }
        }
        EMClient.getInstance().chatManager().sendMessage(message);

        EaseUserUtils.setMarkToTop(userToName);
    }

    /**
     * Of the presenter methods, only addIntegral is called here. All six view callbacks ignore
     * what the presenter reports.
     */
    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> data) {

    }

    @Override
    public void getIntegralListFail(int code, String desc) {

    }

    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void addIntegralFail(int code, String desc) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> data) {

    }

    @Override
    public void setIntegralInfoFail(int code, String desc) {

    }

    /**
     * Implemented by whoever opens the dialog. onWxShare and onPyqShare receive the same
     * ShareContentBean that was passed to the constructor.
     */
    public interface ShareActionListener {
        void onWxShare(ShareContentBean shareContent);

        void onPyqShare(ShareContentBean shareContent);

        void onDismiss();
    }
}

/*
 * Lets the user pick recent chats, one-to-one or group, and shares an activity to each as a text
 * message carrying the share details as attributes. onCreate builds the selectable list from
 * stored conversations, wires two adapters whose taps toggle each item's select flag and keep
 * selectedFriends in step, and reads the ShareContentBean from the intent. Tapping share resets
 * sentCount and sends one message per selected entry. Every message reports to the single
 * messageStatusCallback, which counts completions and, once all are counted, dismisses the loading
 * dialog, shows the outcome and, on success, requests points and closes the screen.
 */
package com.alvevex.tmap.view.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.IntegralAddBean;
import com.alvevex.tmap.bean.RankingBean;
import com.alvevex.tmap.bean.ShareContentBean;
import com.alvevex.tmap.bean.TaskNewRBean;
import com.alvevex.tmap.presenter.IntegralPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.view.adapter.LatelyFriendAdapter;
import com.alvevex.tmap.view.adapter.ShreaRecentChatAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareRecentChatActivity extends BaseActivity implements View.OnClickListener, IntegralInfoView {


    ImageView ivBack;
    TextView tvTitle;
    TextView tvShare;
    RelativeLayout searchLayout;
    RelativeLayout recentChatLayout;

    RecyclerView recentRecyclerView;

    ShreaRecentChatAdapter recentChatAdapter;

    /**
     * Entries built by loadRecentFriends. Their select flags are what the recent-chat adapter
     * displays.
     */
    List<FriendAndGroup> friendAndGroups;

    RecyclerView latelyRecyclerView;
    /**
     * Starts empty here. A tap on one of its entries also updates the matching entry in
     * friendAndGroups.
     */
    List<FriendAndGroup> latelyFriends;
    LatelyFriendAdapter latelyFriendAdapter;
    private List<EMConversation> conversations;

    /**
     * Holds the same objects as the lists, so an entry's flag and its presence here are changed
     * together. Its size drives the title count and is the target sentCount must reach.
     */
    private List<FriendAndGroup> selectedFriends;//选中的好友

    /**
     * Read from the intent extra "shareBean" at the end of onCreate and forwarded unchanged to the
     * friend-picking and search screens.
     */
    private ShareContentBean shareContent;

    private IntegralPresenter integralPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_share_recent_chat);
        super.onCreate(savedInstanceState);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvShare = findViewById(R.id.tv_right);
        searchLayout = findViewById(R.id.rl_search);
        recentChatLayout = findViewById(R.id.rl_recent_chat);

        recentRecyclerView = findViewById(R.id.rv_recent);

        latelyRecyclerView = findViewById(R.id.rv_lately_share);

        tvTitle.setText("分享好友");
        tvShare.setText("分享");

        ivBack.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        recentChatLayout.setOnClickListener(this);
        searchLayout.setOnClickListener(this);

        selectedFriends = new ArrayList<>();
        friendAndGroups = loadRecentFriends();
        latelyFriends = new ArrayList<>();
        integralPresenter = new IntegralPresenter(this);
        // The recent list gets a layout manager and adapter only when at least one chat survived
        // the filters in loadRecentFriends. Otherwise recentChatAdapter stays null.
        if (friendAndGroups != null && friendAndGroups.size() > 0) {
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recentChatAdapter = new ShreaRecentChatAdapter(this, friendAndGroups);
            recentRecyclerView.setAdapter(recentChatAdapter);

            recentChatAdapter.setSelectListener(new ShreaRecentChatAdapter.OnSelectListener() {
                @Override
                public void onSelect(int position) {

                    // Tapping a selected entry clears its flag and removes from selectedFriends
                    // every entry whose chat id is contained in this entry's id. A group's chat id
                    // is its chat group id, and a friend's is its user id. Tapping an unselected
                    // entry sets its flag and appends it.
                    if (friendAndGroups.get(position).isSelect()) {
                        friendAndGroups.get(position).setSelect(false);
                        //移除list中对应的头像
                        Iterator<FriendAndGroup> iterator = selectedFriends.iterator();
                        while (iterator.hasNext()) {
                            FriendAndGroup selectedBean = iterator.next();
                            String id = friendAndGroups.get(position).isGroup() ? friendAndGroups.get(position).getChatGroupId() : friendAndGroups.get(position).getId();
                            String selectChatId = selectedBean.isGroup() ? selectedBean.getChatGroupId() : selectedBean.getId();
                            if (id.contains(selectChatId)) {
                                iterator.remove();
                            }
                        }
                    } else {
                        friendAndGroups.get(position).setSelect(true);
                        selectedFriends.add(friendAndGroups.get(position));
                    }
                    recentChatAdapter.notifyDataSetChanged();
                    // The title shows the selection count, so three chosen entries give 分享好友(3).
                    // At zero it falls back to the plain title.
                    if (selectedFriends.size() > 0) {
                        tvTitle.setText("分享好友(" + selectedFriends.size() + ")");
                    } else {
                        tvTitle.setText("分享好友");
                    }
                }
            });
        }
        latelyRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        latelyFriendAdapter = new LatelyFriendAdapter(this, latelyFriends);
        latelyRecyclerView.setAdapter(latelyFriendAdapter);
        latelyFriendAdapter.setListener(new LatelyFriendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                if (latelyFriends.get(position).isSelect()) {
                    latelyFriends.get(position).setSelect(false);
                    //移除list中对应的头像
                    Iterator<FriendAndGroup> iterator = selectedFriends.iterator();
                    while (iterator.hasNext()) {
                        FriendAndGroup selectedBean = iterator.next();
                        String id = latelyFriends.get(position).isGroup() ? latelyFriends.get(position).getChatGroupId() : latelyFriends.get(position).getId();
                        String selectChatId = selectedBean.isGroup() ? selectedBean.getChatGroupId() : selectedBean.getId();
                        if (id.contains(selectChatId)) {
                            iterator.remove();
                        }
                    }
                } else {
                    latelyFriends.get(position).setSelect(true);
                    selectedFriends.add(latelyFriends.get(position));
                }
                // After toggling, every recent-chat entry whose chat id matches is given the same
                // flag. Selecting a person in the horizontal row therefore also ticks them in the
                // vertical list.
                for (FriendAndGroup fag : friendAndGroups) {
                    String id = latelyFriends.get(position).isGroup() ? latelyFriends.get(position).getChatGroupId() : latelyFriends.get(position).getId();
                    String selectChatId = fag.isGroup() ? fag.getChatGroupId() : fag.getId();
                    if (id.contains(selectChatId)) {
                        fag.setSelect(latelyFriends.get(position).isSelect());
                    }
                }


                // Both adapters are refreshed because the loop above may have changed entries in
                // either list.
                latelyFriendAdapter.notifyDataSetChanged();
                recentChatAdapter.notifyDataSetChanged();
                if (selectedFriends.size() > 0) {
                    tvTitle.setText("分享好友(" + selectedFriends.size() + ")");
                } else {
                    tvTitle.setText("分享好友");
                }
            }
        });

        shareContent = (ShareContentBean) getIntent().getSerializableExtra("shareBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_recent_chat:
                // The full friend picker and the search screen both receive the same share bean,
                // so sharing can also be completed from those screens.
                startActivity(new Intent(ShareRecentChatActivity.this, SelectFriendActivity.class).putExtra("shareBean", shareContent));
                break;
            case R.id.rl_search:
                Intent intent = new Intent(ShareRecentChatActivity.this, ShartSearchFriendMemberActivity.class);
                intent.putExtra("shareBean", shareContent);
                startActivity(intent);
                break;

            case R.id.tv_right:
                // With nothing selected, only a toast is shown. Otherwise sentCount is zeroed
                // before any send, so the shared callback counts this round from zero.
                if (selectedFriends.size() > 0) {
                    sentCount = 0;
                    VoiceUtils.showLoading(this, "分享中...");
                    for (int i = 0; i < selectedFriends.size(); i++) {
                        String content = "分享了一个活动";
                        // Each message is a text message with fixed body text. The recipient is
                        // the chat group id for groups and the user id for friends, and group
                        // messages are switched to the GroupChat type.
                        EMMessage message = EMMessage.createTxtSendMessage(content, selectedFriends.get(i).isGroup() ? selectedFriends.get(i).getChatGroupId() : selectedFriends.get(i).getId());
                        if (selectedFriends.get(i).isGroup()) {
                            message.setChatType(EMMessage.ChatType.GroupChat);
                        }
                        sendShareMessage(message, selectedFriends.get(i).isGroup() ? selectedFriends.get(i).getChatGroupId() : selectedFriends.get(i).getId());
                    }
                } else {
                    ToastUtil.showToast("请选择好友");
                }
                break;

        }
    }

    /**
     * Number of sends finished in the current round, counting both successes and errors. It is
     * compared with selectedFriends.size() to detect the end of the round.
     */
    private int sentCount = 0;

    /**
     * One callback instance is attached to every message in a round, so per-message results show
     * up only through sentCount.
     */
    public EMCallBack messageStatusCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            LogManager.errorTagged("messageStatusCallback", "sendMessage=onSuccess=发送成功");
            sentCount++;//已发送数量加一
            // Only the completion that makes sentCount equal the selection size acts. With three
            // recipients, the third callback dismisses the dialog, shows the toast, posts an
            // IntegralAddBean with task id 24 and finishes the activity.
            if (selectedFriends != null && selectedFriends.size() == sentCount) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("分享成功");
                //增加积分
                IntegralAddBean integralAddBean = new IntegralAddBean();
                integralAddBean.setTaskId(24);
                integralPresenter.addIntegral(integralAddBean);
                finish();
            }


        }

        @Override
        public void onError(int code, String error) {
            sentCount++;//已发送数量加一
            // When the last completion is an error, the dialog is dismissed and the toast text
            // depends on how many entries were selected. The screen is not finished.
            if (selectedFriends != null && selectedFriends.size() == sentCount) {
                VoiceUtils.dismissLoading();
                if (selectedFriends.size() > 1) {
                    ToastUtil.showToast("分享部分好友失败");
                } else {
                    ToastUtil.showToast("分享好友失败");
                }
            }
            Log.i("messageStatusCallback=onError=", "onError: " + code + ", error: " + error + " 发送失败");
        }

        @Override
        public void onProgress(int progress, String status) {
            Log.i("messageStatusCallback", "onProgress: " + progress);
        }
    };

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void setIntegralInfoSuccess(List<RankingBean> rankingBeans) {

    }

    @Override
    public void setIntegralInfoFail(int code, String message) {

    }

    @Override
    public void addIntegralSuccess() {

    }

    @Override
    public void addIntegralFail(int code, String message) {

    }

    @Override
    public void getIntegralListSuccess(List<TaskNewRBean> list) {

    }

    @Override
    public void getIntegralListFail(int code, String message) {

    }

    /**
     * 发送消息
     */
    private void sendShareMessage(EMMessage message, String chatId) {
        if (message == null) return;
        Log.e(TAG, "getId==" + chatId);

        // add send message callbacks
        message.setMessageStatusCallback(messageStatusCallback);

        // The share fields are attached as attributes: a true share_content flag, the bean's
        // title, content and image URL, and its id under share_url. The status callback is set
        // just above, before the message is sent.
        message.setAttribute("share_content", true);
        message.setAttribute("share_title", shareContent.getTitle());
        message.setAttribute("share_describe", shareContent.getContent());
        message.setAttribute("share_imgurl", shareContent.getImgUrl());
        message.setAttribute("share_url", shareContent.getId());

        // attach the last known location if it was published within the last minute
        if (PreferenceStore.getBoolean("msg_upload_location", false) && TalkieLocationManager.lastPublishTime != 0
                && (System.currentTimeMillis() - TalkieLocationManager.lastPublishTime) <= 60000L
                && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0 && !TextUtils.isEmpty(TalkieLocationManager.address)) {
            // Besides the one-minute window, the location needs the preference flag on, a recorded
            // publish time, both coordinates above zero and a non-empty address. A fix published
            // 45000 ms ago passes and one published 61000 ms ago does not. The coordinates are
            // attached as strings.
            LogManager.errorToFileTagged(TAG, "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude);
            message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
            message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
            message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
        }

        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);

        // Runs right after sendMessage is issued, with the same recipient id, without waiting for
        // the send result.
        EaseUserUtils.setMarkToTop(chatId);
    }

    /**
     * 加载最近好友
     */
    private List<FriendAndGroup> loadRecentFriends() {
        List<FriendAndGroup> list = new ArrayList<>();
        // Also stores the conversation list in the conversations field.
        conversations = TMapApplication.getEMCoreHelperInstance().loadConversationList();
        for (EMConversation conversation : conversations) {
            String userName = conversation.conversationId();
            // Conversations with an empty id are skipped before their type is checked.
            if (TextUtils.isEmpty(userName)) continue;
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                ChatGroup chatGroup = ChatGroupDao.getChatGroupDao(conversation.conversationId());
                // A group is dropped when it has no local record, is marked removed, or its group
                // id is empty or the text "null" in any letter case.
                if (chatGroup == null || chatGroup.isRemoved() || TextUtils.isEmpty(chatGroup.getGroupId())
                        || "null".equalsIgnoreCase(chatGroup.getGroupId())) continue;

                FriendAndGroup fag = new FriendAndGroup();
                fag.setGroup(true);
                fag.setAvatar(chatGroup.getAvatar());
                // For groups, id holds the group id, while chatGroupId holds the chat id used for
                // selection matching and sending.
                fag.setId(chatGroup.getGroupId());
                fag.setTmapId(chatGroup.getId());
                fag.setChatGroupId(chatGroup.getChatGroupId());
                if (!TextUtils.isEmpty(chatGroup.getName())) {
                    fag.setName(chatGroup.getName());
                    fag.setRemarkName(chatGroup.getName());
                } else {
                    fag.setName("未命名");
                    fag.setRemarkName("未命名");
                }
                list.add(fag);

            } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                // Chat rooms never appear in the share list.
                continue;
            } else {
                LogManager.errorTagged("KPT", "ShareListAapter:getView------------userName=" + userName);
                // Any other conversation is treated as a one-to-one chat whose id is the friend's
                // user name. It is kept only if a local friend record exists, has a tmap id and is
                // not deleted.
                Friend friend = FriendDao.getFriendDao(userName);
                if (friend == null || TextUtils.isEmpty(friend.getTmapId()) || friend.isDelete())
                    continue;

                FriendAndGroup fag = new FriendAndGroup();
                fag.setGroup(false);
                fag.setAvatar(friend.getAvatar());
                fag.setId(userName);
                fag.setTmapId(friend.getTmapId());
                // If there is a remark, remarkName is the remark and name is the nickname, or the
                // remark when the nickname is empty. Without a remark, both fields take the
                // nickname, or the tmap id when that is empty too. For example, remark Amy with no
                // nickname gives name Amy and remarkName Amy.
                if (!TextUtils.isEmpty(friend.getRemarkName())) {
                    fag.setRemarkName(friend.getRemarkName());
                    if (!TextUtils.isEmpty(friend.getNickname())) {
                        fag.setName(friend.getNickname());
                    } else {
                        fag.setName(friend.getRemarkName());
                    }
                } else {
                    if (!TextUtils.isEmpty(friend.getNickname())) {
                        fag.setName(friend.getNickname());
                        fag.setRemarkName(friend.getNickname());
                    } else {
                        fag.setName(friend.getTmapId());
                        fag.setRemarkName(friend.getTmapId());
                    }

                }
                list.add(fag);
            }
        }
        return list;
    }
}

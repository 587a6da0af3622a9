/*
 * Lets the user tick up to ten friends and sends each of them a chat text message carrying the
 * share details passed in under "shareBean". loadFriends fetches a page of the friend list from
 * FriendApi, and showFriends turns it into pinyin-sorted SortModel rows through buildItems and
 * gives them to FriendSelectAdapter. The check listener keeps selectedUserIds, the title count and
 * the share button's enabled state in step. On share, onClick maps the selected ids to
 * FriendAndGroup entries in shareTargets and passes one message per target to sendShareMessage;
 * messageStatusCallback counts finished sends in sentCount and closes the loading dialog once
 * every target has reported back.
 */
package com.alvevex.tmap.view.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendAndGroup;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.ShareContentBean;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.adapter.FriendSelectAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择好友分享内容
 */
public class SelectFriendActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "GroupAddMemberActivity";

    private ImageView backButton;
    private TextView titleText;
    private TextView shareButton;
    private ImageView topRightIcon;

    private TextView searchText;
    private FrameLayout indexLayout;
    private FlexibleListView friendListView;
    private SideBar sideBar;
    private TextView bottomTipText;

    private PinyinHelper pinyinHelper;
    private List<SortModel> friendItems;
    private SortKeyComparator pinyinComparator;
    private FriendSelectAdapter friendAdapter;

    /**
     * Ticked user ids in tick order, without duplicates; its size drives the ten-person limit, the
     * title count and whether sharing is enabled.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    /**
     * Rebuilt on each share tap; its size is the number of finished sends messageStatusCallback
     * waits for.
     */
    List<FriendAndGroup> shareTargets = new ArrayList<>();

    private int maxPage = 1; //总页数
    private int currentPage = 1;
    private int pageSize = 1000; //每页数量

    /**
     * Last page received from the server; null until the first response, so the first buildItems
     * call yields an empty list.
     */
    private List<Friend> friends;

    //分享信息
    private ShareContentBean shareContent;

    private int reservedIndex;
    private int reservedCount;
    /**
     * Reset to 0 on each share tap and raised by both the success and the error callback, so it
     * counts finished sends, not successful ones.
     */
    private int sentCount = 0; //记录通过环信发出去的消息数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter is built empty in initViews before loadFriends asks for the first page; rows
        // arrive later through showFriends.
        setLayout(R.layout.activity_group_add_member);
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
        loadFriends(currentPage, pageSize);

    }

    protected void initViews() {
        // Read once here and attached to every outgoing message in sendShareMessage.
        shareContent = (ShareContentBean) getIntent().getSerializableExtra("shareBean");
        backButton = (ImageView) findViewById(R.id.topBar_left_iv);
        titleText = (TextView) findViewById(R.id.topbar_middle_title_tv);
        shareButton = (TextView) findViewById(R.id.topBar_right_tv);
        topRightIcon = (ImageView) findViewById(R.id.topBar_right_iv);

        searchText = (TextView) findViewById(R.id.group_add_member_search_tv);
        indexLayout = (FrameLayout) findViewById(R.id.group_add_member_index_fl);
        friendListView = (FlexibleListView) findViewById(R.id.group_add_member_listview);
        sideBar = (SideBar) findViewById(R.id.group_add_member_sidebar);
        bottomTipText = (TextView) findViewById(R.id.bottom_tip_tv);

        sideBar.setVisibility(View.VISIBLE);
        titleText.setText("分享好友");
        shareButton.setText("分享");
        // Sharing stays disabled and greyed until at least one friend is ticked.
        shareButton.setEnabled(false);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setTextColor(getResources().getColor(R.color.color_a9afb8));

        initList();
    }

    protected void initList() {

        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        friendItems = buildItems(friends);
        // 根据 ABCDEFG...来排序
        Collections.sort(friendItems, pinyinComparator);
        friendAdapter = new FriendSelectAdapter(this, friendItems);
        friendListView.setAdapter(friendAdapter);

        friendAdapter.setOnItemCheckedListener(new FriendSelectAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(CompoundButton buttonView, int position, boolean isChecked) {
                // With ten already selected, an eleventh tick is undone and a toast is shown; at
                // nine, the tick goes through and the count becomes ten.
                int limitCount = 10;
                // 只在新勾选时限制人数，取消勾选始终允许
                if (isChecked && selectedUserIds != null && selectedUserIds.size() == limitCount) {
                    buttonView.setChecked(false);
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "每次分享人数已达上限");
                    return;
                }
                // position indexes friendItems, which showFriends replaces together with the
                // adapter's members so both keep the same rows.
                String userId = friendItems.get(position).getFriend().getUserId();
                if (isChecked) {
                    if (!selectedUserIds.contains(userId)) {
                        selectedUserIds.add(userId);
                    }
                } else {
                    if (selectedUserIds.contains(userId)) {
                        selectedUserIds.remove(userId);
                    }
                }

                // Three ticked friends give a title of "分享好友(3)"; none gives the plain title.
                String newTitleName = "分享好友";
                if (selectedUserIds.size() != 0) {
                    newTitleName += "(" + selectedUserIds.size() + ")";
                }

                titleText.setText(newTitleName);

                if (selectedUserIds == null || selectedUserIds.size() == 0) {
                    shareButton.setEnabled(false);
                    shareButton.setTextColor(getResources().getColor(R.color.color_a9afb8));
                } else {
                    shareButton.setEnabled(true);
                    shareButton.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                }
            }
        });

        // 设置右方触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with the touched letter, so the list does not move.
                if (position != -1) {
                    friendListView.setSelection(position);
                }
            }
        });

        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                Toast.makeText(getApplication(), ((SortModel) friendAdapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });

        friendListView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullUp() {
                // Pulling up asks for the next page only while currentPage is below maxPage;
                // pulling down goes back one page but never below page 1.
                if (currentPage < maxPage) {
                    currentPage++;
                    loadFriends(currentPage, pageSize);
                }
            }

            @Override
            public void onPullDown() {
                if (currentPage > 1) {
                    currentPage--;
                    loadFriends(currentPage, pageSize);
                }
            }
        });

    }

    /**
     * Display name is the remark name if set, else the nickname, else the TmapId; the pinyin of
     * that name gives the sort key and the section letter, with "#" for names whose pinyin is
     * empty or starts with a non-letter.
     */
    private List<SortModel> buildItems(List<Friend> theFriends) {
        List<SortModel> items = new ArrayList<SortModel>();
        if (theFriends == null) {
            return items;
        }

        for (int i = 0; i < theFriends.size(); i++) {
            SortModel item = new SortModel();
            String nickName = theFriends.get(i).getNickname();
            String initialName;
            if (!TextUtils.isEmpty(theFriends.get(i).getRemarkName())) {
                initialName = theFriends.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(nickName)) {
                initialName = theFriends.get(i).getNickname();
            } else {
                // For example, a friend with no remark and nickname "Tom" is listed and sorted as
                // "Tom" under "T".
                initialName = theFriends.get(i).getTmapId();
            }
            item.setName(initialName);
            item.setFriend(theFriends.get(i));

            // 汉字转换成拼音
            String pinyin = pinyinHelper.toPinyin(initialName);
            String sortString = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
                item.setSortKey(pinyin.toUpperCase());
            } else {
                item.setSortKey("");
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                item.setSortLetters(sortString.toUpperCase());
            } else {
                item.setSortLetters("#");
            }
            items.add(item);
        }
        return items;
    }

    protected void bindListeners() {
        // Runs after initViews, so these views are already looked up.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        searchText.setOnClickListener(this);
        friendListView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullUp() {
            }

            @Override
            public void onPullDown() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate.
        refreshFriends();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.topBar_left_iv:
                finish();
                break;
            case R.id.topBar_right_tv:
                // Clicks reach here only when the button is enabled, but the size check also
                // covers an empty selection.
                if (selectedUserIds.size() > 0) {
                    sentCount = 0;
                    VoiceUtils.showLoading(this, "分享中...");
                    shareTargets.clear();
                    // Each selected id is matched against the rows now shown, so shareTargets
                    // follows tick order, and an id with no row in friendItems gets no target.
                    for (String id : selectedUserIds) {
                        for (SortModel model : friendItems) {
                            if (id.equals(model.getFriend().getUserId())) {
                                FriendAndGroup friendAndGroup = new FriendAndGroup();
                                friendAndGroup.setAvatar(model.getFriend().getAvatar());
                                friendAndGroup.setId(model.getFriend().getUserId());
                                friendAndGroup.setName(model.getName());
                                shareTargets.add(friendAndGroup);
                            }
                        }
                    }
                    for (int i = 0; i < shareTargets.size(); i++) {
                        // Every target gets the same fixed text; the recipient is the target's
                        // user id, and the share fields are added as attributes.
                        EMMessage message = EMMessage.createTxtSendMessage("分享了一个活动", shareTargets.get(i).getId());
                        // The i-th selected id is passed as well and is used only for marking that
                        // conversation to the top.
                        sendShareMessage(message, selectedUserIds.get(i));
                    }
                } else {
                    ToastUtil.showToast("请选择好友");
                }
                break;

            case R.id.group_add_member_search_tv:
                // The search screen gets the same share content so it can send the share itself.
                Intent intent = new Intent(this, ShartSearchFriendMemberActivity.class);
                intent.putExtra("shareBean",shareContent);

                startActivity(intent);
        }
    }

    private void loadFriends(int pageOffset, int pageSize) {
        // Fetches one page of friends; a success code replaces friends and redraws the list, and
        // any other code is shown as a toast.
        FriendApi.getFriendList(pageOffset, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult module = JsonUtils.fromJson(response,MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (module.getCode().equals(AppConfig.successCode)) {
                    // The generic data field is written back to JSON and read again so it can be
                    // parsed as a FriendResponseBean.
                    String str = JsonUtils.toJson(module.data);
                    FriendResponseBean responseBean = JsonUtils.fromJson(str, FriendResponseBean.class);
                    friends = responseBean.getFriends();
                    showFriends(friends, responseBean.getTotalCount());
                } else {
                    // Integer.valueOf throws NumberFormatException if the server code is not a
                    // numeric string.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(module.getCode())));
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

    /**
     * 获取已订阅的聊天群并保存到本地
     *
     * @param pageOffset 页码
     * @param pageSize   页大小
     */
    private void joinTalkieGroup(int pageOffset, int pageSize) {
        // Fetches one page of subscribed chat groups and stores them locally through ChatGroupDao;
        // nothing on screen changes on success.
        GroupChatApi.listSubscribedChats(pageOffset, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult module = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (module.getCode().equals(AppConfig.successCode)) {
                    String str = JsonUtils.toJson(module.data);
                    ChatResponseBean responseBean = JsonUtils.fromJson(str, ChatResponseBean.class);
                    List<ChatGroup> objectGroup = responseBean.getChatGroups();
                    ChatGroupDao.saveChatGroupsAll(objectGroup);

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(module.getCode())));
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
     * The name comes from the UserInfo stored for AppConfig.getUserId(): its nickname, or its
     * TmapId when the nickname is null or empty. The userId argument is only checked for null, and
     * an empty string is returned when either lookup value is missing.
     */
    private String getDisplayName(String userId) {

        String nickname = "";
        String tempUserId = AppConfig.getUserId();
        UserInfo userInfo = UserInfoDao.getUserInfoDao(tempUserId);
        if (userInfo == null || userId == null) {
            return nickname;
        }

        if (userInfo.getNickname() != null && !userInfo.getNickname().equalsIgnoreCase("")) {
            nickname = userInfo.getNickname();
        } else {
            nickname = userInfo.getTmapId();
        }
        return nickname;
    }

    /**
     * An empty or null page only resets the labels and leaves the current rows; otherwise, for
     * example, 25 friends set the footer to "25位好友" and replace the rows, sorted by pinyin.
     */
    private void showFriends(List<Friend> friends, int totalFriends) {
        // 显示底部好友人数
        if (friends == null || friends.size() == 0) {
            bottomTipText.setText("0位好友");
            titleText.setText("分享好友");
            return;
        } else {
            String countText = friends.size() + "位好友";
            bottomTipText.setText(countText);
            titleText.setText("分享好友");
            friendItems = buildItems(friends);
            Collections.sort(friendItems, pinyinComparator);
            friendAdapter.setMembers(friendItems);
        }

    }

    /**
     * Marks as checked each friend whose TmapId matches a group member's, ignoring case, and also
     * each friend whose TmapId matches the group admin's; a null group or member list leaves every
     * friend unchanged.
     */
    private void markGroupMembersChecked(List<Friend> friendList, ChatGroup group) {
        if (group == null) {
            return;
        }

        List<ChatGroupMemberInfo> members = group.getMembers();
        if (members == null) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            String userId = members.get(i).getTmapId();
            for (int j = 0; j < friendList.size(); j++) {
                if (userId.equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    LogManager.errorTagged(logTag, "-------1-----" + friendList.get(j).getNickname());
                    friendList.get(j).setCheck(true);
                } else if (group.getAdmin().getTmapId().equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    friendList.get(j).setCheck(true);
                }
            }
        }
    }

    /**
     * Marks as checked each friend whose user id equals the given one, ignoring case; an empty or
     * null id changes nothing.
     */
    private void markChecked(List<Friend> friendList, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        for (int j = 0; j < friendList.size(); j++) {
            if (userId.equalsIgnoreCase(friendList.get(j).getUserId())) {
                LogManager.errorTagged(logTag, "-------1-----" + friendList.get(j).getNickname());
                friendList.get(j).setCheck(true);
            }
        }
    }

    /**
     * Narrows friendItems to the friends whose ids appear in userIds, re-sorts them by pinyin and
     * returns their ids in that order. For example, selected ids for "Zhang" and "Li" come back as
     * Li's id, then Zhang's. A null or empty input returns null and leaves friendItems as it was.
     */
    private List<String> filterFriendIds(List<String> userIds) {
        if (userIds == null || userIds.size() == 0) {
            return null;
        }
        List<String> filteredIds = new ArrayList<>();
        List<Friend> friendList = new ArrayList<>();
        for (SortModel item : friendItems) {
            if (userIds.contains(item.getFriend().getUserId())) {
                friendList.add(item.getFriend());
            }
        }
        friendItems = buildItems(friendList);
        Collections.sort(friendItems, pinyinComparator);
        for (SortModel item : friendItems) {
            filteredIds.add(item.getFriend().getUserId());
        }
        return filteredIds;
    }

    /**
     * Builds a text like "好友:A B 未能成功加入聊天群", joining the names from getDisplayName with spaces.
     */
    private void logGroupFailures(List<String> userIds) {
        if (userIds == null) {
            return;
        }
        StringBuilder logMsg = new StringBuilder();
        logMsg.append("好友:");
        String notMember;
        for (String id : userIds) {
            notMember = getDisplayName(id);
            logMsg.append(notMember);
            logMsg.append(" ");
        }

        logMsg.append("未能成功加入聊天群");
    }

    private void refreshFriends() {
    }

    private boolean canShare() {
        return true;
    }

    public EMCallBack messageStatusCallback = new EMCallBack() {
        @Override
        public void onSuccess() {
            LogManager.errorTagged("messageStatusCallback", "sendMessage=onSuccess=发送成功");
            sentCount++;
            if (shareTargets != null && shareTargets.size() == sentCount) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("分享成功");
                finish();
            }
        }

        @Override
        public void onError(int i, String s) {
            // Failures count toward completion too, so the loading dialog still closes when the
            // last send fails; the screen then stays open.
            sentCount++;
            if (shareTargets != null && shareTargets.size() == sentCount) {

                VoiceUtils.dismissLoading();
                // With more than one target, the message reports a partial failure, even if every
                // send failed.
                if (shareTargets.size() > 1) {
                    ToastUtil.showToast("分享部分好友失败");
                } else {
                    ToastUtil.showToast("分享好友失败");
                }
            }
            Log.i("messageStatusCallback=onError=", "onError: " + i + ", error: " + s + " 发送失败");
        }

        @Override
        public void onProgress(int i, String s) {
            Log.i("messageStatusCallback", "onProgress: " + i);
        }
    };

    /**
     * Sends one single-chat message with the share fields as attributes, plus the last published
     * location when it is recent and complete; a null message is skipped.
     */
    private void sendShareMessage(EMMessage message, String getId) {
        if (message == null) {
            return;
        }
        Log.e(logTag, "getId==" + getId);

        message.setMessageStatusCallback(messageStatusCallback);
        message.setAttribute("share_content", true);
        message.setAttribute("share_title", shareContent.getTitle());
        message.setAttribute("share_describe", shareContent.getContent());
        message.setAttribute("share_imgurl", shareContent.getImgUrl());
        // The share content's id, not a URL field, is stored under "share_url".
        message.setAttribute("share_url", shareContent.getId());

        final boolean isUploadLocation = PreferenceStore.getBoolean("msg_upload_location", false);
        // Location is attached only when the user setting is on, the last publish was at most 60
        // 000 ms ago and latitude, longitude and address are all set; a publish 45 s ago passes,
        // and one 61 s ago does not.
        if (isUploadLocation && TalkieLocationManager.lastPublishTime != 0
                && System.currentTimeMillis() - TalkieLocationManager.lastPublishTime <= 60 * 1000
                && TalkieLocationManager.latitude > 0 && TalkieLocationManager.longitude > 0
                && !TextUtils.isEmpty(TalkieLocationManager.address)) {
            String logMsg = "发消息传位置==locationAddress=" + TalkieLocationManager.address + " lat=" + TalkieLocationManager.latitude + " lng=" + TalkieLocationManager.longitude;
            LogManager.errorToFileTagged(logTag, logMsg);
            // Coordinates and address are stored as strings by joining them to an empty string.
            message.setAttribute("locationLat", "" + TalkieLocationManager.latitude);
            message.setAttribute("locationLng", "" + TalkieLocationManager.longitude);
            message.setAttribute("locationAddress", "" + TalkieLocationManager.address);
        }
        //发送单聊消息
        EMClient.getInstance().chatManager().sendMessage(message);
        EaseUserUtils.setMarkToTop(getId);
    }

    @Override
    public void recordingContent(String s) {

    }
}

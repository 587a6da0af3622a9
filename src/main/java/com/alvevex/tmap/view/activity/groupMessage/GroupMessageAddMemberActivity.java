/*
 * Lets the user tick friends and either add them to an existing chat group, when a ChatGroup
 * arrives in the intent, or start a new group with one other user given by a userId extra.
 * onCreate reads the extras and requests the friend list. onFriendsLoaded pre-checks friends
 * already tied to the group or user, builds pinyin-sorted SortModel rows and hands them to the
 * adapter. The check listener maintains selectedUserIds, capped at 50, and enables the invite
 * button. Inviting calls addGroupMembers; creating calls addChatGroup, then fetches the new
 * group's detail and opens ChatActivity.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.content.Context;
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

import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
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
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.adapter.FriendSelectAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.hyphenate.easeui.EaseConstant;

public class GroupMessageAddMemberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 返回上层
     */
    private ImageView backIv;
    /**
     * 标题
     */
    private TextView titleTv;
    /**
     * 邀请
     */
    private TextView inviteTv;
    /**
     * 右侧图标
     */
    private ImageView rightIv;
    /**
     * 搜索好友
     */
    private TextView searchTv;
    private FrameLayout indexLayout;               // 好友名称索引
    private FlexibleListView friendListView;                    // 群成员列表

    private SideBar sideBar;                        // 输入汉字A-Z，快速查找
    private TextView bottomTipTv;                    // 底部提示文字
    private PinyinHelper characterParser;            // 汉字转换成拼音的类
    private List<SortModel> sortFriends;        // 根据拼音进行排序
    private SortKeyComparator pinyinComparator;        // 拼音比较器
    private FriendSelectAdapter friendAdapter;    // 好友列表适配器
    private List<Friend> friends;

    /**
     * Server-side group id, taken from the passed group in onCreate or replaced by the id returned
     * when createGroup succeeds.
     */
    private String chatGroupId;
    private String logTag = "GroupAddMemberActivity";
    /**
     * Ids ticked in the list, kept free of duplicates by the check listener; it is the member list
     * sent on invite and the extra members of a new group.
     */
    private List<String> selectedUserIds = new ArrayList<>(); // 选择的用户id
    private String userId; // 用户id
    private ChatGroup chatGroup; // 群信息
    /**
     * One request asks for up to 1000 friends, and with maxPage at 1 that first page is the only
     * one loaded.
     */
    private int pageSize = 1000; // 每页获取数据条数
    private int maxPage = 1; // 页面最大数

    private int pageCount;       // 页数

    private int currentPage = 1;

    private int totalCount;    // 好友总数
    private boolean fromGroup = false; // 是否从群详情进入
    private boolean fromMap = false;                    // 用来标识是不是从地图界面进入的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_group_add_member);
        super.onCreate(savedInstanceState);
        initViews();
        bindClickListeners();
        // fromGroup is decided purely by whether a chatGroupDetail extra is present; without it
        // the userId extra names the person the new group is started with.
        fromMap = getIntent().getBooleanExtra("FromMap", false);
        chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroupDetail");
        if (chatGroup != null) {
            chatGroupId = chatGroup.getGroupId();
            fromGroup = true;
        } else {
            fromGroup = false;
            userId = getIntent().getStringExtra("userId");
        }
        // The reply arrives asynchronously and fills the views set up in initViews, so views must
        // exist before this request is made.
        loadFriends(currentPage, pageSize);
    }

    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.topBar_back_iv);
        titleTv = (TextView) findViewById(R.id.topBar_title_tv);
        inviteTv = (TextView) findViewById(R.id.topBar_right_tv);
        rightIv = (ImageView) findViewById(R.id.topBar_right_iv);
        searchTv = (TextView) findViewById(R.id.group_add_member_search_tv);
        indexLayout = (FrameLayout) findViewById(R.id.group_add_member_index_fl);
        friendListView = (FlexibleListView) findViewById(R.id.group_add_member_listview);
        sideBar = (SideBar) findViewById(R.id.group_add_member_sidebar);
        bottomTipTv = (TextView) findViewById(R.id.bottom_tip_tv);
        sideBar.setVisibility(View.VISIBLE);
        titleTv.setText("邀请好友");
        inviteTv.setText("邀请");
        // The invite button starts disabled and grey; the check listener enables it once at least
        // one friend is ticked.
        inviteTv.setEnabled(false);
        inviteTv.setVisibility(View.VISIBLE);
        inviteTv.setTextColor(getResources().getColor(R.color.color_a9afb8));
        setupList();
    }

    /**
     * 好友列表初始化：汉字转换成拼音的类、排序、Adapter
     */
    protected void setupList() {
        characterParser = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        // friends is only assigned in the loadFriends callback, so it is still null here;
        // buildSortFriends then returns an empty list and the adapter starts with no rows.
        sortFriends = buildSortFriends(friends);
        Collections.sort(sortFriends, pinyinComparator);    // 根据拼音首字母进行排序
        friendAdapter = new FriendSelectAdapter(this, sortFriends);
        friendListView.setAdapter(friendAdapter);

        // 设置adapter 选中事件监听
        friendAdapter.setOnItemCheckedListener(new FriendSelectAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(CompoundButton buttonView, int position, boolean isChecked) {
                // 达到上限时只拦截新的选中，取消选中仍然生效
                if (isChecked && selectedUserIds != null && selectedUserIds.size() == 50) {
                    buttonView.setChecked(false);
                    ToastUtil.showLongToast(GroupMessageAddMemberActivity.this, "每次添加人数已达上限");
                    return;

                }
                // position indexes sortFriends, so this list must be the one the adapter displays;
                // onFriendsLoaded replaces both together.
                String userId = sortFriends.get(position).getFriend().getUserId();
                if (isChecked) {
                    // The contains checks keep each id once, so the size used for the title and
                    // the 50 limit counts distinct friends.
                    if (!selectedUserIds.contains(userId)) {
                        selectedUserIds.add(userId);
                    }
                } else {
                    if (selectedUserIds.contains(userId)) {
                        selectedUserIds.remove(userId);
                    }
                }
                // The title shows the count, e.g. three ticked friends give "邀请好友(3)", and none
                // gives the bare title.
                String title;
                if (selectedUserIds.size() == 0) {
                    title = "邀请好友";
                } else {
                    title = "邀请好友" + "(" + selectedUserIds.size() + ")";
                }
                titleTv.setText(title);

                if (selectedUserIds != null && selectedUserIds.size() != 0) {
                    inviteTv.setEnabled(true);
                    inviteTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                } else {
                    inviteTv.setEnabled(false);
                    inviteTv.setTextColor(getResources().getColor(R.color.color_a9afb8));
                }
            }
        });

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    friendListView.setSelection(position);
                }
            }
        });


        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row only toasts the row's display name; selection is handled by the
                // adapter's check listener.
                Toast.makeText(getApplication(),
                        ((SortModel) friendAdapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
            }
        });
        friendListView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                // currentPage stays within 1..maxPage; with maxPage at 1 neither pull direction
                // issues another request.
                if (currentPage > 1) {
                    currentPage--;
                    loadFriends(currentPage, pageSize);
                }
            }

            @Override
            public void onPullUp() {
                if (currentPage < maxPage) {
                    currentPage++;
                    loadFriends(currentPage, pageSize);
                }
            }
        });

    }

    /**
     * Wraps each Friend in a SortModel with a display name and sort data; a null list gives an
     * empty list rather than null, so callers can sort and pass it to the adapter directly.
     */
    private List<SortModel> buildSortFriends (List<Friend> list) {
        List<SortModel> sortModelList = new ArrayList<>();
        if (list == null) {
            return sortModelList;
        }
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            String remarkName;
            // Display name preference is remark name, then nickname, then tmapId, the same order
            // used when announcing invited members.
            if (!TextUtils.isEmpty(list.get(i).getRemarkName())) {
                remarkName = list.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(list.get(i).getNickname())) {
                remarkName = list.get(i).getNickname();
            } else {
                remarkName = list.get(i).getTmapId();
            }
            sortModel.setName(remarkName);
            sortModel.setFriend(list.get(i));

            // 汉字转拼音
            String pinyin = characterParser.toPinyin(remarkName);
            String sortKey = "";
            // With a non-empty pinyin the whole pinyin, upper-cased, is the sort key and its first
            // character the candidate letter; a null or empty pinyin leaves the key "" and the
            // candidate letter empty.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortKey = pinyin.substring(0,1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
                sortModel.setSortKey("");
            }
            // Only a single A-Z letter becomes the section letter; anything else, e.g. a pinyin
            // starting with "1" or an empty one, is filed under "#", which the sidebar jump uses
            // through getPositionForSection.
            if (sortKey.matches("[A-Z]")) {// 判断首字母是否在A-Z之间
                sortModel.setSortLetters(sortKey.toUpperCase());
            } else {
                sortModel.setSortLetters("#");// 既不是数字也不是英文字母，设为#
            }

            sortModelList.add(sortModel);
        }
        return sortModelList;
    }

    @Override
    public void recordingContent(String content) {

    }

    protected void bindClickListeners() {
        backIv.setOnClickListener(this);
        inviteTv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        friendListView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBar_back_iv: // 返回
                finish();
                break;
            case R.id.topBar_right_tv: // 邀请
                // An existing group receives only the ticked ids; the current user and other
                // members are not resent.
                if (fromGroup) {
                    inviteFriendsToGroup(chatGroupId, selectedUserIds);
                } else {
                    // A new group's list is the current user, the user from the intent, then the
                    // ticked friends; createGroup narrows it to ids present in the friend list
                    // before sending.
                    List<String> userIds = new ArrayList<>();
                    userIds.add(AppConfig.userId);
                    userIds.add(userId);
                    userIds.addAll(selectedUserIds);
                    createGroup(userIds);
                }
                break;

            case R.id.group_add_member_search_tv: // 搜索好友
                // The search screen gets the same group or user extras so it can carry on the same
                // invite or create flow.
                Intent intent = new Intent(GroupMessageAddMemberActivity.this, SearchFriendMemberActivity.class);
                intent.putExtra("addGroupMember", true);
                if (fromGroup) {
                    intent.putExtra("chatGroupDetail", chatGroup);
                    intent.putExtra("FromMap", fromMap);
                } else {
                    intent.putExtra("userId", userId);
                }

                startActivity(intent);
                break;
        }
    }


    private void refresh() {

    }

    private boolean isReady() {
        return true;
    }


    /**
     * 获取用户好友列表
     *
     * @param pageNumber
     * @param pageSize
     */
    private void loadFriends(int pageNumber, int pageSize) {
        // On a success code the friends field is replaced with the returned list and
        // onFriendsLoaded redraws; any other code is turned into a number to look up the error
        // text.
        LoginGuardSubscriber findMemberBySearch = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    // result.data is untyped, so it is converted to FriendResponseBean by writing
                    // it back to JSON and parsing it again.
                    FriendResponseBean frb = JsonUtils.fromJson(JsonUtils.toJson(result.data), FriendResponseBean.class);
                    friends=frb.getFriends();
                    onFriendsLoaded(friends,frb.getTotalCount());

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                ToastUtil.showToast(Constant.getErrorMessage(errorNo));
            }
        }, TMapApplication.getAppContext());
        FriendApi.getFriendList(pageNumber, pageSize, findMemberBySearch);
    }

    /**
     * 当前用户已经加入的chatgroup
     */
    private void joinTalkieGroup(int pageNumber, int pageSize) {
        // Fetches the chat groups the current user belongs to and stores the whole list in
        // ChatGroupDao in one call; it runs after a successful invite so the local group store
        // reflects the change.
        LoginGuardSubscriber findJoinedGroups = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                    List<ChatGroup> dataList = chatResponseBean.getChatGroups();
                    // 一次性保存连接群
                    ChatGroupDao.saveChatGroupsAll(dataList);

                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }

            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                ToastUtil.showToast(Constant.getErrorMessage(errorNo));
            }
        }, TMapApplication.getAppContext());
        GroupChatApi.listSubscribedChats(pageNumber, pageSize, findJoinedGroups);
    }

    /**
     * 邀请好友加入talkiegroup
     * 错误码84001：受邀人不是邀请人的好友
     */
    private void inviteFriendsToGroup(String chatGroupId, final List<String> memberIds) {
        // The button stays disabled while the request is pending, blocking repeat invites; every
        // callback path enables it again.
        inviteTv.setEnabled(false);
        // 邀请好友 success回调
        LoginGuardSubscriber inviteFriendsToGroup = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                ChatResponseBean data = null;
                // The response body is parsed before the code check so the failure branch can read
                // which target ids were rejected.
                ChatResponseBean chrb = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("加入成功");
                    joinTalkieGroup(1, 1000);
                    // For each invited id the local friend record supplies a name, remark then
                    // nickname then tmapId, and the group's chatGroupId for the join announcement;
                    // ids whose record has an empty tmapId are skipped.
                    for (String mid : memberIds) {
                        Friend df = FriendDao.getFriendDao(mid);
                        if (!TextUtils.isEmpty(df.getTmapId())) {
                            String groupMemberName = "";
                            if (!TextUtils.isEmpty(df.getRemarkName())) {
                                groupMemberName = df.getRemarkName();
                            } else if (!TextUtils.isEmpty(df.getNickname())) {
                                groupMemberName = df.getNickname();
                            } else {
                                groupMemberName = df.getTmapId();
                            }
                            VoiceUtils.notifyOtherJoinedChatGroup(df.getTmapId(), groupMemberName, mid, chatGroup.getChatGroupId());
                        }
                    }

                    GroupMessageAddMemberActivity.this.finish();
                } else {
                    // On a failure code the rejected ids are listed by name, e.g. two rejected
                    // friends with nicknames Li and Wang give "Li Wang 还不是你的同路人".
                    int returnCode = Integer.valueOf(result.getCode());
                    data = chrb;
                    if (data != null) {
                        List<String> errorUserIds = data.getErrorTargetIds(); // 出错用户id
                        StringBuilder errorUserNames = new StringBuilder();
                        // 显示失败用户昵称
                        for (String id : errorUserIds) {
                            errorUserNames.append(getUserDisplayName(id)).append(" ");
                        }
                        errorUserNames.append("还不是你的同路人");
                        Context context = getApplication().getApplicationContext();
                        ToastUtil.showLongToast(context, errorUserNames.toString());
                    }
                }

                inviteTv.setEnabled(true);
            }

            @Override
            public void onFault(String errorMsg) {
                inviteTv.setEnabled(true);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                inviteTv.setEnabled(true);
                // Error 84001 gets its own message; every other error number goes through the
                // shared lookup in Constant.
                if (84001 == errorNo) {
                    Context context = getApplication().getApplicationContext();
                    ToastUtil.showLongToast(context, "不是你的同路人");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(errorNo));
                }
            }
        }, TMapApplication.getAppContext());
        GroupChatApi.addGroupMembers(chatGroupId, memberIds, inviteFriendsToGroup);
    }

    /**
     * userId不为空时返回该好友的昵称，昵称为空时返回其tmapId；否则返回空串
     *
     * @param userId
     * @return
     */
    private String getUserDisplayName(String userId) {
        // Unlike the list rows, this prefers nickname over remark name: a friend with nickname
        // "Li" yields "Li", one with an empty nickname yields its tmapId, and a null id, unknown
        // friend or null tmapId yields "".
        Friend friend = userId != null ? FriendDao.getFriendDao(userId) : null; // 该好友的信息
        if (friend != null) {
            return friend.getNickname() != null && !friend.getNickname().equalsIgnoreCase("") ? friend.getNickname() : friend.getTmapId() != null ? friend.getTmapId() : "";
        }
        return "";
    }

    /**
     * 用户好友加载完毕
     */
    private void onFriendsLoaded(List<Friend> friends, int totalCount) {
        // An empty or null result only updates the labels; the adapter is not given a new list, so
        // it keeps the rows it already had.
        if (friends == null || friends.size() == 0) {
            bottomTipTv.setText("0位好友");
            titleTv.setText("邀请好友");
        } else {
            // The count shown is the size of the list just received, not the totalCount passed in.
            bottomTipTv.setText(friends.size() + "位好友");
            titleTv.setText("邀请好友");
            // Marking happens on the Friend objects before they are wrapped, so the SortModel rows
            // handed to the adapter carry the check flags.
            if (fromGroup) { // 如果是群好友邀请好友列表，需要标注跟该群已经是群成员的好友
                markGroupMembersChecked(friends, chatGroup);
            } else {
                markUserChecked(friends, userId);
            }
            // sortFriends and the adapter's data are replaced together, keeping the positions used
            // by the check listener aligned with the displayed rows.
            this.sortFriends = buildSortFriends(friends);
            Collections.sort(sortFriends, pinyinComparator);
            friendAdapter.setMembers(sortFriends);
        }
    }

    /**
     * 标记已经在当前选中群里的好友
     *
     * @param friends
     * @param chatGroupDetail
     */
    private void markGroupMembersChecked(List<Friend> friends, ChatGroup chatGroupDetail) {
        if (chatGroupDetail == null) {
            return;
        }
        ChatGroup chatGroup = chatGroupDetail;
        List<ChatGroupMemberInfo> groupMemberInfos = chatGroup.getMembers(); // 已经加入群的成员
        if (groupMemberInfos == null) {
            return;
        }
        // Each member is compared with every friend by tmapId, ignoring case; the admin comparison
        // sits inside the member loop, so the admin is marked only when the member list has at
        // least one entry.
        for (int i = 0; i < groupMemberInfos.size(); i++) {
            String memberUserId = groupMemberInfos.get(i).getTmapId();
            for (int j = 0; j < friends.size(); j++) {
                if (memberUserId.equalsIgnoreCase(friends.get(j).getTmapId())) {
                    LogManager.errorTagged(logTag, "-------1-----" + friends.get(j).getNickname());

                    friends.get(j).setCheck(true);
                } else if (chatGroup.getAdmin().getTmapId().equalsIgnoreCase(friends.get(j).getTmapId())) {
                    friends.get(j).setCheck(true);
                }
            }
        }
    }

    /**
     * 标记userId对应的好友
     *
     * @param friends
     */
    private void markUserChecked(List<Friend> friends, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Matching here uses userId rather than tmapId, because the intent supplies a userId;
        // every friend whose userId equals it, ignoring case, is checked.
        for (int j = 0; j < friends.size(); j++) {
            if (userId.equalsIgnoreCase(friends.get(j).getUserId())) {
                LogManager.errorTagged(logTag, "-------1-----" + friends.get(j).getNickname());

                friends.get(j).setCheck(true);
            }
        }
    }

    /**
     * 创建群
     */
    private void createGroup(List<String> userIds) {
        // Button disabled and a loading dialog shown until a callback ends the request; on success
        // the dialog is dismissed later, inside enterChatGroup.
        inviteTv.setEnabled(false);
        VoiceUtils.showLoading(this, "正在创建...");
        // Only ids found in the current friend list survive, returned in pinyin order. The current
        // user's own id is kept only if it appears in that list. sortFriends, which the adapter
        // rows index, is left as it is.
        List<String> newUserIds = filterUserIds(userIds);
        LoginGuardSubscriber inviteUsers = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                // A success reply may still name ids that failed to join; they are reported by
                // toast while the user is taken into the new group anyway.
                if (result.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("创建成功");
                    ChatResponseBean cb = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatResponseBean.class);
                    String easemobChatGroupId = cb.getEasemobChatGroupId();  // 环信群组id
                    chatGroupId = cb.getChatGroupId(); // 群聊id
                    List<String> errorUserIds = cb.getErrorTargetIds(); // 出错用户id
                    // 拼接失败用户昵称
                    showFailedUsers(errorUserIds);
                    // The server group id fetches the group detail, while the Easemob id is what
                    // ChatActivity and the creation notice receive.
                    enterChatGroup(chatGroupId, easemobChatGroupId);
                    VoiceUtils.notifyGroupCreated(easemobChatGroupId);
                } else {
                    VoiceUtils.dismissLoading();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
                inviteTv.setEnabled(true);
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                inviteTv.setEnabled(true);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                VoiceUtils.dismissLoading();
                inviteTv.setEnabled(true);
                ToastUtil.showToast(Constant.getErrorMessage(errorNo));
            }
        }, TMapApplication.getAppContext());
        GroupChatApi.addChatGroup(newUserIds, inviteUsers);
    }

    /**
     * 根据群id获取群详情
     *
     * @param easemobChatGroupId
     */
    private void enterChatGroup(String chatGroupId, final String easemobChatGroupId) {
        LoginGuardSubscriber listChats = new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                // The loading dialog opened by createGroup is dismissed first, whatever the result
                // code.
                VoiceUtils.dismissLoading();
                if (result.getCode().equals(AppConfig.successCode)) {
                    ChatGroup grpDetail = JsonUtils.fromJson(JsonUtils.toJson(result.data), ChatGroup.class);
                    Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
                    // ChatActivity receives the Easemob group id under the "userId" key together
                    // with the group chat type, the fetched detail and the FromMap flag; this
                    // screen then finishes so back does not return to the picker.
                    intent.putExtra("userId", easemobChatGroupId);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("chatGroupDetail", grpDetail);
                    intent.putExtra("FromMap", fromMap);
                    startActivity(intent);
                    // 进入到聊天界面
                    GroupMessageAddMemberActivity.this.finish();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorNo) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorNo));
            }
        }, TMapApplication.getAppContext());
        GroupChatApi.getChatDetail(chatGroupId, listChats);

    }

    /**
     * 目前好友列表按照首字母排序
     *
     * @param userIds
     */
    private List<String> filterUserIds(List<String> userIds) {
        // A null or empty input returns null rather than an empty list.
        if (userIds == null || userIds.size() == 0) {
            return null;
        }
        List<String> newUserIds = new ArrayList<>();
        List<Friend> result = new ArrayList<>();
        // Walking sortFriends rather than userIds means an id listed twice in the input still
        // appears once, e.g. sortFriends holding u1, u2, u3 and input [me, u3, u1, u3] yields u1
        // and u3, with me dropped unless it is itself a friend in the list.
        for (SortModel sortModel : sortFriends) {
            if (userIds.contains(sortModel.getFriend().getUserId())) {
                result.add(sortModel.getFriend());
            }
        }
        // The kept friends are rewrapped and sorted with the same comparator, so the returned ids
        // follow the displayed pinyin order.
        List<SortModel> sortedFriends = buildSortFriends(result);
        Collections.sort(sortedFriends, pinyinComparator);    // 根据拼音首字母进行排序
        for (SortModel sortModel : sortedFriends) {
            newUserIds.add(sortModel.getFriend().getUserId());
        }

        return newUserIds;
    }

    /**
     * 拼接建群失败好友的名称
     *
     * @param errorUserIds
     */
    private void showFailedUsers(List<String> errorUserIds) {
        // A null or empty list (nobody failed) is ignored.
        if (errorUserIds == null || errorUserIds.isEmpty()) {
            return;
        }
        // Names come from getUserDisplayName, e.g. failed ids for Li and Wang give "好友:Li Wang
        // 未能成功加入聊天群"; an id with no local friend adds an empty name.
        StringBuilder errorUserNames = new StringBuilder();
        errorUserNames.append("好友:");
        for (String id : errorUserIds) {
            errorUserNames.append(getUserDisplayName(id)).append(" ");
        }
        errorUserNames.append("未能成功加入聊天群");
        ToastUtil.showLongToast(getApplication().getApplicationContext(), errorUserNames.toString());
    }

}

/*
 * Lets the user pick friends from a pinyin-sorted, paged list and then either opens a one-to-one
 * chat or creates a group chat. onResume asks FriendPresenter for a page of friends,
 * getFriendsDataForQueryState stores that page, and refreshFriendList rebuilds the SortModel rows,
 * sorts them and hands them to the adapter. Checkbox callbacks keep selectedFriendIds in step with
 * the rows and drive the title count and the done button. Pressing done with two or more ids sends
 * them, in pinyin order, to ChatGroupPresenter. createGroupMessageState then reports friends who
 * failed to join, fetches the group's details and opens the group chat.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.view.activity.IM.ChatActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.fellowTraveler.SearchActivity;
import com.alvevex.tmap.view.adapter.TeamAddMemberAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.hyphenate.easeui.EaseConstant;

public class CreateGroupMessage extends BaseActivity implements View.OnClickListener, IChatGroupView, IFriendView {
    private String TAG = "CreateGroupMessage";
    private RelativeLayout topTitleBar;
    private ImageView backButton;
    private TextView selectCountText;
    private ImageView rightIcon;
    private TextView doneButton;
    private TextView searchButton;
    private RelativeLayout indexLayout;
    private FlexibleListView friendListView;
    private SideBar sideBar; //选择字母的滑动
    private LinearLayout bottomTipLayout;
    private TextView bottomTipText;

    private PinyinHelper pinyinUtils; //根据拼音来排列ListView里面的数据类
    private List<SortModel> friendItems;
    private List<SortModel> filteredItems;
    private SortKeyComparator pinyinComparator;
    private TeamAddMemberAdapter friendAdapter;
    private List<Friend> friends;

    private String groupName;
    /**
     * User ids of the checked rows, kept free of duplicates by onCheckChanged; its size decides
     * what the done button does: one id opens a single chat, two or more create a group.
     */
    private List<String> selectedFriendIds = new ArrayList<>();
    private FriendPresenter friendPresenter;
    /**
     * totalPages is recomputed from each response's total count and, with currentPage, keeps the
     * pull-to-page listeners within pages 1..totalPages.
     */
    private int totalPages = 1;//总页数
    private int currentPage = 1;//当前页数
    private int pageSize = 1000;//每页条数
    /**
     * Read from the "IsChoiceMember" extra; only when it is true does markMembersChecked pre-check
     * friends who belong to TalkieLocationManager.teamGroup.
     */
    private boolean isChoiceMember = false;
    private boolean pendingQuery = false;
    private ChatGroupPresenter groupPresenter;
    List<String> joinFailedIds=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.errorTagged(TAG,"========onCreate======"+this);
        setLayout(R.layout.activity_create_group_message);
        super.onCreate(savedInstanceState);
        isChoiceMember = getIntent().getBooleanExtra("IsChoiceMember",false);
        friendPresenter = new FriendPresenter(this, this);
        groupPresenter = new ChatGroupPresenter(this, this);
        initViews();
        initListeners();
    }

    private void initViews() {
        topTitleBar = (RelativeLayout) findViewById(R.id.message_top_title_bar);
        backButton = (ImageView) findViewById(R.id.back_img);
        selectCountText = (TextView) findViewById(R.id.headtitle_tv);
        rightIcon = (ImageView) findViewById(R.id.layout_more_iv);
        doneButton = (TextView) findViewById(R.id.layout_more_tv);
        searchButton = (TextView) findViewById(R.id.create_search_tv);
        indexLayout = (RelativeLayout) findViewById(R.id.chat_forward_index_fl);
        friendListView = (FlexibleListView) findViewById(R.id.chat_forward_listview);
        sideBar = (SideBar) findViewById(R.id.chat_forward_sidebar);
        bottomTipLayout = (LinearLayout) findViewById(R.id.bottom_tip_lin);
        bottomTipText = (TextView) findViewById(R.id.bottom_tip_tv);
        //设置初始状态

        rightIcon.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setText("完成");
        // The done button starts disabled and is enabled only once onCheckChanged sees at least
        // one selected id.
        doneButton.setEnabled(false);
        updateSelectedCount(0);
        setupFriendList();
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * Shows the selection count in the title; any count of zero or below is shown as 0, so
     * updateSelectedCount(-1) and updateSelectedCount(0) both show "选择好友（0）".
     */
    private void updateSelectedCount(int count) {
        if(count>0){
            selectCountText.setText("选择好友（"+count+"）");
        }else {
            selectCountText.setText("选择好友（0）");
        }
    }


    @Override
    protected void onResume() {
        LogManager.errorTagged(TAG,"onResume================choiceFriends.size()="+selectedFriendIds.size());
        super.onResume();
        pendingQuery = false;
        // Each resume, including the first one after onCreate, reloads the current page, so the
        // list reflects friends changed on other screens; selectedFriendIds is not cleared here.
        friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
        updateSelectedCount(selectedFriendIds.size());
    }

    /**
     * Called from initViews before any friend data has arrived, so friends is still null and the
     * adapter starts with an empty list; real rows arrive later through refreshFriendList. The
     * check, side-bar and pull listeners are wired here once.
     */
    protected void setupFriendList() {
        pinyinUtils = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        markMembersChecked(friends, TalkieLocationManager.teamGroup);
        friendItems = buildFriendItems(friends);
        //数据排序 根据字母A-Z
        Collections.sort(friendItems, pinyinComparator);
        friendAdapter = new TeamAddMemberAdapter(this, friendItems);
        friendAdapter.clearSelection();
        friendListView.setAdapter(friendAdapter);
        friendAdapter.setListener(new TeamAddMemberAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int position, boolean checked) {
                // position indexes friendItems; this holds because refreshFriendList gives the
                // adapter the same sorted list it stores in friendItems, so the field and the rows
                // stay aligned.
                String friendId = friendItems.get(position).getFriend().getUserId();
                if (checked) {
                    if (!selectedFriendIds.contains(friendId)) {
                        selectedFriendIds.add(friendId);
                    }
                } else {
                    if (selectedFriendIds.contains(friendId)) {
                        selectedFriendIds.remove(friendId);
                    }
                }
                // The done button is enabled while at least one id is selected; clearing the last
                // one disables it again.
                if (selectedFriendIds != null && selectedFriendIds.size() != 0) {
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setText("完成");
                    doneButton.setEnabled(false);
                }
                updateSelectedCount(selectedFriendIds.size());
            }
        });
        //设置右边触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection gives -1 when no row carries that letter, and the list
                // then stays where it is.
                int position = friendAdapter.getPositionForSection(s.charAt(0)); // 该字母首次出现的位置
                if (position != -1) {
                    friendListView.setSelection(position);
                }
            }
        });
        // Pull-down steps back one page and pull-up steps forward one, each only within
        // 1..totalPages; with totalPages 3 and currentPage 3, pull-up does nothing.
        friendListView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                if (currentPage > 1) {
                    currentPage -= 1;
                    friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
                }
            }

            @Override
            public void onPullUp() {
                if (currentPage < totalPages) {
                    currentPage += 1;
                    friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
                }
            }
        });

    }

    /**
     * Does nothing unless isChoiceMember is set and the friend list, the team and its member list
     * all exist. For each team member it checks every friend: a friend whose tmapId matches the
     * member's, ignoring case, is checked, and so is any friend whose tmapId matches the team
     * admin's. The admin test runs only inside the member loop, so a team with an empty member
     * list marks nobody.
     */
    private void markMembersChecked(List<Friend> all, TeamGroup team) {
        if (!isChoiceMember) {
            return;
        }
        if (team == null || all == null) {
            return;
        }
        List<TeamMemberInfo> list = team.getMembers();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String userId = list.get(i).getTmapId();
            for (int j = 0; j < all.size(); j++) {
                if (userId.equalsIgnoreCase(all.get(j).getTmapId())) {
                    LogManager.errorTagged(TAG,"-------1-----"+all.get(j).getNickname());
                    all.get(j).setCheck(true);
                } else {
                    if (team.getAdmin().getTmapId().equalsIgnoreCase(all.get(j).getTmapId())) {
                        all.get(j).setCheck(true);
                    }
                }
            }
        }
    }
    /**
     * 构建列表
     */
    private List<SortModel> buildFriendItems(List<Friend> friends) {
        // Turns each Friend into a row whose shown name is the remark name, else the nickname,
        // else the tmapId. The sort key is the upper-cased pinyin of that name, and the section
        // letter is the pinyin's first character when it is A-Z, otherwise "#". For example,
        // pinyin starting with "w" gives the letter "W", pinyin starting with "3" gives "#", and
        // empty pinyin gives sort key "" and letter "#". A null list yields an empty list.
        List<SortModel> items = new ArrayList<SortModel>();
        if(null==friends){
            return items;
        }
        for (int i = 0; i < friends.size(); i++) {
            SortModel sortModel;
            sortModel = new SortModel();
            String name = friends.get(i).getTmapId();
            if (!TextUtils.isEmpty(friends.get(i).getRemarkName())) {
                name = friends.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(friends.get(i).getNickname())) {
                name = friends.get(i).getNickname();
            }
            sortModel.setName(name);
            sortModel.setFriend(friends.get(i));
            String pinyin = pinyinUtils.toPinyin(name);
            String sortString = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                // 取出拼音首字母A-Z 或者#
                sortString = pinyin.substring(0, 1).toUpperCase();
                sortModel.setSortKey(pinyin.toUpperCase());
            } else {
                sortModel.setSortKey("");
            }
            if (sortString.matches("[A-Z]")) {//正则表达式
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            items.add(sortModel);
        }
        return items;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_img: {
                finish();
                break;
            }
            case R.id.layout_more_tv:
                // Two or more ids create a group, and the loading dialog is closed in
                // createGroupMessageState. Exactly one id opens a single chat instead, and with
                // none selected nothing happens.
                if (selectedFriendIds.size() > 1) {
                    //保证id列表的顺序是稳定的
                    List<String> sortIds = filterAndSortIds(selectedFriendIds);
                    groupPresenter.createGroupMessage(sortIds);
                    VoiceUtils.showLoading(this,"正在创建...");
                } else if(selectedFriendIds.size()==1){
                    //如果只选了一个好友，则变为会话
                    Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
                    intent.putExtra("userId", selectedFriendIds.get(0));
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
                    // The friend is read from the local FriendDao; its remark name wins over the
                    // nickname unless it is empty or the literal text "null".
                    Friend friend = FriendDao.getFriendDao(selectedFriendIds.get(0));
                    String nickName = friend.getNickname();
                    String remarkName = remarkName = friend.getRemarkName();
                    if (!TextUtils.isEmpty(remarkName) && !"null".equalsIgnoreCase(remarkName)) {
                        nickName = remarkName;
                    }
                    //设置聊天对象的名称；
                    chatUtils.setVoiceMessageState(TMapApplication.getAppContext(),selectedFriendIds.get(0),nickName);
                    // The picker finishes once the chat starts, so pressing back in the chat does
                    // not return to it.
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.create_search_tv:
                //搜索好友
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void recordingContent(String string) {

    }

    @Override
    public void getFriendsDataForQueryState(int code, String state, FriendResponseBean friendResponseBean) {
        if (code == 200) {
            //根据总条数计算出总页数
            int count = friendResponseBean.getTotalCount();
            // The page count is the ceiling of count / pageSize: with pageSize 1000, a count of
            // 2500 gives 2 + 1 = 3 pages, 2000 gives 2 pages and 0 gives 0 pages.
            int extra = count % pageSize == 0 ? 0 : 1;
            totalPages = count / pageSize + extra;
            bottomTipText.setText(count + "位好友");
            // The new page replaces friends; refreshFriendList ignores a null or empty page and
            // keeps the rows already shown.
            friends = friendResponseBean.getFriends();
            refreshFriendList(friends);
        }
    }

    /**
     * For a non-empty page it marks team members first (when isChoiceMember is set), rebuilds and
     * re-sorts the rows, then sizes the list view to its content. this.friends is the list
     * getFriendsDataForQueryState has just assigned, so the marks land on the same Friend objects
     * the new rows wrap. The title count is refreshed even when the page is empty.
     */
    private void refreshFriendList(List<Friend> friends) {
        if (friends != null && friends.size() != 0) {
            markMembersChecked(this.friends, TalkieLocationManager.teamGroup);
            friendItems = buildFriendItems(friends);
            Collections.sort(friendItems, pinyinComparator);
            friendAdapter.setItems(friendItems);
            //测量listview高度
            ValidationUtils.setListViewHeight(friendListView);
        }
        updateSelectedCount(selectedFriendIds.size());
    }

    /**
     * Fetches the new group's details by chatGroupId, stores them through ChatGroupDao and opens
     * ChatActivity in group mode, passing easemobChatGroupId as "userId" and the ChatGroup as
     * "chatGroupDetail". All three callbacks close the loading dialog; a non-success code shows
     * the mapped error message and leaves this screen open.
     */
    private void openGroupChat(final String easemobChatGroupId, String chatGroupId) {
        GroupChatApi.getChatDetail(chatGroupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String s) {
                MyResult result = JsonUtils.fromJson(s, MyResult.class);
                VoiceUtils.dismissLoading();
                if (result.getCode().equals(AppConfig.successCode)) {
                    // result.data is serialized and parsed again to turn the generic payload into
                    // a ChatGroup.
                    String str = JsonUtils.toJson(result.data);
                    ChatGroup chatGroup = JsonUtils.fromJson(str, ChatGroup.class);
                    ChatGroupDao.saveChatGroup(chatGroup);
                    Intent intent = new Intent(TMapApplication.getAppContext(), ChatActivity.class);
                    intent.putExtra("userId", easemobChatGroupId);
                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                    intent.putExtra("chatGroupDetail", chatGroup);
                    startActivity(intent);
                    finish();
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
            public void onError(int code){
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(code));
            }
        }, TMapApplication.getAppContext()));

    }
    /*
    * 拼接加入群组失败的好友提示
    * */
    private void showJoinFailedTip(List<String> joinFailedIds) {

        // Builds one long toast that names every failed friend; for two ids whose names are A and
        // B the text is "好友:A B 未能成功加入聊天群". An id not found locally adds only a space, and a null
        // or empty list shows nothing.
        if(joinFailedIds==null||joinFailedIds.isEmpty()){return;}
        StringBuilder targetIdsTip = new StringBuilder();
        targetIdsTip.append("好友:");
        for (String failId : joinFailedIds) {
            targetIdsTip.append(getDisplayName(failId));
            targetIdsTip.append(" ");
        }        targetIdsTip.append("未能成功加入聊天群");
        ToastUtil.showLongToast(getApplication().getApplicationContext(), targetIdsTip.toString());
    }

    /**
     * Returns "" when failId is null. Otherwise returns that friend's nickname, or its tmapId when
     * the nickname is null or empty.
     */
    private String getDisplayName(String failId) {
        Friend friend = failId != null ? FriendDao.getFriendDao(failId) : null;
        if(friend==null){
            return "";
        }
        String name = friend.getNickname() != null&&!friend.getNickname().equalsIgnoreCase("") ? friend.getNickname() : friend.getTmapId() != null ? friend.getTmapId() : "";
        return name;
    }

    /**
     * Returns null for an empty selection. Only ids found in friendItems are returned, so a
     * selected id missing from the loaded rows is left out. friendItems, which the adapter rows
     * index, is left as it is.
     */
    private List<String> filterAndSortIds(List<String> selectedFriendIds) {
        if (selectedFriendIds == null || selectedFriendIds.size() == 0) {
            return null;
        } else {
            // Walks friendItems to collect the selected Friend objects, then rebuilds and sorts
            // them with the same comparator, so the ids follow pinyin order rather than tap order:
            // tapping C and then A yields [A, C].
            List<String> ids = new ArrayList<>();
            List<Friend> sortedSelectedFriends = new ArrayList<>();
            for (SortModel sortModel : friendItems) {
                if (selectedFriendIds.contains(sortModel.getFriend().getUserId())) {
                    sortedSelectedFriends.add(sortModel.getFriend());
                }
            }
            List<SortModel> sortedItems = buildFriendItems(sortedSelectedFriends);
            Collections.sort(sortedItems, pinyinComparator);
            for(SortModel sortModel:sortedItems){
                ids.add(sortModel.getFriend().getUserId());
            }
            return ids;
        }

    }

    //--------------------------------Presenter 传递过来的回调--------------------------//

    @Override
    public void createGroupMessageState(int code, String state, ChatResponseBean chatResponseBean) {
        //通知关闭dialog
        VoiceUtils.dismissLoading();
        // On success, friends who could not join are reported first and then the group chat is
        // opened; any other code only closes the dialog.
        if (code == 200) {
            String easemobChatGroupId = chatResponseBean.getEasemobChatGroupId();
            String chatGroupId = chatResponseBean.getChatGroupId();
            List<String> errorTargetIds = chatResponseBean.getErrorTargetIds();
            //有加入失败的好友
            showJoinFailedTip(errorTargetIds);
            openGroupChat(easemobChatGroupId,chatGroupId);
        }
    }

    /**
     * The callbacks from here on have empty bodies; this screen acts only on the friend-list and
     * group-creation results above.
     */
    @Override
    public void quitIMState(int code, String state) {

    }

    @Override
    public void getChatGroupInfoState(int code, String state, ChatGroup chatGroupDetail) {

    }

    @Override
    public void getChatGroupQRCode(int code, String state, RQCode chatRQCode) {

    }

    @Override
    public void removeChatGroupState(int code, String state) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String state, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void UpLoadGroupPhotoState(int code, String state, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void setChatGroupAnnouncementState(int code, String state) {

    }

    @Override
    public void getInviteInfoState(int code, String state, SomeInviteInfo someInviteInfo) {

    }

    @Override
    public void joinQrCode(int code, String state, QrCodeJoinResponseBean qrCodeJoinResponseBean) {

    }

    @Override
    public void confirmInviteAddFriendState(int code, String state) {

    }

    @Override
    public void inviteAddFriendState(int code, String state, UserResponseBean userResponseBean) {

    }

    @Override
    public void inviteAddFriendsState(int code, String state, UserResponseBean userResponseBean) {

    }

    @Override
    public void deleteFriendState(int code, String state) {

    }

    @Override
    public void getFriendsInvitesHistorylistState(int code, String state, List<FriendInvites>  listFriendInvites) {

    }

    @Override
    public void getfriendByPhoneOrTmapIdState(int code, String state, List<UserInfo> listUsers) {

    }

    @Override
    public void getFriendsInfoDataForQueryState(int code, String state, UserResponseBean userResponseBean) {

    }

    @Override
    public void searchPhoneBookFriendState(int code, String state, List<FriendStatus> friendStatusList) {

    }

    @Override
    public void getRecommendFriendState(int code, String state, List<RecommendFriendBean> recommendFriendBeanList) {

    }

    @Override
    public void remarkNameFriendState(int code, String state) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String state, Announcement announcement) {

    }

    @Override
    public void setChatAnnouncementState(int code, String state) {

    }

    @Override
    public void setChatGroupFlagState(int code, String state) {

    }

    @Override
    public void getRecommendGroupsState(int code, String state, ArrayList<PublicChat> recommendGroups) {

    }

    @Override
    public void joinRecommendState(int code, String state, PublicChat publicChat) {

    }

    @Override
    public void changeChatGroupNameState(int code, String state) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String state) {

    }

    @Override
    public void changeChatGroupAdminState(int code, String state) {

    }

    @Override
    public void getChatGroupFlagState(int code, String state, ArrayList<TeamPlaceInfo> teamGroupPlaceInfos) {

    }

    @Override
    public void setMessageGroupInviteState(int taskCode, String message, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void setChatGroupLocation(int code, String state) {

    }

    @Override
    public void showChatGroupLocationState(int code, String state) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String state) {

    }

    @Override
    public void removeGroupMembers(int code, String state) {

    }

    @Override
    public void dismissChatGroupState(int code, String state) {

    }

    @Override
    public void setGroupNickName(int code, String state) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String state) {

    }

    @Override
    public void setGroupIntroduction(int code, String state){
    }

}

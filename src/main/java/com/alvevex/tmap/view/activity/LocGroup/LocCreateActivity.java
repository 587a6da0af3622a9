/*
 * Lets the user pick friends and then either create a new team with them or invite them into the
 * current team, with a WeChat share and an in-app route as other ways to invite. onResume requests
 * one page of friends from FriendPresenter. getFriendsDataForQueryState turns that page into
 * pinyin-sorted SortModel rows for TeamAddMemberAdapter, and check changes in the adapter update
 * selectedUserIds. The Done button sends selectedUserIds to TeamPresenter, and createTeamSuccess
 * or inviteTeamSuccess then messages each selected friend. The isChoiceMember intent flag and the
 * shared TalkieLocationManager.teamGroup decide between inviting into the current team and
 * creating a new one.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.hyphenate.chat.EMMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IFriendView;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.FriendStatus;
import com.alvevex.tmap.bean.RecommendFriendBean;
import com.alvevex.tmap.bean.SomeInviteInfo;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.presenter.FriendPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.share.ShareListener;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.SearchActivity;
import com.alvevex.tmap.view.adapter.TeamAddMemberAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocCreateActivity extends BaseActivity implements View.OnClickListener, IFriendView, ITeamView {

    private String tag = LocCreateActivity.class.getName().toString();
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView confirmIcon;
    private TextView doneText;
    private TextView searchText;
    private RelativeLayout weixinLayout;
    private ImageView weixinIcon;
    private TextView weixinText;
    private ImageView weixinArrow;
    private RelativeLayout alvevexLayout;
    private ImageView alvevexIcon;
    private TextView alvevexText;
    private ImageView alvevexArrow;
    private RelativeLayout indexLayout;
    private FlexibleListView listView;
    private SideBar sideBar;
    private LinearLayout bottomTipLayout;
    private TextView bottomTipText;

    private List<Friend> friends;
    /**
     * User ids of the friends checked in the list, kept free of duplicates by onCheckChanged;
     * createTeam, inviteTeam and the invite messages all use this list.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    private TeamAddMemberAdapter adapter;
    /**
     * Rows currently shown by the adapter; refreshFriendList replaces this field, and the check
     * listener reads it by position, so positions always match the latest sorted list.
     */
    private List<SortModel> contactItems;
    private List<SortModel> allItems;
    private SortKeyComparator pinyinComparator;
    private PinyinHelper pinyinHelper;
    private FriendPresenter friendPresenter;
    private TeamPresenter teamPresenter;
    /**
     * Paging state for friend queries: totalPages is recomputed from each response, and
     * currentPage moves only within 1..totalPages through the pull listener.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private int pageSize = 1000;
    /**
     * True when the intent's IsChoiceMember extra is set; this flag switches Done, WeChat and back
     * handling from creating a team to working with TalkieLocationManager.teamGroup.
     */
    private boolean isChoiceMember = false;
    /**
     * Set only when a WeChat share waits for a team that is still being created; createTeamSuccess
     * reads it to share instead of messaging, and onResume clears it.
     */
    private boolean shareOnCreate = false;
    /**
     * Member ids sent with a team created for the WeChat share; the WeChat click adds the current
     * user name each time it runs.
     */
    List<String> memberIds = new ArrayList<>();

    @Override
    public void createTeamSuccess(TeamGroup teamGroup) {
        // Both branches below are exclusive: a team created for a WeChat share with a non-empty
        // invite URL is shared and the selected friends get no chat messages; any other creation
        // sends one message per selected friend.
        LogManager.errorTagged(tag, "createTeamSuccess==============" + shareOnCreate + "      " + teamGroup.getTeamInviteUrl());
        // 如果是通过微信分享创建，创建成功后调起微信分享
        if (shareOnCreate && !TextUtils.isEmpty(teamGroup.getTeamInviteUrl())) {
            shareTeamInvite(SHARE_MEDIA.WEIXIN, teamGroup);
            shareOnCreate = false;
        } else {
            // 向选中的好友发送邀请
            if (selectedUserIds != null) {
                for (String selectedUserId : selectedUserIds) {
                    sendInviteMessage(teamGroup, selectedUserId);
                }
            }
        }
        Intent intent = new Intent(this, LocGroupActivity.class);
        // teamGroupState is reset before the team screen opens, and the screen gets the new team's
        // teamId and chatId as extras; this activity then finishes so Back does not return to the
        // picker.
        TalkieLocationManager.teamGroupState = 0;
        intent.putExtra("teamId", teamGroup.getTeamId());
        intent.putExtra("chatId", teamGroup.getChatId());
        startActivity(intent);
        finish();
    }

    /**
     * Sends one chat invite for teamGroup to memberId; the sender name shown is the local user's
     * nickname, or the tmapId when the nickname is empty.
     */
    private void sendInviteMessage(TeamGroup teamGroup, String memberId) {
        UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        String tmapId = userInfo.getTmapId();
        String userName = tmapId;
        // 有昵称时使用昵称
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            userName = userInfo.getNickname();
        }
        // 发送邀请信息
        VoiceUtils.sendGroupMessage(userInfo.getTmapId(), userName, UserPrefs.getCurrentUserName(), teamGroup, memberId, EMMessage.ChatType.Chat);
    }

    @Override
    public void createTeamFail(int i, String s) {

    }

    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void getTeamInfoFail(int i, String s) {

    }

    @Override
    public void changeTeamNameSuccess(int i) {

    }

    @Override
    public void changeTeamNameFail(int i, String s) {

    }

    @Override
    public void remarkNameFriendState(int i, String s) {

    }

    @Override
    public void inviteTeamSuccess(int i, TeamGroup teamGroup) {
        // Messages go only when a current team is held in TalkieLocationManager, but the invite
        // content comes from the teamGroup passed to this callback.
        if (null != selectedUserIds && TalkieLocationManager.teamGroup != null) {
            for (String userId : selectedUserIds) {
                sendInviteMessage(teamGroup, userId);
            }
        }
    }

    @Override
    public void inviteTeamFail(int i, String s) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void joinTeamFail(int i, String s) {

    }

    @Override
    public void quiteTeamSuccess(int i) {

    }

    @Override
    public void quiteTeamFail(int i, String s) {

    }

    @Override
    public void dismissTeamSuccess(int i) {

    }

    @Override
    public void dismissTeamFail(int i, String s) {

    }

    @Override
    public void removeTeamMemberSuccess(int i) {

    }

    @Override
    public void removeTeamMemberFail(int i, String s) {

    }

    /**
     * Bus handler that only shows a toast when the team is dismissed; it is subscribed only
     * between onResume's register and onStop's unregister.
     */
    @BusUtils.Bus(tag = "team_group_dismiss")
    public void teamGroupDismiss(TeamGroup t) {
        LogUtils.i(" 2225 is granted>>>>>>" + "TEAM_GROUP_REFRESH 00011");
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "您所在的队伍已解散");
    }

    /**
     * Bus handler for being removed from the team; like the dismiss handler it only shows a toast
     * and does not close this screen.
     */
    @BusUtils.Bus(tag = "team_group_removed")
    public void teamGroupRemoved(TeamGroup teamGroup) {
        LogUtils.i(" 2225 is granted>>>>>>" + "TEAM_GROUP_REFRESH 00022");
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "您已被队长移出队伍");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.errorTagged(tag, "========onCreate======" + this);
        // The layout id is set before super.onCreate, then the intent flag and both presenters are
        // ready before initViews builds the list and its listeners.
        setLayout(R.layout.activity_loc_group_create);
        super.onCreate(savedInstanceState);
        isChoiceMember = getIntent().getBooleanExtra("IsChoiceMember", false);
        friendPresenter = new FriendPresenter(this, this);
        teamPresenter = new TeamPresenter(this);
        initViews();
        setListeners();
    }

    private void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.message_top_title_bar);
        backButton = (ImageView) findViewById(R.id.left_back);
        titleText = (TextView) findViewById(R.id.tv_common_title);
        confirmIcon = (ImageView) findViewById(R.id.title_loc_tag_iv);
        doneText = (TextView) findViewById(R.id.title_add_friend_tv);
        searchText = (TextView) findViewById(R.id.create_search_tv);

        weixinLayout = (RelativeLayout) findViewById(R.id.create_weixin_rel);
        weixinIcon = (ImageView) findViewById(R.id.create_weixin_iv);
        weixinText = (TextView) findViewById(R.id.create_weixin_tv);
        weixinArrow = (ImageView) findViewById(R.id.create_weixin_right_iv);

        alvevexLayout = (RelativeLayout) findViewById(R.id.create_alvevex_rel);
        alvevexIcon = (ImageView) findViewById(R.id.create_alvevex_iv);
        alvevexText = (TextView) findViewById(R.id.create_alvevex_tv);
        alvevexArrow = (ImageView) findViewById(R.id.create_alvevex_right_iv);
        indexLayout = (RelativeLayout) findViewById(R.id.chat_forward_index_fl);
        listView = (FlexibleListView) findViewById(R.id.chat_forward_listview);
        sideBar = (SideBar) findViewById(R.id.chat_forward_sidebar);
        bottomTipLayout = (LinearLayout) findViewById(R.id.bottom_tip_lin);
        bottomTipText = (TextView) findViewById(R.id.bottom_tip_tv);

        // 隐藏标题栏上的确定图标，显示完成按钮
        confirmIcon.setVisibility(View.GONE);
        doneText.setVisibility(View.VISIBLE);
        doneText.setText("完成");
        // Done starts disabled and grey; onCheckChanged enables it only when at least one friend
        // is selected.
        doneText.setEnabled(false);
        doneText.setTextColor(getResources().getColor(R.color.color_6e7580));

        updateTitleCount(0);
        initData();
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        doneText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        alvevexLayout.setOnClickListener(this);
    }

    /**
     * Shows the selected count in the title only when it is positive, e.g. 3 gives 邀请组队（3）, while
     * 0 gives the bare title.
     */
    private void updateTitleCount(int selectCount) {
        if (selectCount > 0) {
            titleText.setText("邀请组队" + "（" + selectCount + "）");
        } else {
            titleText.setText("邀请组队");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another screen cancels any pending share-on-create, so a later team
        // creation sends chat invites instead.
        shareOnCreate = false;
        // Registration here and unregistration in onStop limit the team_group_* bus handlers to
        // the time this screen is visible.
        BusUtils.register(this);
        // 更新数据列表
        friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
    }

    /**
     * Called from initViews during onCreate, before any friends have loaded, so friends is still
     * null and the adapter starts with an empty list; onResume's query fills it later through
     * refreshFriendList.
     */
    protected void initData() {
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        markCheckedMembers(friends, TalkieLocationManager.teamGroup);
        contactItems = toContactItems(friends);
        Collections.sort(contactItems, pinyinComparator);
        adapter = new TeamAddMemberAdapter(this, contactItems);
        //清除所有选择
        adapter.clearSelection();
        listView.setAdapter(adapter);
        // Keeps selectedUserIds in step with the checkboxes: a check adds the row's user id once,
        // an uncheck removes it, and the Done button and title count are then refreshed from the
        // list size.
        adapter.setListener(new TeamAddMemberAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChanged(int position, boolean isCheck) {
                String userId = contactItems.get(position).getFriend().getUserId();
                if (isCheck) {
                    if (!selectedUserIds.contains(userId)) {
                        selectedUserIds.add(userId);
                    }
                } else if (selectedUserIds.contains(userId)) {
                    selectedUserIds.remove(userId);
                }

                if (selectedUserIds == null || selectedUserIds.size() == 0) {
                    doneText.setText("完成");
                    doneText.setEnabled(false);
                    doneText.setTextColor(getResources().getColor(R.color.color_6e7580));
                } else {
                    doneText.setEnabled(true);
                    doneText.setTextColor(getResources().getColor(R.color.color_699FFE));
                }
                updateTitleCount(selectedUserIds.size());
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The first character of the touched sidebar letter is looked up in the adapter;
                // -1 means no row starts with that letter, and the list does not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                // Pull-down loads the previous page only above page 1, and pull-up loads the next
                // page only below totalPages; each response replaces the shown rows with that
                // page.
                if (currentPage > 1) {
                    currentPage--;
                    friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
                }
            }

            @Override
            public void onPullUp() {
                if (currentPage < totalPages) {
                    currentPage++;
                    friendPresenter.getFriendsDataForQuery(currentPage, pageSize);
                }
            }
        });
    }

    //将已经加入的组装队员设为选中
    private void markCheckedMembers(List<Friend> friendList, TeamGroup teamGroup) {
        // Works only in choice mode with a current team. A friend is checked when its tmapId
        // matches any member's tmapId, ignoring case, or matches the admin's tmapId, so team
        // members and the admin appear already checked.
        if (!isChoiceMember || teamGroup == null) {
            return;
        }
        if (friendList == null) {
            return;
        }
        List<TeamMemberInfo> members = teamGroup.getMembers();
        if (members == null) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            String djTmapId = members.get(i).getTmapId();
            for (int j = 0; j < friendList.size(); j++) {
                if (djTmapId.equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    LogManager.errorTagged(tag, "-------1-----" + friendList.get(j).getNickname());
                    friendList.get(j).setCheck(true);
                } else if (teamGroup.getAdmin().getTmapId().equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    friendList.get(j).setCheck(true);
                }
            }
        }
    }

    /**
     * Builds one SortModel for each friend and returns an empty list for null input. The display
     * name is the remark name, else the nickname, else the tmapId.
     */
    private List<SortModel> toContactItems(List<Friend> friendList) {
        List<SortModel> items = new ArrayList<>();
        if (friendList == null) {
            return items;
        }
        for (int i = 0; i < friendList.size(); i++) {
            SortModel model = new SortModel();
            String friendName = friendList.get(i).getTmapId();
            if (!TextUtils.isEmpty(friendList.get(i).getRemarkName())) {
                friendName = friendList.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(friendList.get(i).getNickname())) {
                friendName = friendList.get(i).getNickname();
            }
            model.setName(friendName);
            model.setFriend(friendList.get(i));

            // The uppercased pinyin becomes the sort key, and its first letter becomes the index
            // letter when it is A–Z; pinyin starting with 'z' gives Z, while empty pinyin or a
            // leading digit or symbol gives #.
            String pinyin = pinyinHelper.toPinyin(friendName);

            String sortString;

            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
                model.setSortKey(pinyin.toUpperCase());
            } else {
                sortString = "";
                model.setSortKey("");
            }

            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }

            items.add(model);
        }
        return items;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                // In choice mode with no current team, Back first opens MainActivity at page index
                // 0 so the user lands on the main screen; onKeyDown repeats this logic for the
                // hardware back key.
                if (this.isChoiceMember) {
                    if (null == TalkieLocationManager.teamGroup) {
                        GlobalState.mainPageIndex = 0;
                        // 没有队伍时返回主页
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        startActivity(mainIntent);
                    }
                }
                finish();
                break;
            case R.id.title_add_friend_tv:
                if (this.isChoiceMember) {
                    // Choice mode invites the selected ids into the current team, using its teamId
                    // for both id arguments, and the screen finishes right after the request;
                    // otherwise a team is created with an empty name and the result arrives in
                    // createTeamSuccess.
                    teamPresenter.inviteTeam(false, TalkieLocationManager.teamGroup.getTeamId(), selectedUserIds, TalkieLocationManager.teamGroup.getTeamId());
                    finish();
                } else {
                    //创建队伍
                    teamPresenter.createTeam(false, "", selectedUserIds);
                }
                break;
            case R.id.create_search_tv: {
                // 搜索
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.create_weixin_rel: {
                // 微信邀请
                if (VoiceUtils.isAppInstalled(this, "com.tencent.mm")) {
                    LogManager.errorTagged(tag, "============已安装微信==========");
                    memberIds.add(UserPrefs.getCurrentUserName());
                    // With an existing team in choice mode the invite is shared at once; otherwise
                    // shareOnCreate is set first so that createTeamSuccess shares the new team's
                    // invite URL.
                    if (this.isChoiceMember && TalkieLocationManager.teamGroup != null) {
                        LogManager.errorTagged(tag, "============已安装微信======111====");
                        shareTeamInvite(SHARE_MEDIA.WEIXIN, TalkieLocationManager.teamGroup);
                    } else {
                        shareOnCreate = true;
                        LogManager.errorTagged(tag, "============已安装微信======222====");
                        teamPresenter.createTeam(false, null, memberIds);
                    }
                } else {
                    ToastUtil.showLongToast(TMapApplication.getAppContext(), "尚未安装微信，请安装后再试");
                }
                break;
            }
            case R.id.create_alvevex_rel: {
                // 应用内好友邀请
                Intent intent = new Intent(TMapApplication.getAppContext(), ChoiceGroupActivity.class);
                // The in-app invite screen gets IsChoiceMember only when this screen has it, so it
                // follows the same create-or-invite mode.
                if (this.isChoiceMember) {
                    intent.putExtra("IsChoiceMember", true);
                }
                startActivity(intent);
                break;
            }
        }

    }

    @Override
    public void inviteAddFriendsState(int i, String s, UserResponseBean userResponseBean) {

    }

    @Override
    public void inviteAddFriendState(int i, String s, UserResponseBean userResponseBean) {

    }

    @Override
    public void getInviteInfoState(int i, String s, SomeInviteInfo someInviteInfo) {

    }

    @Override
    public void searchPhoneBookFriendState(int i, String s, List<FriendStatus> list) {

    }

    @Override
    public void getFriendsDataForQueryState(int code, String s, FriendResponseBean friendResponseBean) {
        // Only code 200 is handled; other codes leave the list, counts and paging unchanged.
        if (code == 200) {
            // 更新总页数
            int total = friendResponseBean.getTotalCount();
            // Page count is the ceiling of total / pageSize, e.g. 2500 friends at 1000 per page
            // give 2 + 1 = 3 pages, and 0 friends give 0, so pull-up never loads another page.
            totalPages = (total / pageSize) + (total % pageSize == 0 ? 0 : 1);
            // 刷新界面状态
            bottomTipText.setText(total + "位好友");
            friends = friendResponseBean.getFriends();
            refreshFriendList(friends);
        }
    }

    private void refreshFriendList(List<Friend> friendList) {
        // An empty or null page only resets the title count and leaves the adapter's previous rows
        // in place.
        if (friendList == null || friendList.size() == 0) {
            updateTitleCount(0);
        } else {
            updateTitleCount(0);
            // Checks are marked on the friends field before the rows are rebuilt, so members of
            // the current team show as checked; the title count is reset to 0 even though
            // selectedUserIds is not cleared.
            markCheckedMembers(friends, TalkieLocationManager.teamGroup);
            contactItems = toContactItems(friendList);
            Collections.sort(contactItems, pinyinComparator);
            adapter.setItems(contactItems);
            ValidationUtils.setListViewHeight(listView);
        }
    }

    // 分享组队邀请
    private void shareTeamInvite(SHARE_MEDIA shareMedia, TeamGroup teamGroup) {
        // Sharing happens only when both the user identity from TalkieLocationManager and the
        // stored user id are non-empty; otherwise nothing is shared and no message is shown.
        String teamId = TalkieLocationManager.getUserIdentity();
        String userId = UserPrefs.getId();
        if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(userId)) {
            String url = teamGroup.getTeamInviteUrl();
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
            String tmapId = userInfo.getTmapId();
            String userName = tmapId;
            // 有昵称时使用昵称
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                userName = userInfo.getNickname();
            }
            ShareListener listener = new ShareListener(this);
            UMWeb web = new UMWeb(url);
            web.setTitle("Hi-快来加入组队！");//标题
            // The description names the sender, using the nickname or else the tmapId, and
            // includes the team word so the recipient can join with it.
            web.setDescription("@【" + userName + "】想约你出去玩，等你加入队伍【队令" + teamGroup.getTeamWord() + "】");//描述


            new ShareAction(this)
                    .setPlatform(shareMedia)
                    .withMedia(web)
                    .setCallback(listener)
                    .share();
            // Shared picture and video paths in GlobalState are cleared after this web-link share
            // is started.
            GlobalState.sharePicPath = "";
            GlobalState.shareVideoPath = "";
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the register call in onResume, so bus events stop reaching this activity once it
        // is hidden.
        BusUtils.unregister(this);
    }

    @Override
    public void confirmInviteAddFriendState(int i, String s) {

    }

    @Override
    public void getRecommendFriendState(int i, String s, List<RecommendFriendBean> list) {

    }

    @Override
    public void deleteFriendState(int i, String s) {

    }

    @Override
    public void getFriendsInfoDataForQueryState(int i, String s, UserResponseBean userResponseBean) {

    }

    @Override
    public void getFriendsInvitesHistorylistState(int i, String s, List<FriendInvites> list) {

    }

    @Override
    public void getfriendByPhoneOrTmapIdState(int i, String s, List<UserInfo> list) {

    }

    @Override
    public void removeTeamMembersSuccess(int i) {

    }

    @Override
    public void removeTeamMembersFail(int i, String s) {

    }

    @Override
    public void recordingContent(String s) {

    }

    @Override
    public void setJoinPlaceSuccess(int code) {

    }

    @Override
    public void setJoinPlaceFail(int code, String s) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {

    }

    @Override
    public void cancelJoinPlaceFail(int code, String s) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> list) {

    }

    @Override
    public void getTeamJoinPlaceFail(int code, String s) {

    }

    @Override
    public void setTargetPlaceSuccess(int code) {

    }

    @Override
    public void setTargetPlaceFail(int code, String s) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo info) {

    }

    @Override
    public void getTeamTargetPlaceFail(int code, String s) {

    }

    @Override
    public void hideTeamPositionSuccess(int code) {

    }

    @Override
    public void hideTeamPositionFail(int code, String s) {

    }

    @Override
    public void getHaveTeamInfoFail(int code, String s) {

    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup teamGroup) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than Back go to the default handling. Back does the same as the title back
        // button and returns true so the system does not handle it again.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            if (this.isChoiceMember) {
                if (null == TalkieLocationManager.teamGroup) {
                    GlobalState.mainPageIndex = 0;
                    // 没有队伍时返回主页
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                }
            }
            finish();
            return true;
        }
    }
}

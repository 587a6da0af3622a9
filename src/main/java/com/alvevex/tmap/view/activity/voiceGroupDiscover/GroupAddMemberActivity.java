/*
 * Lets the user pick friends from a pinyin-sorted, letter-indexed list and then either creates a
 * new location-sharing team with them or invites them into the current one. onCreate sets up views
 * and listeners, reads the "from" and "return" extras plus an optional group object, then requests
 * the friend list; its success callback feeds showFriends, which pre-checks friends already in a
 * group, rebuilds the sorted SortModel list and hands it to the adapter. Checkbox changes keep
 * choiceFriendIds in step and enable the confirm button once at least one id is chosen. Confirm
 * routes by fromMode: mode 1 creates a team and rewires the shared team state in
 * TalkieLocationManager, mode 2 invites into the existing team, other modes just close.
 */
package com.alvevex.tmap.view.activity.voiceGroupDiscover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMCore.XiaoYanNoticeHelper;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.api2.LocationGroupApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.GroupAddChatResponseBean;
import com.alvevex.tmap.bean.GroupDetailInfo;
import com.alvevex.tmap.bean.GroupMemberInfo;
import com.alvevex.tmap.bean.LocGroupInfo;
import com.alvevex.tmap.bean.LocGroupMem;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocShareActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddTravelerActivity;
import com.alvevex.tmap.view.activity.groupMessage.SearchFriendMemberActivity;
import com.alvevex.tmap.view.adapter.FriendSelectAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;
import com.alvevex.tmap.view.custom.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupAddMemberActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Taken from the "from" extra, default 1. Value 1 creates a new team from the chosen ids; 2
     * invites them into TalkieLocationManager.teamId and pre-checks the members of locGroupInfo;
     * any other value pre-checks the members of groupDetailInfo, and confirm then only closes the
     * screen.
     */
    private int fromMode;
    private String TAG = "GroupAddMemberActivity";
    private ImageView backIv;//返回
    private TextView titleTv;//标题
    private TextView rightTv;//发起组队确认
    private ImageView rightIv;
    private TextView searchTv;//搜索
    private FrameLayout indexFrame;//索引
    private FlexibleListView listView;
    private SideBar sideBar;
    private PinyinHelper pinyinHelper;
    private SortKeyComparator pinyinComparator;
    /**
     * Row data behind the adapter; onItemChecked reads it by position, so it must be swapped
     * together with friendAdapter.setMembers, as showFriends does.
     */
    private List<SortModel> memberItems = new ArrayList<>();//排序过后的成员
    private FriendSelectAdapter friendAdapter;//好友列表适配器
    private List<Friend> friends;//好友数据
    /**
     * User ids of checked rows, kept free of duplicates and capped at 99 entries by onItemChecked.
     */
    private List<String> choiceFriendIds = new ArrayList<>();//选中的好友id
    private TextView numberTv;
    private int initialPage = 1;
    private int pageIndex = 1;
    /**
     * Friends are fetched in one request of up to 1000 entries; the pull listeners do nothing, so
     * no further page is loaded.
     */
    private int pageSize = 1000;
    private int pageCount;
    private String groupId;
    private GroupDetailInfo groupDetailInfo;
    private LocGroupInfo locGroupInfo;
    private TextView backTv;
    private LinearLayout dividerLayout;
    private RelativeLayout noTravelerLayout;
    private Button addTravelerBtn;

    public static int GropAddposition;
    /**
     * Stays -1 when the "return" extra is absent.
     */
    private int returnMode = -1;//为 0 时邀请成功后进入位置共享页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_group_add_member);
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();

        Intent intent = getIntent();
        fromMode = intent.getIntExtra("from", 1);
        LogManager.errorTagged(TAG, "=onCreate================from=" + fromMode);

        if (intent.hasExtra("return")) {
            returnMode = intent.getIntExtra("return", -1);
        }
        // Both branches show the back icon and hide the back text; they differ only in which group
        // object is read for pre-checking.
        if (fromMode == 1 || fromMode == 2) {
            backTv.setVisibility(View.GONE);
            backIv.setVisibility(View.VISIBLE);
            if (fromMode == 2) {
                locGroupInfo = (LocGroupInfo) intent.getSerializableExtra("locGroupInfo");
            }
        } else {
            backTv.setVisibility(View.GONE);
            backIv.setVisibility(View.VISIBLE);
            groupDetailInfo = (GroupDetailInfo) intent.getSerializableExtra("groupDetailInfo");
            if (groupDetailInfo != null) {
                groupId = groupDetailInfo.getGroupId();
            }
        }
        // The list arrives asynchronously; until then the adapter holds the empty list built in
        // initList.
        loadFriends(pageIndex, pageSize);
    }

    protected void initViews() {
        backIv = (ImageView) findViewById(R.id.topBar_back_iv);
        titleTv = (TextView) findViewById(R.id.topBar_title_tv);
        rightTv = (TextView) findViewById(R.id.topBar_right_tv);
        rightIv = (ImageView) findViewById(R.id.topBar_right_iv);
        searchTv = (TextView) findViewById(R.id.group_add_member_search_tv);
        indexFrame = (FrameLayout) findViewById(R.id.group_add_member_index_fl);
        listView = (FlexibleListView) findViewById(R.id.group_add_member_listview);
        sideBar = (SideBar) findViewById(R.id.group_add_member_sidebar);
        numberTv = (TextView) findViewById(R.id.group_add_member_number_tv);
        backTv = (TextView) findViewById(R.id.topBar_back_tv);
        noTravelerLayout = (RelativeLayout) findViewById(R.id.add_traveler_new_no_traveler_rel);
        addTravelerBtn = (Button) findViewById(R.id.add_traveler_new_add_traveler_btn);
        dividerLayout = (LinearLayout) findViewById(R.id.group_add_member_divider1);

        backTv.setVisibility(View.VISIBLE);
        titleTv.setText("选择好友");
        sideBar.setVisibility(View.VISIBLE);
        if (fromMode == 0) {
            rightTv.setText(getResources().getString(R.string.confirm));
            rightTv.setVisibility(View.VISIBLE);
        } else {
            rightTv.setText(getResources().getString(R.string.createGroup));
            rightTv.setVisibility(View.VISIBLE);
        }
        // The confirm button starts disabled and gray; onItemChecked enables it once at least one
        // friend is chosen.
        rightTv.setEnabled(false);
        rightTv.setBackgroundResource(R.drawable.rect_gray);
        rightTv.getBackground().setAlpha(255);
        rightTv.setTextColor(getResources().getColor(R.color.white));

        initList();
    }

    /*初始化列表、侧边栏与适配器*/
    protected void initList() {
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new SortKeyComparator();
        // This runs from initViews() before loadFriends, so friends is still null and the adapter
        // starts with an empty list. showFriends fills it later.
        memberItems = buildItems(friends);
        Collections.sort(memberItems, pinyinComparator);
        friendAdapter = new FriendSelectAdapter(this, memberItems);
        listView.setAdapter(friendAdapter);

        // Registered once; the listener reads memberItems through the field, so it sees the lists
        // installed later by showFriends.
        friendAdapter.setOnItemCheckedListener(new FriendSelectAdapter.OnItemCheckedListener() {
            /**
             * 当CheckBox 状态发生改变时，调用
             *
             * @param compoundButton
             * @param position
             * @param isChecked      是否选中
             */
            @Override
            public void onItemChecked(CompoundButton compoundButton, int position, boolean isChecked) {
                // position indexes memberItems, which is the same list the adapter was last given.
                String choiceid = memberItems.get(position).getFriend().getUserId();
                if (isChecked) {

                    if (!choiceFriendIds.contains(choiceid)) {
                        LogManager.errorTagged(TAG, TAG + "onItemCheckedChangeListener choiceFriends size->" + choiceFriendIds.size() + "    id->" + choiceid);
                        // A 100th selection is refused: with 99 ids already stored, the toast
                        // shows and the method returns before the title and button are updated.
                        if (choiceFriendIds.size() > 98) {
                            ToastUtil.showShortToast(TMapApplication.getAppContext(), "已达人数上限");
                            return;
                        } else {
                            choiceFriendIds.add(choiceid);

                        }
                    }
                } else {
                    if (choiceFriendIds.contains(choiceid)) {
                        choiceFriendIds.remove(choiceid);
                    }
                }
                // Example: with three ids chosen the title reads "选择好友(3)"; with none it drops the
                // count.
                String rightTxt;
                if (choiceFriendIds.size() == 0) {
                    rightTxt = "选择好友";
                } else {
                    rightTxt = "选择好友" + "(" + choiceFriendIds.size() + ")";
                }
                titleTv.setText(rightTxt);

                // Button state follows the selection count: any id enables it with the active
                // color, none restores the disabled gray look.
                if (choiceFriendIds == null || choiceFriendIds.size() == 0) {
                    rightTv.setEnabled(false);
                    rightTv.setTextColor(getResources().getColor(R.color.white));
                    rightTv.setBackgroundResource(R.drawable.rect_gray);
                } else {
                    rightTv.setEnabled(true);
                    rightTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                    rightTv.setBackgroundResource(R.drawable.rect_gray_check);
                }
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps the list to the first row whose section matches the touched letter; -1
                // means no friend is filed under that letter and the list stays put.
                int position = friendAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        listView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullUp() {
            }

            @Override
            public void onPullDown() {
            }
        });
    }

    /**
     * The display name is the remark name, else the nickname, else the tmapId. The sort key is the
     * whole pinyin in upper case, and the section letter is its first character when that is A–Z,
     * otherwise "#". A null list gives an empty result. pinyinHelper must already be set, which
     * initList() does.
     */
    private List<SortModel> buildItems(List<Friend> friends) {
        List<SortModel> nameItems = new ArrayList<>();
        if (friends == null) {
            return nameItems;
        }
        for (int i = 0; i < friends.size(); i++) {
            SortModel nameItem = new SortModel();
            String nickname = friends.get(i).getNickname();
            String name;
            if (!TextUtils.isEmpty(friends.get(i).getRemarkName())) {
                name = friends.get(i).getRemarkName();
            } else if (!TextUtils.isEmpty(nickname)) {
                name = friends.get(i).getNickname();
            } else {
                name = friends.get(i).getTmapId();
            }
            nameItem.setName(name);
            nameItem.setFriend(friends.get(i));
            String pinyin = pinyinHelper.toPinyin(name);
            String sortString;
            String sortKey;
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                // Example: pinyin "zhangsan" gives sort key "ZHANGSAN" and section letter "Z";
                // pinyin starting with a digit keeps its full upper-case sort key but falls into
                // "#".
                sortKey = pinyin.substring(0, 1).toUpperCase();
                sortString = pinyin.toUpperCase();
                nameItem.setSortKey(sortString);
            } else {
                // An empty pinyin leaves an empty sort key, which fails the A–Z test below and
                // lands in "#".
                sortKey = "";
                nameItem.setSortKey(sortKey);
            }

            if (sortKey.matches("[A-Z]")) {
                nameItem.setSortLetters(sortKey.toUpperCase());
            } else {
                nameItem.setSortLetters("#");
            }
            nameItems.add(nameItem);
        }
        return nameItems;
    }

    protected void bindListeners() {
        backTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        addTravelerBtn.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        // initList() already ran inside initViews(), so this no-op pull listener replaces the one
        // set there.
        listView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullUp() {
            }

            @Override
            public void onPullDown() {
            }
        });
    }

    private void refresh() {

    }

    @Override
    public void recordingContent(String content) {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_traveler_new_add_traveler_btn:
                // Button of the empty-state layout; opens the screen for adding a traveler.
                EventReporter.reportEvent("Traveller_NT_Add");
                Intent intent1 = new Intent(TMapApplication.getAppContext(), AddTravelerActivity.class);
                startActivity(intent1);
                break;
            // Both back views report the same cancel event and close without sending anything.
            case R.id.topBar_back_tv:
            case R.id.topBar_back_iv:
                EventReporter.reportEvent("HP_FT_SelectTravellerCancel");
                finish();
                break;
            case R.id.group_add_member_search_tv:
                Intent intent = new Intent(this, SearchFriendMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.topBar_right_tv:
                LogManager.errorTagged(TAG, "=topBar_right_tv================from=" + fromMode);
                // Disabled first to block a second tap. For modes 1 and 2 the request callbacks
                // decide whether the screen closes; other modes close right away.
                rightTv.setEnabled(false);

                // Mode 1 also reports a confirm event before creating the team; mode 2 sends no
                // event.
                if (fromMode == 1) {
                    EventReporter.reportEvent("HP_FT_SelectTravellerSure");
                    inviteMembers(choiceFriendIds);
                } else if (fromMode == 2) {
                    addMembersToGroup(choiceFriendIds);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载好友列表
     */
    private void loadFriends(int pageIndex, int pageSize) {
        // Requests page pageIndex of size pageSize through a LoginGuardSubscriber; only a success
        // code leads on to showFriends, and the other outcomes show a toast.
        FriendApi.getFriendList(pageIndex, pageSize,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MyResult result = JsonUtils.fromJson(response, MyResult.class);
                        Log.e("@@@@", TAG + "get Friends 请求成功!!!");
                        // A non-success code is shown as a toast through Constant.getErrorMessage,
                        // which needs the code to parse with Integer.valueOf; a non-numeric code
                        // throws there.
                        if (result.getCode().equals(AppConfig.successCode)) {
                            // result.data is generic, so it is turned back into JSON and parsed
                            // again as FriendResponseBean.
                            String myResultStr = JsonUtils.toJson(result.data);
                            FriendResponseBean friendResponseBean = JsonUtils.fromJson(myResultStr, FriendResponseBean.class);
                            friends = friendResponseBean.getFriends();
                            Log.e("@@@@", TAG + "get Friends 请求成功!!!response.getTotalCount()--->" + friendResponseBean.getTotalCount());
                            // The list is also kept in the friends field; a null list is passed
                            // with count 0, and showFriends then shows the empty state.
                            showFriends(friends, friends == null ? 0 : friends.size());
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        ToastUtil.showToast("请求失败：" + errorMsg);
                        Log.e("@@@@", TAG + "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }


    /**
     * 获取当前用户的显示名称
     */
    private String resolveSelfName(String nickname) {
        // Returns an empty string when no user record is stored for AppConfig.getUserId() or when
        // the argument is null; otherwise the stored nickname, or the stored tmapId when that
        // nickname is null or empty. The argument only gates the result and is never returned.
        String selfNickName = "";
        UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        if (userInfo == null || nickname == null) {
            return selfNickName;
        } else if (userInfo.getNickname() == null || userInfo.getNickname().equalsIgnoreCase("")) {
            return userInfo.getTmapId();
        } else {
            return userInfo.getNickname();
        }
    }

    /**
     * 展示好友列表数据
     */
    private void showFriends(List<Friend> friendList, int totalCount) {
        // An empty or null list shows "0位好友", reveals the add-traveler layout and hides the
        // confirm button, leaving the adapter's rows unchanged.
        if (friendList == null || friendList.size() == 0) {
            numberTv.setText("0位好友");
            titleTv.setText("选择好友");
            noTravelerLayout.setVisibility(View.VISIBLE);
            rightTv.setVisibility(View.GONE);
        } else {
            if (TalkieLocationManager.locGroupInfo != null && TalkieLocationManager.locGroupInfo.getMembers() != null) {
                for (int i = 0; i < TalkieLocationManager.locGroupInfo.getMembers().size(); i++) {
                    for (int j = 0; j < friendList.size(); j++) {
                        if (TextUtils.equals(friendList.get(j).getNickname(), TalkieLocationManager.locGroupInfo.getMembers().get(i).getNickname())) {
                            friendList.get(j).isCheck();
                        }
                    }
                }
            }
            // Example: 12 friends give the label "12位好友".
            String allNumber = friendList.size() + "位好友";
            numberTv.setText(allNumber);
            titleTv.setText("选择好友");
            noTravelerLayout.setVisibility(View.GONE);
            dividerLayout.setVisibility(View.VISIBLE);
            numberTv.setVisibility(View.VISIBLE);

            // Mode 1 sets neither group object, so both markers return at their null check and
            // nothing is pre-checked. Pre-checking only sets the flag on the Friend;
            // choiceFriendIds is filled by onItemChecked alone.
            if (fromMode == 2) {
                markLocGroupMembers(friendList, locGroupInfo);
            } else {
                markGroupMembers(friendList, groupDetailInfo);
            }
            // Marking happens on the Friend objects before buildItems wraps them, and the new list
            // replaces both memberItems and the adapter's data so positions stay in step.
            memberItems = buildItems(friendList);
            Collections.sort(memberItems, pinyinComparator);
            friendAdapter.setMembers(memberItems);
        }
    }

    /**
     * 将已在群组中的好友标记为选中
     */

    private void markGroupMembers(List<Friend> friendList, GroupDetailInfo groupDetailInfo) {
        if (groupDetailInfo == null) {
            return;
        }
        List<GroupMemberInfo> members = groupDetailInfo.getMembers();

        // Compares every member with every friend by tmapId, ignoring case. The admin branch runs
        // for each member that does not match, so the friend who is the admin gets checked as long
        // as the group has at least one member.
        for (int i = 0; i < members.size(); i++) {
            String memberId = members.get(i).getTmapId();
            for (int j = 0; j < friendList.size(); j++) {
                LogManager.errorTagged(TAG, "--i-" + i + "---j-" + j + "---0-----" + friendList.get(j).getNickname() + "   " + members.get(i).getNickname());
                if (memberId.equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    LogManager.errorTagged(TAG, "-------1-----" + friendList.get(j).getNickname());
                    friendList.get(j).setCheck(true);
                } else if (groupDetailInfo.getAdmin().getTmapId().equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    LogManager.errorTagged(TAG, "-------2-----" + friendList.get(j).getNickname());
                    friendList.get(j).setCheck(true);
                }
            }
        }
    }

    /**
     * 将已在组队中的好友标记为选中
     */
    private void markLocGroupMembers(List<Friend> friendList, LocGroupInfo locGroupInfo) {
        if (locGroupInfo == null) {
            return;
        }
        List<LocGroupMem> members = locGroupInfo.getMembers();

        // Same case-insensitive tmapId matching as markGroupMembers, without the admin rule.
        for (int i = 0; i < members.size(); i++) {
            String memberId = members.get(i).getTmapId();
            for (int j = 0; j < friendList.size(); j++) {
                LogManager.errorTagged(TAG, "--i-" + i + "---j-" + j + "---0-----" + friendList.get(j).getNickname() + "   " + members.get(i).getNickname());
                Friend friend = friendList.get(j);
                if (memberId.equalsIgnoreCase(friendList.get(j).getTmapId())) {
                    LogManager.errorTagged(TAG, "-------1-----" + friendList.get(j).getNickname());
                    friend.setCheck(true);
                }
            }
        }
    }

    /**
     * 邀请选中的好友组队
     */
    private void inviteMembers(List<String> choiceFriendIds) {
        // Disabled again while the request is in flight; each callback turns it back on.
        rightTv.setEnabled(false);
        LocationGroupApi.addLocationGroup(choiceFriendIds,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MyResult result = JsonUtils.fromJson(response, MyResult.class);
                        Log.e("@@@@", TAG + "login 请求成功!!!" + result);
                        if (result.getCode().equals(AppConfig.successCode)) {
                            ToastUtil.showToast("邀请成功");

                            // The old team's member topic is unsubscribed before teamId is
                            // overwritten below, since the old id is lost after that assignment.
                            if (TalkieLocationManager.teamId != null) {
                                AliMqttMsgService.unsubscribeGroupMember(TalkieLocationManager.teamId);    // 取消订阅成员监听
                            }
                            String myResultStr = JsonUtils.toJson(result.data);
                            GroupAddChatResponseBean chatResponseBean = JsonUtils.fromJson(myResultStr, GroupAddChatResponseBean.class);
                            // The new team id from the response becomes the current team held in
                            // TalkieLocationManager.
                            TalkieLocationManager.teamId = chatResponseBean.getLocationGroupId();

                            // Both team timers are stopped, then only the member timer is
                            // restarted for the new team; the publish timer stays stopped here.
                            TalkieLocationManager.stopTeamPublishTimer();
                            TalkieLocationManager.stopTeamMemberTimer();
                            TalkieLocationManager.startTeamMemberTimer(GroupAddMemberActivity.this);

                            // Subscribes to the new team's member topic now that teamId holds the
                            // new id.
                            AliMqttMsgService.subscribeGroupMember(TalkieLocationManager.teamId);    // 订阅小组群成员监听
                            TalkieLocationManager.currentSessionId = chatResponseBean.getChatGroupId();
                            TalkieLocationManager.currentTalkGroupName = chatResponseBean.getGroupName();
                            // Marks the team as joined with location shown, alongside the chat
                            // session id and name set just above.
                            TalkieLocationManager.teamJoined = true;
                            TalkieLocationManager.isLocationHidden = false;

                            chatUtils.setVoiceMessageState(GroupAddMemberActivity.this, chatResponseBean.getChatGroupId(),
                                    TalkieLocationManager.currentTalkGroupName);
                            // Reloads up to 1000 subscribed chats into the local store; that
                            // request runs on its own and does not hold up the steps below.
                            joinTalkieGroup(1, 1000);

                            // With returnMode 0 the screen hands off to LocShareActivity with
                            // showStyle 0 and locShareState reset to 0, after removing this
                            // activity as a XiaoYanNoticeHelper listener.
                            if (returnMode == 0) {
                                XiaoYanNoticeHelper.getInstance().removeListener(GroupAddMemberActivity.this);

                                Intent backIntent = new Intent();
                                backIntent.setClass(GroupAddMemberActivity.this, LocShareActivity.class);
                                backIntent.putExtra("isAimlessMode", GlobalState.isAimlessMode);
                                backIntent.putExtra("showStyle", 0);
                                TalkieLocationManager.locShareState = 0;
                                GroupAddMemberActivity.this.startActivity(backIntent);
                            }
                            // The screen closes after a successful invite whatever the returnMode.
                            finish();
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                        }
                        // Runs after either branch; on an error code it lets the user retry.
                        rightTv.setEnabled(true);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        // A fault re-enables the button and only logs, with no toast.
                        rightTv.setEnabled(true);
                        Log.e("@@@@", TAG + "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        rightTv.setEnabled(true);
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }

    /**
     * 拉取语音群聊列表并保存到本地
     */
    private void joinTalkieGroup(int pageIndex, int pageSize) {
        GroupChatApi.listSubscribedChats(pageIndex, pageSize, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult result = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "join Talkie Group 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String myResultStr = JsonUtils.toJson(result.data);
                    ChatResponseBean chatResponseBean = JsonUtils.fromJson(myResultStr, ChatResponseBean.class);
                    // All chat groups of the response are handed to ChatGroupDao in one call;
                    // faults are only logged and errors ignored.
                    ChatGroupDao.saveChatGroupsAll(chatResponseBean.getChatGroups());
                } else {
                    Integer.valueOf(result.getCode());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
            }
        }, TMapApplication.getAppContext()));
    }


    private boolean canSelect() {
        return true;
    }

    /**
     * 将成员加入组队
     */
    private void addMembersToGroup(List<String> userIds) {
        // Without a current teamId no request is sent and the screen closes at once.
        if (TalkieLocationManager.teamId == null) {
            finish();
            return;
        }
        rightTv.setEnabled(false);
        // Invites the chosen ids into the current team; on success the screen closes, and every
        // other outcome re-enables confirm so the user can try again.
        LocationGroupApi.shareLocationInvite(TalkieLocationManager.teamId, userIds,
                new LoginGuardSubscriber(new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MyResult result = JsonUtils.fromJson(response, MyResult.class);
                        Log.e("@@@@", TAG + "login 请求成功!!!" + result);
                        if (result.getCode().equals(AppConfig.successCode)) {
                            ToastUtil.showToast("邀请成功");
                            finish();
                        } else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                        }
                        rightTv.setEnabled(true);
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        rightTv.setEnabled(true);
                        Log.e("@@@@", TAG + "请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int errorCode) {
                        rightTv.setEnabled(true);
                        ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    }
                }, TMapApplication.getAppContext()));
    }
}

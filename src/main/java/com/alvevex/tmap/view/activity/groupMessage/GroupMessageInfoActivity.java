/*
 * Shows one group chat's details and member list, and lets the user quit or dismiss the group,
 * remove members, invite people, rename the group or hand it over. onCreate reads the group id and
 * an origin flag from the Intent, builds a ListView with an inflated header and footer, and wires
 * the click handlers. Each onResume fetches the group detail and the friend list from the server.
 * The group reply fills the header and a pinyin-sorted member list without the admin, while the
 * static friendList decides whether tapping a member opens a detail or an invite screen. Quit,
 * dismiss and remove go through GroupChatApi, and a finished quit or dismiss clears the local
 * conversation and navigates away.
 */
package com.alvevex.tmap.view.activity.groupMessage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.EMdb.db.ChatGroupMemberDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.GroupChatApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.FriendResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.FellowTravelerMessageActivity;
import com.alvevex.tmap.view.adapter.GroupMemberManageAdapter;
import com.alvevex.tmap.view.custom.CircleImageView;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * One listener serves the back, invite, name, transfer and exit views, and onClick switches on the
 * view id.
 */
public class GroupMessageInfoActivity extends BaseActivity implements View.OnClickListener {
    /*
     * 顶部栏
     * */
    private ImageView avatarView;
    private TextView titleView;
    private TextView inviteText;

    private GroupMemberManageAdapter memberAdapter;
    private ListView memberListView;
    private SideBar sideBar;

    private String TAG = GroupMessageInfoActivity.class.getName().toString();

    private PinyinHelper pinyinHelper;
    private SortKeyComparator memberComparator;
    private List<SortModel> memberModels;
    /**
     * Static, so one list is shared by every instance and outlives this screen. loadFriends
     * replaces it on success; until then it holds what an earlier load left, or an empty list. The
     * click handlers match members against it by TmapId.
     */
    private static List<Friend> friendList = new ArrayList<>();
    /**
     * Starts false, so the screen first renders in member mode. bindGroupInfo sets it from the
     * server's flag, and it decides dismiss versus quit, renaming rights and the adapter's mode.
     */
    private Boolean isAdmin = false;
    private boolean pendingRefresh;
    /**
     * Backs the 共N人 label. It is set from the full member list, admin included, and lowered by one
     * after each confirmed removal, never below zero.
     */
    private int memberCount = 0;
    /**
     * Member list from the last group reply, after excludeAdmin has taken the admin entry out.
     */
    private List<ChatGroupMemberInfo> members;
    /**
     * Null until the first detail reply arrives. Until then the invite, transfer and rename
     * screens get a null extra, and the admin photo click does nothing.
     */
    private ChatGroup chatGroup;
    private String groupId;
    private boolean fromGroupList = false; // 默认从群聊天界面过来

    /*
     * 头部
     * */
    private RelativeLayout nameLayout;//群名称布局
    private TextView nameTipText, nameText1, nameText2;
    private ImageView nameArrow;
    private LinearLayout divider1;//分割线1
    private RelativeLayout managerLayout;//管理权
    private RelativeLayout publicLayout;//公开群
    private LinearLayout divider2, divider3, divider4;//分割线2
    private RelativeLayout publicIdLayout;//群ID
    private TextView managersText, idText;
    private ImageView managersArrow;
    private LinearLayout divider5;//分割线2
    private RelativeLayout numberLayout;//群人数
    private TextView numberTipText, numberText;
    private RelativeLayout adminTipLayout;//群主标题
    private TextView adminTipText;
    private RelativeLayout groupAdminLayout;//群主
    private CircleImageView groupAdminPhoto;
    private TextView groupAdminName;
    private TextView meJoinText;
    private ImageView adminForbiddenIcon;
    private TextView groupAdminIsText;

    /*
     * 底部
     * */
    private TextView activeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_group_info);
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        // When the extra is absent this is false, and a finished quit or dismiss returns to the
        // first page of FellowTravelerMessageActivity.
        fromGroupList = getIntent().getBooleanExtra("fromGroupList", false);
        // initViews has to run before setListeners, which attaches to the views bound here and to
        // memberAdapter, created in setupMemberList.
        initViews();
        setListeners();
    }

    protected void initViews() {
        avatarView = findViewById(R.id.navi_back);
        titleView = findViewById(R.id.tv_title);
        inviteText = findViewById(R.id.tv_right_title);
        memberListView = findViewById(R.id.group_info_member_listview);
        sideBar = findViewById(R.id.group_info_member_sidebar);
        titleView.setText(getResources().getString(R.string.group_message_info_title));
        inviteText.setText(getResources().getString(R.string.group_info_add));//邀请
        inviteText.setVisibility(View.VISIBLE);

        // The header holds the name, count and admin rows, and the footer holds the quit or
        // dismiss text. The header takes list position 0, which the item click handler allows for.
        View headerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.group_info_list_header1, null);
        memberListView.addHeaderView(headerView);

        View footerView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout.group_info_list_footer, null);
        memberListView.addFooterView(footerView);
        // Binding must come before applyAdminState and the count label below, because both write
        // to these fields.
        bindHeaderViews(headerView);
        bindFooterViews(footerView);

        // Placeholder state until the first group reply: member mode, the name 未命名 and 共0人.
        applyAdminState(isAdmin, "未命名");
        // 人数
        numberText.setText("共" + memberCount + "人");

        // members is still null here, so the adapter starts with an empty list, which
        // bindGroupInfo later replaces.
        setupMemberList();
    }

    /**
     * Switches the header and footer between the admin and member layouts. The admin sees
     * nameText2 with an arrow, because the name row opens the rename screen for them, plus the
     * transfer row and the dismiss label. Members see nameText1 and the quit label. INVISIBLE on
     * the unused name view keeps its space in the row, while GONE removes the other rows entirely.
     */
    private void applyAdminState(boolean adminState, String nickname) {
        if (adminState) {// 本人是群主

            managerLayout.setVisibility(View.VISIBLE);//转让群
            divider5.setVisibility(View.VISIBLE);
            nameText1.setVisibility(View.INVISIBLE);
            nameText2.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.VISIBLE);
            nameText2.setText(nickname);
            // Only the admin branch changes this icon's visibility; the member branch leaves it as
            // it was.
            adminForbiddenIcon.setVisibility(View.GONE);
            activeText.setText(getResources().getString(R.string.group_message_group_dismiss));//解散
            groupAdminIsText.setVisibility(View.VISIBLE);//仅供群主用户可见
            publicLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.VISIBLE);

        } else {//非群主

            publicLayout.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);

            managerLayout.setVisibility(View.GONE);//转让群
            divider5.setVisibility(View.GONE);
            nameText1.setVisibility(View.VISIBLE);
            nameArrow.setVisibility(View.GONE);
            nameText2.setVisibility(View.INVISIBLE);
            nameText1.setText(nickname);
            activeText.setText(getResources().getString(R.string.group_message_group_exit));//退出

            groupAdminIsText.setVisibility(View.GONE);//仅供群主用户可见
        }
    }

    /**
     * The first lookups search the inflated header view, and the later ones go through the
     * activity's own findViewById. The public-group, group ID and extra divider rows are then
     * hidden, and the two row labels are filled from string resources.
     */
    private void bindHeaderViews(View view) {
        nameLayout = view.findViewById(R.id.group_info_name_rel);
        nameTipText = view.findViewById(R.id.group_info_name_tip_tv);
        nameText1 = view.findViewById(R.id.group_info_name1_tv);
        nameText2 = view.findViewById(R.id.group_info_name2_tv);
        nameArrow = view.findViewById(R.id.group_info_name_iv);
        divider1 = view.findViewById(R.id.group_info_divider1);
        managerLayout = view.findViewById(R.id.group_info_manager_rel);
        managersText = view.findViewById(R.id.group_info_managers_tv);
        managersArrow = view.findViewById(R.id.group_info_managers_iv);
        divider5 = view.findViewById(R.id.group_info_divider2);
        numberLayout = view.findViewById(R.id.group_info_number_rel);
        numberTipText = view.findViewById(R.id.group_info_number_tip_tv);
        numberText = view.findViewById(R.id.group_info_number_tv);
        adminTipLayout = view.findViewById(R.id.group_info_group_admin_tip_rel);
        adminTipText = view.findViewById(R.id.group_info_group_admin_tip_tv);
        groupAdminLayout = view.findViewById(R.id.group_info_group_admin_rel);
        groupAdminPhoto = view.findViewById(R.id.group_info_group_admin_photo_iv);
        groupAdminName = view.findViewById(R.id.group_info_group_admin_name_tv);
        meJoinText = view.findViewById(R.id.group_me_join_tv);
        adminForbiddenIcon = view.findViewById(R.id.group_info_group_admin_forbidden_words_iv);
        groupAdminIsText = findViewById(R.id.group_info_group_admin_is_tv);

        divider4 = findViewById(R.id.group_info_divider4);
        publicIdLayout = findViewById(R.id.group_info_manager_public_id);
        idText = findViewById(R.id.group_info_id_tv);
        publicLayout = findViewById(R.id.group_info_manager_public_rv);
        divider2 = findViewById(R.id.group_info_divider2);
        divider3 = findViewById(R.id.group_info_divider3);

        divider4.setVisibility(View.GONE);
        publicLayout.setVisibility(View.GONE);
        publicIdLayout.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);
        divider4.setVisibility(View.GONE);

        nameTipText.setText(getResources().getString(R.string.group_message_group_name));//群名称
        numberTipText.setText(getResources().getString(R.string.group_message_group_number));//群人数
    }

    private void bindFooterViews(View view) {
        activeText = view.findViewById(R.id.group_info_group_active_tv);
    }

    /**
     * Creates the pinyin helper and the comparator, then the adapter over the sorted models. Later
     * binds depend on both: buildMemberModels uses pinyinHelper and bindGroupInfo sorts with
     * memberComparator, so this must run before any group reply is bound.
     */
    protected void setupMemberList() {

        pinyinHelper = PinyinHelper.getInstance();
        memberComparator = new SortKeyComparator();
        memberModels = buildMemberModels(members);

        Collections.sort(memberModels, memberComparator);

        memberAdapter = new GroupMemberManageAdapter(this, memberModels, isAdmin);
        memberListView.setAdapter(memberAdapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                // Jumps to the first row under the touched letter. getPositionForSection returns
                // -1 when no member sorts under that letter, and the list then stays where it is.
                int position = memberAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    memberListView.setSelection(position);
                }
            }
        });
    }

    /**
     * Turns each member into a SortModel with a display name, an uppercase pinyin sort key and an
     * index letter; null input gives an empty list. The name is the local friend record's remark
     * name if set, else the member's nickname, else their TmapId. Only the local FriendDao record
     * is used here, not the static friendList.
     */
    private List<SortModel> buildMemberModels(List<ChatGroupMemberInfo> data) {
        List<SortModel> containerArrayList = new ArrayList<>();
        if (data == null) return containerArrayList;
        for (int i = 0; i < data.size(); i++) {

            SortModel sortModel = new SortModel();
            if(!TextUtils.isEmpty(FriendDao.getFriendDao(data.get(i).getId()).getRemarkName())){
                sortModel.setName(FriendDao.getFriendDao(data.get(i).getId()).getRemarkName());
            }else if (!TextUtils.isEmpty(data.get(i).getNickname())) {
                sortModel.setName(data.get(i).getNickname());
            } else {
                sortModel.setName(data.get(i).getTmapId());
            }

            sortModel.setChatGroupMemberInfo(data.get(i));

            // Example: if toPinyin gives zhangsan for a name, the key is ZHANGSAN and the index
            // letter Z. A pinyin that starts with a digit or a symbol, or an empty one, puts the
            // member under #.
            String pinyin = pinyinHelper.toPinyin(sortModel.getName());
            String sortString = "";
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                pinyin = pinyin.toUpperCase();
                sortModel.setSortKey(pinyin);
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortModel.setSortKey("");
            }


            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");

            }

            containerArrayList.add(sortModel);
        }
        return containerArrayList;
    }

    /**
     * Relies on setupMemberList having run, because the delete listener is set directly on
     * memberAdapter.
     */
    protected void setListeners() {
        avatarView.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        activeText.setOnClickListener(this);
        adminForbiddenIcon.setOnClickListener(this);

        memberListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                LogManager.errorTagged(TAG, "============1============" + position + "    " + memberModels.size());
                // Position 0 is the header and position size+1 is the footer, so only 1..size map
                // to members, at index position-1.
                if (position > 0 && position <= memberModels.size()) {
                    LogManager.errorTagged(TAG, "============2============" + position + "    " + memberModels.size());
                    ChatGroupMemberInfo groupMemberInfo = memberModels.get(position - 1).getChatGroupMemberInfo();
                    // Searches the friends for the member's TmapId, ignoring case. index counts
                    // the misses, and a break on a match leaves it below the list size, so only a
                    // full miss reaches the invite branch. With three friends and a match at j =
                    // 1, index stays 1 and the detail screen opens. With no match index ends at 3
                    // and the invite screen opens. An empty friend list always leads to the invite
                    // screen.
                    if (friendList != null) {
                        LogManager.errorTagged(TAG, "============3============" + position + "    groupMemberInfo.getTmapId()->" + groupMemberInfo.getTmapId());
                        int index = 0;
                        for (int j = 0; j < friendList.size(); j++) {
                            if (friendList.get(j).getTmapId().equalsIgnoreCase(groupMemberInfo.getTmapId())) {
                                LogManager.errorTagged(TAG, "============4===========i=" + j + "    friendsList.get(i).getTmapId()->" + friendList.get(j).getTmapId());
                                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
                                intent.putExtra("UserId", groupMemberInfo.getId());
                                startActivity(intent);
                                break;
                            }
                            index++;
                        }
                        LogManager.errorTagged(TAG, "============5===========i=" + index + "    " + memberModels.size());
                        if (index >= friendList.size()) {
                            LogManager.errorTagged(TAG, "============6============" + position + "    " + memberModels.size());
                            Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                            intent.putExtra("UserId", groupMemberInfo.getId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The adapter's position is used as an index into memberModels as given, with no header
        // offset subtracted.
        memberAdapter.setOnDeleteClickListener(new GroupMemberManageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                TipDialog3 dialog = new TipDialog3(GroupMessageInfoActivity.this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        // Runs when the user confirms. The name for the removal notice comes from
                        // the local friend record: remark name, else nickname, else TmapId.
                        String removedMemberId = memberModels.get(position).getChatGroupMemberInfo().getId();
                        Friend userInfo = FriendDao.getFriendDao(removedMemberId);
                        String removedMemberNickName;
                        if (!TextUtils.isEmpty(userInfo.getRemarkName())) removedMemberNickName = userInfo.getRemarkName();
                        else if(!TextUtils.isEmpty(userInfo.getNickname())) removedMemberNickName = userInfo.getNickname();
                        else removedMemberNickName = userInfo.getTmapId();
                        // The request is sent, and the row is then dropped from memberModels and
                        // from chatGroup's members at once, without waiting for the reply. The
                        // count label and the notice change only on a successful reply, inside
                        // removeMember.
                        removeMember(groupId, removedMemberId , removedMemberNickName);
                        memberModels.remove(position);
                        removeMemberLocally(removedMemberId);

                        memberAdapter.setMembers(memberModels, isAdmin);//update modelList
                    }

                    @Override
                    public void naviCallBack() {

                    }
                });
                dialog.setShowDelete(true);
                dialog.setConfirmColor(R.color.color_66);
                dialog.setConfirmText("确定");
                dialog.setContent("确定移除该成员？");
                dialog.show();
            }
        });
        try {
            // Uses the same friend lookup as the member rows, but for the group admin. It does
            // nothing before chatGroup is loaded or when the group has no admin.
            groupAdminPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendList != null && chatGroup != null && chatGroup.getAdmin() != null) {
                        int index = 0;
                        for (int i = 0; i < friendList.size(); i++) {
                            if (chatGroup.getAdmin() != null && friendList.get(i).getTmapId().equalsIgnoreCase(chatGroup.getAdmin().getTmapId())) {
                                LogManager.errorTagged(TAG, "============4===========i=" + i + "    friendsList.get(i).getTmapId()->" + friendList.get(i).getTmapId());
                                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
                                intent.putExtra("UserId", chatGroup.getAdmin().getId());
                                startActivity(intent);
                                break;
                            }
                            index++;
                        }
                        if (index >= friendList.size()) {
                            if (chatGroup.getAdmin() != null) {
                                Intent intent = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                                intent.putExtra("UserId", chatGroup.getAdmin().getId());
                                startActivity(intent);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the matching member from chatGroup's own list. Each later entry moves one slot down,
     * then the last slot is dropped. For example, [A,B,C] minus B becomes [A,C,C], then [A,C]. The
     * member objects themselves are not changed, as the list rows hold them too. The outer loop
     * keeps going over the now shorter list.
     */
    private synchronized void removeMemberLocally(String removedMemberId) {
        if(chatGroup == null || removedMemberId == null) return;
        for (int i = 0; i < chatGroup.getMembers().size(); i++) {
            if(removedMemberId.equalsIgnoreCase(chatGroup.getMembers().get(i).getId())) {
                for(int j = i; j < chatGroup.getMembers().size()-1; j++) {
                    chatGroup.getMembers().set(j, chatGroup.getMembers().get(j+1));
                }
                chatGroup.getMembers().remove(chatGroup.getMembers().get(chatGroup.getMembers().size() - 1));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the front, including after the rename, invite and transfer
        // screens this activity opens.
        refreshData();
    }

    /**
     * The two requests run independently, and their replies may arrive in either order. friendList
     * only affects later taps, not how the rows are built.
     */
    private void refreshData() {
        loadGroupInfo(groupId);
        loadFriends(1, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the views registered in setListeners, matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back:
                finish();
                break;
            case R.id.tv_right_title:
                Intent intent1 = new Intent(this, GroupMessageAddMemberActivity.class);
                intent1.putExtra("chatGroupDetail", chatGroup);
                startActivity(intent1);
                break;
            case R.id.group_info_manager_rel:
                Intent intent = new Intent(this, TransferGroupMessageManagerActivity.class);
                intent.putExtra("chatGroupDetail", chatGroup);
                startActivity(intent);
                break;
            case R.id.group_info_group_active_tv:// 删除群
                // The confirm callback reads isAdmin when pressed: the admin dismisses the whole
                // group, and anyone else only quits. The prompt text below is chosen the same way
                // when the dialog opens.
                TipDialog3 dialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        // 请求删除群的接口并清除本地保存的信息
                        if (isAdmin) {
                            Log.e("@@@@@", "dismiss Talkie Group");
                            dismissGroup(groupId);
                        } else {
                            Log.e("@@@@@", "quite Talkie Group");
                            quitGroup(groupId);
                        }
                    }

                    @Override
                    public void naviCallBack() {

                    }
                });
                if (isAdmin) dialog.setContent("确定解散？");
                else dialog.setContent("退出并删除？");
                dialog.show();
                break;
            case R.id.group_info_name_rel:
                // Only the admin can rename; for members a click on this row does nothing.
                if (isAdmin) {
                    Intent intent2 = new Intent(this, com.alvevex.tmap.view.activity.groupMessage.EditMessageGroupNameActivity.class);
                    intent2.putExtra("chatGroupDetail", chatGroup);
                    startActivity(intent2);
                }
                break;
        }
    }

    @Override
    public void recordingContent(String content) {

    }

    /**
     * On a success code, the friends in the reply replace the static friendList and are saved
     * through FriendDao. Other codes and transport failures keep the previous list and show a
     * toast, with the code mapped to a message by Constant.getErrorMessage.
     */
    private void loadFriends(int start, int end) {
        FriendApi.getFriendList(start, end, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult personResult = JsonUtils.fromJson(response, MyResult.class);
                Log.e("@@@@", "get Friends 请求成功!!!");
                if (personResult.getCode().equals(AppConfig.successCode)) {
                    FriendResponseBean details = JsonUtils.fromJson(JsonUtils.toJson(personResult.data), FriendResponseBean.class);
                    friendList = details.getFriends();
                    FriendDao.saveFriendsAll(friendList);
                } else {
                    if(UserPrefs.isLogin()) FriendDao.getFriendsDao();
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(personResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if(UserPrefs.isLogin()) FriendDao.getFriendsDao();
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                if(UserPrefs.isLogin()) FriendDao.getFriendsDao();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * On success the reply becomes chatGroup, its members are stored under both the group id and
     * the chat group id, and bindGroupInfo fills the screen. A fault is only logged, so the screen
     * keeps its previous state.
     */
    private void loadGroupInfo(String groupId) {

        GroupChatApi.getChatDetail(groupId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {

                MyResult personResult = JsonUtils.fromJson(response, MyResult.class);
                if (personResult.getCode().equals(AppConfig.successCode)) {
                    // The members are stored just as received, before bindGroupInfo takes the
                    // admin out of the list it binds.
                    chatGroup = JsonUtils.fromJson(JsonUtils.toJson(personResult.data), ChatGroup.class);

                    // save to chat_group_member table
                    ChatGroupMemberDao.saveGroupMembersAll(chatGroup.getGroupId(), chatGroup.getChatGroupId(), chatGroup.getMembers());

                    bindGroupInfo(chatGroup);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(personResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Common end of a successful quit or dismiss. It looks the group up in the local group table,
     * deletes its Hyphenate conversation together with its messages, and signals if that group was
     * the current chat object. It then returns to the screen chosen by fromGroupList and closes
     * this one. If no local group record exists, only the navigation happens.
     */
    private void onExitGroupFinished() {
        LogManager.errorTagged("XYZ", "=====setExitGroupState=======" + groupId);
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        if (chatGroup != null) {
            LogManager.errorTagged("XYZ", "=====setExitGroupState==222=====" + groupId);
            EMClient.getInstance().chatManager().deleteConversation(chatGroup.getChatGroupId(), true);
            clearChatObject(chatGroup);
        }
        if (!fromGroupList) {
            Intent intent = new Intent(this, FellowTravelerMessageActivity.class);
            intent.putExtra("page", 0);
            startActivity(intent);
        } else {
            startActivity(new Intent(TMapApplication.getAppContext(), GroupMessageActivity.class));
        }
        finish();
    }

    /**
     * Posts the dismiss chat object bus event only when the group being left matches
     * TalkieLocationManager's chatGroupId, ignoring case; otherwise nothing is posted.
     */
    private void clearChatObject(ChatGroup chatGroup) {
        LogManager.errorTagged("XYZ", "=====setExitGroupState==333=====" + groupId + "     " + chatGroup.getChatGroupId() + "    " + chatGroup.getGroupId());
        if (!TextUtils.isEmpty(TalkieLocationManager.chatGroupId)
                && TalkieLocationManager.chatGroupId.equalsIgnoreCase(chatGroup.getChatGroupId())) {
            // 群对象解散
            BusUtils.post("dismiss chat object");
        }
    }

    /**
     * Only a success code leads to the local cleanup and navigation. Other replies show a toast
     * and leave the screen open.
     */
    private void dismissGroup(String teamId) {

        GroupChatApi.dissolveGroup(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult personResult = JsonUtils.fromJson(response, MyResult.class);
                if (personResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("解散成功");
                    LogManager.errorTagged("XYZ", "==========1===========");
                    onExitGroupFinished();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(personResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    private void quitGroup(String teamId) {

        // If the group being quit is the team TalkieLocationManager tracks, locGroupQuitBase runs
        // first. This happens before the quit request is sent and whatever its outcome.
        if (!TextUtils.isEmpty(TalkieLocationManager.teamId)
                && teamId.equalsIgnoreCase(TalkieLocationManager.teamId)) {
            LogManager.errorTagged(TAG, "quiteMessageGroup=====================");
            locGroupQuitBase(teamId);

        }

        GroupChatApi.quitGroup(teamId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult personResult = JsonUtils.fromJson(response, MyResult.class);
                if (personResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("退出成功");
                    onExitGroupFinished();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(personResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }


    /**
     * On success the count label drops by one, held at zero, and a local removal notice carrying
     * the removed member's name is written to the group chat. Failures only show a toast or write
     * a log line.
     */
    private void removeMember(String groupId, String id , String nickname) {

        GroupChatApi.removeGroupMember(groupId, id, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                MyResult personResult = JsonUtils.fromJson(response, MyResult.class);
                if (personResult.getCode().equals(AppConfig.successCode)) {
                    ToastUtil.showToast("移除成功");
                    if (memberCount > 0) {
                        memberCount--;
                        numberText.setText("共" + memberCount + "人");
                    }
                    sendRemovedNotice(nickname);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(personResult.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.e("@@@@", "请求失败：" + errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * Fills the screen from a group reply; a null group changes nothing. memberCount is taken
     * before the admin is excluded. So a group of 5 including the admin shows 共5人, while the list
     * shows 4 rows and the admin gets their own header row. idText receives the same member count.
     */
    private void bindGroupInfo(ChatGroup group) {
        if (group == null) return;
        idText.setText("" + group.getMembers().size());
        // The admin's name follows the same order as the member rows: local remark name, else
        // nickname, else TmapId.
        if(!TextUtils.isEmpty(FriendDao.getFriendDao(group.getAdmin().getId()).getRemarkName())){
            groupAdminName.setText(FriendDao.getFriendDao(group.getAdmin().getId()).getRemarkName());
        }else if(!TextUtils.isEmpty(group.getAdmin().getNickname())){
            groupAdminName.setText(group.getAdmin().getNickname());
        }else{
            groupAdminName.setText(group.getAdmin().getTmapId());
        }
        // This is the server's flag for whether the current user is the admin. It is set before
        // the adapter update so the rows get the matching mode.
        isAdmin = group.isCurrentIsAdmin();

        applyAdminState(isAdmin, group.getName());//更新群管理状态

        memberCount = group.getMembers().size();
        numberText.setText("共" + memberCount + "人");

        GlideUtils.loadMemberPhoto(this, group.getAdmin().getAvatar(), groupAdminPhoto);
        members = group.getMembers();
        // excludeAdmin works on this same members list object, so its return value is not needed.
        excludeAdmin(group.getAdmin(), members);
        memberModels = buildMemberModels(members);
        Collections.sort(memberModels, memberComparator);
        LogManager.errorTagged(TAG, "sourceDataList->" + memberModels.size());
        for (SortModel sortModel : memberModels) {
            LogManager.errorTagged(TAG, "sortModel->" + sortModel.toString());
        }

        memberAdapter.setMembers(memberModels, isAdmin);//update modelList
        // At 99 or more members, counted with the admin, the invite action is disabled and greyed.
        // Below that it is enabled again, which matters because each resume runs this again.
        if (group.getMembers().size() >= 99) {
            inviteText.setEnabled(false);
            inviteText.setTextColor(getResources().getColor(R.color.group_item_gray_text));
        } else {
            inviteText.setEnabled(true);
            inviteText.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
        }
    }

    /**
     * Removes the first member whose isAdmin flag is set, then returns at once. Stopping right
     * after remove keeps the for-each loop from moving on over the changed list, which can throw
     * ConcurrentModificationException. The admin argument is only null-checked, because matching
     * uses each member's own flag. With no flagged member the list comes back unchanged.
     */
    private List<ChatGroupMemberInfo> excludeAdmin(ChatGroupMemberInfo admin, List<ChatGroupMemberInfo> members) {

        if (members == null || admin == null) return members;
        for (ChatGroupMemberInfo member : members) {
            if (member.isAdmin()) {
                members.remove(member);
                return members;
            }
        }
        return members;
    }

    /**
     * Builds a text message 你将 <name> 移出了群聊, marked as a group message from Admin with status
     * SUCCESS. saveMessage stores it in the local chat store only and does not send it. Its
     * attributes mark it as a member removal and carry the removed nickname plus the current
     * user's TmapId and avatar from UserInfoDao.
     */
    protected void sendRemovedNotice(String nickname) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setFrom("Admin");
        ChatGroup chatGroup = ChatGroupDao.getChatGroupDaoByGroupId(groupId);
        if (chatGroup != null) {
            // Without a local group record the message is saved with no recipient id.
            message.setTo(chatGroup.getChatGroupId());
        }
        EMTextMessageBody txtBody = new EMTextMessageBody("你将 " + nickname + " 移出了群聊");
        // A random UUID gives each notice its own message id.
        String mMsgId = UUID.randomUUID().toString();

        message.addBody(txtBody);
        message.setMsgId(mMsgId);
        message.setStatus(EMMessage.Status.SUCCESS);
        UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        message.setAttribute("group member removed", true);
        message.setAttribute("nickname", nickname);
        message.setAttribute("tmap", userInfo.getTmapId());
        message.setAttribute("avatar", userInfo.getAvatar());
        EMClient.getInstance().chatManager().saveMessage(message);
    }
}

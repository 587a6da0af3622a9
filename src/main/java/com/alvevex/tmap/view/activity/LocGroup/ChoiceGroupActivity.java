/*
 * Shows the user's chat groups so one can be picked to host a location team. On creation it reads
 * the IsChoiceMember flag, builds a TeamPresenter and a ChatGroupPresenter, and asks for page 1 of
 * the group history; the history callback then fills the adapter. A tap on a group records its
 * chat id in selectedChatId, then either asks teamPresenter.createTeam for a new team or, in
 * choice-member mode with a team already held in TalkieLocationManager.teamGroup, shares that team
 * into the group and opens LocGroupActivity. createTeamSuccess later shares the new team and opens
 * the same screen. Because sendShareMessage reads selectedChatId, a tap must always come before
 * the share.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatGroupMemberInfo;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.adapter.ChatGroupAdapter;
import com.alvevex.tmap.view.custom.FlexibleListView;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGroupActivity extends BaseActivity implements View.OnClickListener,IChatGroupView,ITeamView {


    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightIcon;
    private TextView finishText;
    /**
     * Custom list that reports pull-down and pull-up gestures, which are used here for paging.
     */
    private FlexibleListView groupListView;

    //TeamPresenter（定位组相关）
    private TeamPresenter teamPresenter;

    //群相关类
    private ChatGroupPresenter chatGroupPresenter;
    private ChatGroupAdapter groupAdapter;
    /**
     * Holds null until the first history response arrives, and the adapter is built with that
     * value in initViews.
     */
    private List<ChatGroup> groupList;
    private String TAG=ChoiceGroupActivity.class.getName().toString();

    //页码参数
    private int pageIndex=1;
    /**
     * With 1000 groups per page, most users get everything on page 1, so paging only matters past
     * that size.
     */
    private int pageSize=1000;
    /**
     * Taken from the server on each history response and used as the upper bound for pull-up
     * paging.
     */
    private int totalPages=1;
    /**
     * Read once from the launching Intent and decides whether a tap may reuse the current team
     * instead of creating one.
     */
    private boolean isChoiceMember=false;
    /**
     * Written on every tap before any share, and read by sendShareMessage, including the share
     * done later in createTeamSuccess.
     */
    private String selectedChatId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.errorTagged(TAG,"========onCreate======"+this);
        setLayout(R.layout.activity_choice_group);
        super.onCreate(savedInstanceState);
        // If the extra is missing, this defaults to false, so each tap creates a new team.
        isChoiceMember=this.getIntent().getBooleanExtra("IsChoiceMember",false);
        teamPresenter = new TeamPresenter(this);
        chatGroupPresenter=new ChatGroupPresenter(this,this);
        // initViews must run before initListeners, because the listeners are attached to
        // groupAdapter, which initViews creates.
        initViews();
        initListeners();
        //请求数据
        chatGroupPresenter.getChatGroupHistoryDataForQuery(pageIndex,pageSize);

    }

    private void initViews() {
        titleBar=findViewById(R.id.message_top_title_bar);
        backButton=findViewById(R.id.back_button);
        titleText=findViewById(R.id.title_text);
        rightIcon=findViewById(R.id.right_icon);
        finishText = findViewById(R.id.finish_text);

        groupListView=findViewById(R.id.group_list);
        //加载适配器
        groupAdapter = new ChatGroupAdapter(this,groupList);
        // The adapter is attached here so the history callback only needs to call setGroups to
        // refresh the rows.
        groupListView.setAdapter(groupAdapter);
        // The title reads "choose a group"; the right-hand icon is hidden because this screen has
        // no action for it.
        titleText.setText("选择言图群");
        //隐藏右侧图标
        rightIcon.setVisibility(View.GONE);
    }


    private void initListeners() {
        //回退按钮逻辑
        backButton.setOnClickListener(this);
        finishText.setOnClickListener(this);
        // Both adapter callbacks and the row click below run the same branch logic, so a change to
        // one must be copied to the other two.
        groupAdapter.setOnGroupClickListener(new ChatGroupAdapter.OnGroupClickListener() {
            @Override
            public void onHeadClick(int position) {
                // getId is the value handed to createTeam, while getChatGroupId is the chat group
                // the invite message is sent to later.
                String groupId=((ChatGroup) groupAdapter.getItem(position)).getId();
                selectedChatId=((ChatGroup) groupAdapter.getItem(position)).getChatGroupId();
                if (isChoiceMember) {
                    // A null teamGroup means there is no current team yet; creating one defers the
                    // share and navigation to createTeamSuccess.
                    if (TalkieLocationManager.teamGroup == null) {
                        //创建开黑
                        teamPresenter.createTeam(true, groupId, null);
                    } else {
                        // The invite is sent before the screen change, so the group gets the
                        // message even if the user leaves LocGroupActivity at once.
                        sendShareMessage(TalkieLocationManager.teamGroup);
                        startLocGroupActivity();
                    }
                } else {
                    LogManager.errorTagged(TAG,"--------onItemClick groupId===-----"+groupId);
                    //创建开黑
                    teamPresenter.createTeam(true,groupId,null);
                }
            }

            @Override
            public void onOtherClick(int position) {
                String groupId=((ChatGroup) groupAdapter.getItem(position)).getId();
                selectedChatId=((ChatGroup) groupAdapter.getItem(position)).getChatGroupId();
                if (isChoiceMember) {
                    if (TalkieLocationManager.teamGroup == null) {
                        //创建开黑
                        teamPresenter.createTeam(true, groupId, null);
                    } else {
                        sendShareMessage(TalkieLocationManager.teamGroup);
                        startLocGroupActivity();
                    }
                } else {
                    LogManager.errorTagged(TAG,"--------onItemClick groupId===-----"+groupId);
                    //创建开黑
                    teamPresenter.createTeam(true,groupId,null);
                }
            }
        });

        // Whole-row taps follow the same rules as the adapter's head and other-area callbacks.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String groupId=((ChatGroup) groupAdapter.getItem(position)).getId();
                selectedChatId=((ChatGroup) groupAdapter.getItem(position)).getChatGroupId();
                if (isChoiceMember) {
                    if (TalkieLocationManager.teamGroup == null) {
                        //创建开黑
                        teamPresenter.createTeam(true, groupId, null);
                    } else {
                        sendShareMessage(TalkieLocationManager.teamGroup);
                        startLocGroupActivity();
                    }
                } else {
                    LogManager.errorTagged(TAG,"--------onItemClick groupId===-----"+groupId);
                    //创建开黑
                    teamPresenter.createTeam(true,groupId,null);
                }
            }
        });

        //上下拉翻页
        groupListView.setOnPullListener(new FlexibleListView.OnPullListener() {
            @Override
            public void onPullDown() {
                // Pull-down steps back one page but never below page 1; for example, on page 2 it
                // reloads page 1, and on page 1 it does nothing.
                if(pageIndex>1) {
                    pageIndex--;
                    chatGroupPresenter.getChatGroupHistoryDataForQuery(pageIndex,pageSize);
                }
            }

            @Override
            public void onPullUp() {
                // Pull-up advances only while pageIndex is below totalPages; if the server reports
                // 1 page, pull-up sends no request.
                if(pageIndex<totalPages) {
                    pageIndex++;
                    chatGroupPresenter.getChatGroupHistoryDataForQuery(pageIndex,pageSize);
                }
            }
        });
    }

    /**
     * Requires TalkieLocationManager.teamGroup to be non-null, and is called only from the
     * branches that have already checked this.
     */
    private void startLocGroupActivity() {
        //跳转
        Intent intent =new Intent(ChoiceGroupActivity.this, LocGroupActivity.class);
        // Resets the shared static mode to 0 before the team screen opens, so that screen starts
        // in this mode.
        TalkieLocationManager.locGroupMode=0;
        // Passes the held team's teamId and chatGroupId as the "teamId" and "chatId" extras.
        intent.putExtra("teamId",TalkieLocationManager.teamGroup.getTeamId());
        intent.putExtra("chatId",TalkieLocationManager.teamGroup.getChatGroupId());
        ChoiceGroupActivity.this.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int viewId=view.getId();
        // Only the back button id is matched, and it closes this screen.
        if(viewId==R.id.back_button) {
            //回退按钮逻辑
            finish();
        }
    }

    /**
     * 分享邀请消息
     * @param teamGroup 群信息
     */
    private void sendShareMessage(TeamGroup teamGroup) {
        //从本地数据库获取用户信息
        UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());
        // The local user record supplies the sender identity for the invite.
        String tmapId = userInfo.getTmapId();
        // The display name falls back to the tmapId when the nickname is null or empty; for
        // example, a blank nickname with tmapId "t1" sends "t1".
        String nickName = !TextUtils.isEmpty(userInfo.getNickname()) ? userInfo.getNickname() : tmapId;
        //发送群聊天消息
        VoiceUtils.sendGroupMessage(userInfo.getTmapId(), nickName, UserPrefs.getCurrentUserName(),
                teamGroup,selectedChatId, EMMessage.ChatType.GroupChat);
    }


    /**
     * 返回创建的组信息
     * @param groupInfo 群数据
     */
    @Override
    public void createTeamSuccess(TeamGroup groupInfo) {
        // The new team is shared into the chat last tapped (selectedChatId) before the team screen
        // opens.
        sendShareMessage(groupInfo);
        //跳转
        Intent intent =new Intent(ChoiceGroupActivity.this, LocGroupActivity.class);
        // Unlike startLocGroupActivity, the "chatId" extra here comes from groupInfo.getChatId
        // rather than getChatGroupId.
        TalkieLocationManager.locGroupMode=0;
        intent.putExtra("teamId",groupInfo.getTeamId());
        intent.putExtra("chatId",groupInfo.getChatId());
        ChoiceGroupActivity.this.startActivity(intent);
    }


    @Override
    public void getChatGroupInfoState(int code, String message, ChatGroup result) {
        // On code 200 the member ids are gathered into a local list; any other code shows a long
        // "add failed" toast.
        if(code==200) {
            List<ChatGroupMemberInfo> memberInfoList=result.getMembers();
            List<String> idList=new ArrayList<>();
            for (ChatGroupMemberInfo member:memberInfoList) {
                idList.add(member.getId());
            }
        }else {
            ToastUtil.showLongToast(this,"添加失败");
        }

    }

    /**
     * The response code is not checked, and each page fully replaces the list shown rather than
     * adding to it.
     */
    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String message, ChatResponseBean result) {
        //更新总页数和群列表
        totalPages=result.getTotalPages();
        groupList=result.getChatGroups();
        groupAdapter.setGroups(groupList);

    }

    /**
     * The photo upload result has no effect on this screen.
     */
    @Override
    public void UpLoadGroupPhotoState(int code, String message, ChatResponseBean uploadChatResponse) {

    }

    /**
     * A failed team creation does nothing here, so the user stays on the list and nothing is
     * shared.
     */
    @Override
    public void createTeamFail(int code, String message) {

    }

    /**
     * This callback and those after it have empty bodies; this screen only acts on team creation
     * and on the group history and group info results.
     */
    @Override
    public void getTeamInfoSuccess(TeamGroup result) {

    }

    @Override
    public void getTeamInfoFail(int code, String message) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup result) {

    }

    @Override
    public void joinTeamFail(int code, String message) {

    }

    @Override
    public void quiteTeamSuccess(int result) {

    }

    @Override
    public void quiteTeamFail(int code, String message) {

    }

    @Override
    public void removeTeamMemberSuccess(int result) {

    }

    @Override
    public void removeTeamMemberFail(int code, String message) {

    }

    @Override
    public void removeTeamMembersSuccess(int result) {

    }

    @Override
    public void removeTeamMembersFail(int code, String message) {

    }

    @Override
    public void dismissTeamSuccess(int result) {

    }

    @Override
    public void dismissTeamFail(int code, String message) {

    }

    @Override
    public void changeTeamNameSuccess(int result) {

    }

    @Override
    public void changeTeamNameFail(int code, String message) {

    }

    /**
     * An invite result is ignored here; the invite is sent through the chat message in
     * sendShareMessage instead.
     */
    @Override
    public void inviteTeamSuccess(int code, TeamGroup result) {

    }

    @Override
    public void inviteTeamFail(int code, String message) {

    }

    @Override
    public void setTargetPlaceSuccess(int result) {

    }

    @Override
    public void setTargetPlaceFail(int code, String message) {

    }

    @Override
    public void hideTeamPositionSuccess(int result) {

    }

    @Override
    public void hideTeamPositionFail(int code, String message) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo result) {

    }

    @Override
    public void getTeamTargetPlaceFail(int code, String message) {

    }



    @Override
    public void setJoinPlaceSuccess(int result) {

    }

    @Override
    public void setJoinPlaceFail(int code, String message) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int result) {

    }

    @Override
    public void cancelJoinPlaceFail(int code, String message) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> result) {

    }

    @Override
    public void getTeamJoinPlaceFail(int code, String message) {

    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup result) {

    }

    @Override
    public void getHaveTeamInfoFail(int code, String message) {

    }

    /**
     * The group management callbacks from here onward, such as announcements, flags, QR codes and
     * admins, have no effect on this screen.
     */
    @Override
    public void setChatGroupAnnouncementState(int code, String result) {

    }

    @Override
    public void quitIMState(int code, String result) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String result) {

    }

    @Override
    public void setChatAnnouncementState(int code, String result) {

    }

    @Override
    public void removeChatGroupState(int code, String result) {

    }

    @Override
    public void setGroupNickName(int code, String result) {

    }

    @Override
    public void setGroupIntroduction(int code, String result) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String result, Announcement result2) {

    }

    @Override
    public void dismissChatGroupState(int code, String result) {

    }

    @Override
    public void changeChatGroupNameState(int code, String result) {

    }

    @Override
    public void setChatGroupFlagState(int code, String result) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String result) {

    }

    @Override
    public void getChatGroupFlagState(int code, String result, ArrayList<TeamPlaceInfo> result2) {

    }

    @Override
    public void getChatGroupQRCode(int code, String result, RQCode result2) {

    }

    @Override
    public void setMessageGroupInviteState(int code, String result, ChatResponseBean result2) {

    }

    @Override
    public void joinQrCode(int code, String result, QrCodeJoinResponseBean result2) {

    }

    @Override
    public void getRecommendGroupsState(int code, String result, ArrayList<PublicChat> result2) {

    }

    @Override
    public void joinRecommendState(int code, String result, PublicChat result2) {

    }

    @Override
    public void changeChatGroupAdminState(int code, String result) {

    }

    @Override
    public void setChatGroupLocation(int code, String result) {

    }

    @Override
    public void removeGroupMembers(int code, String result) {

    }

    @Override
    public void createGroupMessageState(int code, String result, ChatResponseBean result2) {

    }

    @Override
    public void showChatGroupLocationState(int code, String result) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String result) {

    }

    /**
     * recordingContent has an empty body, so team info passed to it is dropped on this screen.
     */
    @Override
    public void recordingContent(String teamGroupInfo) {

    }

}

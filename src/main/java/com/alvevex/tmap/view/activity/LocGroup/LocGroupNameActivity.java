/*
 * Screen for renaming either a location team or a chat group, chosen by the "IsFromTeam" extra. In
 * team mode it builds a TeamPresenter, caps names at 10 characters and saves through
 * changeTeamName using the id of the shared TalkieLocationManager.teamGroup. Otherwise it builds a
 * ChatGroupPresenter, reads "groupId", caps names at 14 and saves through changeChatGroupName. A
 * text watcher keeps groupName, the length tip and the cap in step with the field. On a successful
 * save, the result handler stores the new name, sets TalkieLocationManager.currentChatName, posts
 * "change_chat_name" on the bus and finishes.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.ChatGroupDao;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

public class LocGroupNameActivity extends BaseActivity implements View.OnClickListener,IChatGroupView,ITeamView{

    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView rightIcon;
    private TextView saveButton;
    private FrameLayout nameFrame;
    private EditText nameEdit;
    private ImageView clearButton;
    private TextView tipView;

    private String logTag = LocGroupNameActivity.class.getName().toString();
    /**
     * Name being edited: seeded from the "groupName" extra, then overwritten by the watcher after
     * each change; save sends this value.
     */
    private String groupName;
    /**
     * Set only in chat mode; in team mode it stays null.
     */
    private String groupId;
    /**
     * Fixed in onCreate; it decides which presenter exists, the character limit, the labels and
     * the save route.
     */
    private boolean isFromTeam = false;

    /**
     * Exactly one of the two presenters is created, matching isFromTeam, and the other stays null,
     * so every use must sit behind the same mode check.
     */
    private TeamPresenter teamPresenter;
    private ChatGroupPresenter groupPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.errorTagged(logTag,"========onCreate======"+this);
        setLayout(R.layout.activity_loc_group_name);
        super.onCreate(savedInstanceState);
        // Read before initViews, which puts it in the field and counts its length for the tip.
        this.groupName = this.getIntent().getStringExtra("groupName");
        this.isFromTeam = this.getIntent().getBooleanExtra("IsFromTeam",false);
        if (this.isFromTeam)
        {
            this.teamPresenter = new TeamPresenter(this);
        }
        else {
            this.groupPresenter = new ChatGroupPresenter(this, this);
            this.groupId = this.getIntent().getStringExtra("groupId");
        }
        // initViews sets the starting text before bindListeners adds the watcher, so that setText
        // does not fire the watcher; this is why initViews computes the tip count itself.
        this.initViews();
        this.bindListeners();
    }

    private void initViews()
    {
        this.titleBar = (RelativeLayout)this.findViewById(R.id.message_top_title_bar);
        this.backButton = (ImageView)this.findViewById(R.id.iv_msg_back);
        this.titleView = (TextView)this.findViewById(R.id.tv_msg_title);
        this.rightIcon = (ImageView)this.findViewById(R.id.iv_msg_title_more);
        this.saveButton = (TextView)this.findViewById(R.id.tv_msg_member_num);
        this.nameFrame = (FrameLayout)this.findViewById(R.id.group_name_frl);
        this.nameEdit = (EditText)this.findViewById(R.id.group_name_et);
        this.clearButton = (ImageView)this.findViewById(R.id.group_name_clear_iv);
        this.tipView = (TextView)this.findViewById(R.id.group_name_tip_tv);
        if (this.isFromTeam)
        {
            this.titleView.setText("队伍名称");
            this.tipView.setText("请输入队伍名称，队伍名称不能为空。（0/10)");
        }
        else
        {
            this.titleView.setText("群聊名称");
            this.tipView.setText("请输入群聊名称，群聊名称不能为空。（0/14)");
        }
        // Reuses the shared title bar: the more icon is hidden and the tv_msg_member_num view
        // becomes the save button.
        this.rightIcon.setVisibility(View.GONE);
        this.saveButton.setText("保存");
        this.saveButton.setVisibility(View.VISIBLE);
        this.saveButton.setTextColor(this.getResources().getColor(R.color.color_699FFE));
        this.nameEdit.setText(this.groupName);
        // An empty or missing name keeps the zero-count tip set above. Example: a team named
        // "Hikers" gives "(6/10)".
        if (!TextUtils.isEmpty(this.groupName))
        {
            if (this.isFromTeam)
            {
                this.tipView.setText("请输入队伍名称，队伍名称不能为空。（"+groupName.length()+"/10)");
            }
            else
            {
                this.tipView.setText("请输入群聊名称，群聊名称不能为空。（"+groupName.length()+"/14)");
            }
        }
    }

    private void bindListeners()
    {
        this.backButton.setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        // The watcher also runs on setText from code, so the clear button and the truncation below
        // both pass through it.
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isFromTeam)
                {
                    if (s.toString().length() <= 10)
                    {
                        tipView.setText("请输入队伍名称，队伍名称不能为空。（"+s.toString().length()+"/10)");
                    }
                    else
                    {
                        // Replacing the text fires this watcher again with exactly 10 characters;
                        // that call takes the first branch and shows "(10/10)". The cursor is then
                        // moved to the end. Example: pasting 13 characters keeps the first 10 and
                        // shows the toast once, from this outer call.
                        nameEdit.setText(s.toString().substring(0,10));
                        nameEdit.setSelection(10);
                        ToastUtil.showToast("最多10个字符");
                    }
                }
                else
                {
                    if (s.toString().length() <= 14)
                    {
                        tipView.setText("请输入群聊名称，群聊名称不能为空。（"+s.toString().length()+"/14)");
                    }
                    else
                    {
                        // Same as the team branch with a limit of 14: a 20-character entry keeps
                        // its first 14 characters and the tip reads "(14/14)".
                        nameEdit.setText(s.toString().substring(0,14));
                        nameEdit.setSelection(14);
                        ToastUtil.showToast("最多14个字符");
                    }
                }
                // Read from the field rather than from s, so after truncation it holds the
                // shortened text.
                groupName = nameEdit.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_msg_back:
                this.finish();
                break;
            case R.id.tv_msg_member_num:
                // Blocks saving an empty name, including after the clear button; no request is
                // sent.
                if (TextUtils.isEmpty(groupName)) {
                    if (this.isFromTeam)
                        ToastUtil.showLongToast(LocGroupNameActivity.this, "队伍名称不允许为空");
                    else
                        ToastUtil.showLongToast(LocGroupNameActivity.this, "群名称不允许为空");
                    return;
                }
                if (this.isFromTeam)
                {
                    // Uses the id of the shared TalkieLocationManager.teamGroup rather than an
                    // extra, so that object must be set before this screen opens in team mode.
                    this.teamPresenter.changeTeamName(groupName,TalkieLocationManager.teamGroup.getTeamId());
                }
                else
                {
                    // groupId comes from the "groupId" extra read in onCreate.
                    groupPresenter.changeChatGroupName(groupId,groupName);
                }
                break;
            case R.id.group_name_clear_iv:
                // Goes through the watcher, which resets the tip to zero and groupName to "".
                this.nameEdit.setText("");
                break;
        }
    }

    /**
     * IChatGroupView callbacks other than changeChatGroupNameState stay empty because chat mode
     * only calls changeChatGroupName.
     */
    @Override
    public void changeChatGroupAdminState(int state, String msg) {

    }

    /**
     * Result of changeChatGroupName. Only state 200 counts as success; any other state shows msg
     * and keeps the screen open.
     */
    @Override
    public void changeChatGroupNameState(int state, String msg) {
        if (state == 200)
        {
            // Uses groupName as it stands when the response arrives, which is the saved name
            // unless the field was edited in between.
            ChatGroupDao.setChatGroupName(groupId,groupName);
            ValidationUtils.sleep(200);
            // The assignment runs first, so the bus event carries the same string now held in
            // currentChatName.
            BusUtils.post("change_chat_name",TalkieLocationManager.currentChatName=groupName);
            finish();
        }
        else {
            ToastUtil.showLongToast(TMapApplication.getAppContext(),msg);
        }
    }

    @Override
    public void removeChatGroupState(int state, String msg) {

    }

    @Override
    public void setChatGroupAnnouncementState(int state, String msg) {

    }

    @Override
    public void getRecommendGroupsState(int state, String msg, ArrayList<PublicChat> groupList)
    {

    }

    @Override
    public void getChatGroupInfoState(int state, String msg, ChatGroup groupInfo) {

    }

    @Override
    public void quitIMState(int state, String msg) {

    }

    @Override
    public void dismissChatGroupState(int state, String msg) {

    }

    @Override
    public void getChatGroupAnnouncement(int state, String msg, Announcement chatroomAnnouncement) {

    }

    @Override
    public void setChatAnnouncementState(int state, String msg) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int state, String msg, ChatResponseBean response)
    {

    }

    @Override
    public void setGroupAvatarSuccessTip(int state, String msg) {

    }

    @Override
    public void setGroupNickName(int state, String mag) {

    }

    @Override
    public void setGroupIntroduction(int state, String msg) {

    }

    @Override
    public void removeGroupMembers(int state, String msg) {

    }

    @Override
    public void setMessageGroupInviteState(int state, String msg, ChatResponseBean response)
    {

    }

    @Override
    public void getChatGroupQRCode(int state, String msg, RQCode rqCode)
    {

    }

    @Override
    public void joinQrCode(int state, String msg, QrCodeJoinResponseBean response)
    {

    }

    @Override
    public void setChatGroupLocation(int state, String msg) {

    }

    @Override
    public void joinRecommendState(int state, String msg, PublicChat publicChat)
    {

    }

    @Override
    public void hideChatGroupLocationState(int state, String msg)
    {

    }

    @Override
    public void UpLoadGroupPhotoState(int state, String msg, ChatResponseBean response)
    {

    }

    @Override
    public void removeChatGroupFlagState(int state, String msg)
    {

    }

    @Override
    public void showChatGroupLocationState(int state, String msg)
    {

    }

    @Override
    public void setChatGroupFlagState(int state, String msg)
    {

    }

    @Override
    public void createGroupMessageState(int state, String msg, ChatResponseBean response)
    {

    }

    @Override
    public void getChatGroupFlagState(int state, String msg, ArrayList<TeamPlaceInfo> placeList)
    {

    }


    /**
     * Team counterpart of the 200 branch: besides the toast, it renames the shared teamGroup in
     * memory and posts under the same "change_chat_name" event name as the chat path.
     */
    @Override
    public void changeTeamNameSuccess(int errorCode) {
        ToastUtil.showLongToast(LocGroupNameActivity.this,"更改成功");
        TalkieLocationManager.teamGroup.setName(groupName);
        TalkieLocationManager.currentChatName = groupName;
        BusUtils.post("change_chat_name", groupName);
        finish();
    }

    /**
     * The other ITeamView callbacks stay empty because team mode only calls changeTeamName.
     */
    @Override
    public void joinTeamSuccess(TeamGroup teamGroupInfo) {

    }

    @Override
    public void joinTeamFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroupInfo) {

    }

    @Override
    public void getTeamInfoFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup teamGroupInfo) {

    }

    @Override
    public void getHaveTeamInfoFail(int errorCode, String errorMsg) {

    }

    @Override
    public void createTeamSuccess(TeamGroup teamGroupInfo) {

    }

    @Override
    public void createTeamFail(int errorCode, String errorMsg) {

    }

    @Override
    public void quiteTeamSuccess(int teamId) {

    }

    @Override
    public void quiteTeamFail(int errorCode, String errorMsg) {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void dismissTeamSuccess(int teamId) {

    }

    @Override
    public void dismissTeamFail(int errorCode, String errorMsg) {

    }

    @Override
    public void changeTeamNameFail(int errorCode, String errorMsg) {

    }

    @Override
    public void inviteTeamSuccess(int teamId, TeamGroup teamGroupInfo) {

    }

    @Override
    public void inviteTeamFail(int errorCode, String errorMsg) {

    }

    @Override
    public void hideTeamPositionSuccess(int errorCode) {

    }

    @Override
    public void hideTeamPositionFail(int errorCode, String errorMsg) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int errorCode) {

    }

    @Override
    public void cancelJoinPlaceFail(int errorCode, String errorMsg) {

    }

    @Override
    public void setJoinPlaceSuccess(int errorCode) {

    }

    @Override
    public void setJoinPlaceFail(int errorCode, String errorMsg) {

    }

    @Override
    public void setTargetPlaceSuccess(int errorCode) {

    }

    @Override
    public void setTargetPlaceFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> placeList) {

    }

    @Override
    public void getTeamJoinPlaceFail(int errorCode, String errorMsg) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo targetPlaceInfo) {

    }

    @Override
    public void getTeamTargetPlaceFail(int errorCode, String errorMsg) {

    }

    @Override
    public void removeTeamMemberSuccess(int errorCode) {

    }

    @Override
    public void removeTeamMemberFail(int errorCode, String errorMsg) {

    }

    @Override
    public void removeTeamMembersSuccess(int errorCode) {

    }

    @Override
    public void removeTeamMembersFail(int errorCode, String errorMsg) {

    }
}

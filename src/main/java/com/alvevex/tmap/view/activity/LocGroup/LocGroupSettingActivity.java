/*
 * Runs the team settings screen: a member grid, the team name, switches for automatic broadcast
 * and hidden location, a quit or dismiss button, and a report dialog. The current team is read
 * from the shared static TalkieLocationManager.teamGroup rather than from the intent. Server work
 * goes through a TeamPresenter, whose results come back through the ITeamView callbacks
 * implemented here. The activity also hosts a set of voice-assistant overlay views: it registers
 * them with ViewLifecycleManager, forwards each lifecycle step to them, and lets BusUtils events
 * and GlobalState.voiceState decide which one is shown. Bus handlers only receive events between
 * the register call in onResume and the unregister call in onStop.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cjt2325.cameralibrary.util.MediaUtils2;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alvevex.tmap.AutomaticBroadcastMessage.BroadcastStateManager;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.BuriedPointDao;
import com.alvevex.tmap.EMdb.db.ChatAutomaticDao;
import com.alvevex.tmap.EMdb.db.ChatHideLocationDao;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.service.MQTT.AliMqttMsgService;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ScreenshotUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.adapter.ChatSetMembersAdapter;
import com.alvevex.tmap.view.custom.VoiceMessageFloatView;
import com.alvevex.tmap.view.dialog.ReportEditDialog;
import com.alvevex.tmap.view.dialog.TipDialog3;
import com.alvevex.tmap.voice.VoiceAssistantManager;
import com.alvevex.tmap.voice.WakeUpManager;
import com.alvevex.tmap.voice.tip.TtsManager;
import com.alvevex.tmap.voice.view.VoiceAssistantChangeView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsListView;
import com.alvevex.tmap.voice.view.VoiceAssistantContactsView;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupListView;
import com.alvevex.tmap.voice.view.VoiceAssistantGroupView;
import com.alvevex.tmap.voice.view.VoiceAssistantHelpView;
import com.alvevex.tmap.voice.view.VoiceAssistantHomeView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputDestinationView;
import com.alvevex.tmap.voice.view.VoiceAssistantInputView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgListView;
import com.alvevex.tmap.voice.view.VoiceAssistantMsgView;
import com.alvevex.tmap.voice.view.VoiceAssistantMusicListView;
import com.alvevex.tmap.voice.view.VoiceAssistantNaviSetAddressView;
import com.alvevex.tmap.voice.view.VoiceAssistantPTPListView;
import com.alvevex.tmap.voice.view.VoiceAssistantPtpView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareListView;
import com.alvevex.tmap.voice.view.VoiceAssistantShareView;
import com.alvevex.tmap.voice.view.VoiceAssistantWeChatView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import static com.alvevex.tmap.config.Constant.Number.*;

/**
 * 队伍设置
 */

public class LocGroupSettingActivity extends BaseActivity implements View.OnClickListener, ITeamView {

    /**
     * Log tag passed to the Log and LogManager calls below.
     */
    private static final String TAG = "LocGroupSettingActivity";
    /**
     * Created in onCreate with this activity as its ITeamView, so each request it sends reports
     * back through one of the success or fail callbacks further down.
     */
    private TeamPresenter teamPresenter;
    /**
     * Only assigned inside checkVoiceWakeUp, and only when the system says a rationale should be
     * shown for the microphone permission.
     */
    private RxPermissions permissionRequester;

    /**
     * All of these voice views are built in initVoiceViews and registered in registerVoiceViews
     * during onCreate. The bus handlers call them without null checks, which works because bus
     * registration waits until onResume.
     */
    private VoiceAssistantHomeView homeView;//语音助手首页
    private VoiceAssistantInputView inputView;
    private VoiceAssistantInputDestinationView inputDestinationView;
    private VoiceAssistantDestinationSelectView destinationSelectView;
    private VoiceAssistantContactsListView contactsListView;
    private VoiceAssistantContactsView contactsView;
    private VoiceAssistantMusicListView musicListView;
    private VoiceAssistantPTPListView ptpListView;
    private VoiceAssistantPtpView ptpView;
    private VoiceAssistantMsgView msgView;
    private VoiceAssistantMsgListView msgListView;
    private VoiceAssistantHelpView helpView;
    private VoiceAssistantShareListView shareListView;
    private VoiceAssistantShareView shareView;
    private VoiceAssistantGroupView groupView;
    private VoiceAssistantGroupListView groupListView;
    private VoiceAssistantChangeView changeView;
    private VoiceAssistantWeChatView weChatView;

    /**
     * Built and registered together with the voice views above, and hidden in every branch of
     * closeDialogEvent that shows a different page.
     */
    private VoiceAssistantNaviSetAddressView naviSetAddressView;
    private RelativeLayout titleBarLayout;//标题栏
    private ImageView backButton;
    private TextView titleText;
    private ImageView titleRightIcon;
    /**
     * Hidden on every resume and when it is clicked; the click also clears the adapter's checked
     * members.
     */
    private TextView memberDoneText;

    private RelativeLayout memberLayout;
    private RecyclerView memberRecycler;
    /**
     * Made visible only when the team has more than one member. refreshMembers null-checks it
     * because that method can also run from a bus event.
     */
    private TextView checkAllMemberText;

    private RelativeLayout groupNameLayout;
    private TextView groupNameText;

    private RelativeLayout autoBroadcastLayout;
    private TextView autoBroadcastText;
    private Switch autoBroadcastSwitch;
    private RelativeLayout hideLocationLayout;
    private TextView hideLocationText;
    private Switch hideLocationSwitch;
    private RelativeLayout quitGroupLayout;
    private TextView quitGroupText;
    private RelativeLayout reportLayout;

    /**
     * Read from the "userId" intent extra and used as the key for the two per-chat settings stored
     * through ChatAutomaticDao and ChatHideLocationDao. It is null when the extra is absent.
     */
    private String chatUserId;
    private ChatSetMembersAdapter membersAdapter;
    /**
     * Filled in place by refreshMembers. The same list instance is given to the adapter's
     * constructor and later to setFriends.
     */
    private List<Friend> friends = new ArrayList<>();
    /**
     * Stored in a field so that the dialog's own listener can dismiss it; it is rebuilt on every
     * dismiss request.
     */
    private TipDialog3 dismissDialog;
    /**
     * Stored in a field so that its confirm and cancel callbacks can dismiss it; it is rebuilt on
     * every quit request.
     */
    private TipDialog3 quitDialog;
    /**
     * True from onResume until onPause. screenshot only captures the screen while this flag is
     * set.
     */
    private boolean resumed = false;

    /**
     * Recreated on every click of the report row and kept in a field so that onConfirm can dismiss
     * it.
     */
    ReportEditDialog tipDialog;



    /**
     * Bus handler for "team_member_add_refresh". It rebuilds the member list from the current
     * shared team and hands the list back to the adapter. The tip argument is not read.
     */
    @BusUtils.Bus(tag = "team_member_add_refresh")
    public void refreshTeamMemberAdd(String tip) {
        // If the shared team is null, refreshMembers returns early and the adapter gets the list
        // unchanged.
        refreshMembers(TalkieLocationManager.teamGroup);
        if (membersAdapter != null) {
            membersAdapter.setFriends(friends);
        }
    }

    /**
     * Bus handler for "team_group_dismiss". It only shows a long toast saying the team was
     * dismissed; the screen stays open.
     */
    @BusUtils.Bus(tag = "team_group_dismiss")
    public void teamGroupDismiss(TeamGroup teamGroup) {
        LogUtils.i(" 2225 is granted>>>>>>TEAM_GROUP_REFRESH 00011");
        ToastUtil.showLongToast(LocGroupSettingActivity.this,"您所在的队伍已解散");
    }

    /**
     * Bus handler for "team_group_removed". It tells the user the leader removed them from the
     * team; as with dismissal, nothing else changes here.
     */
    @BusUtils.Bus(tag = "team_group_removed")
    public void teamGroupRemoved(TeamGroup teamGroup) {
        LogUtils.i( " 2225 is granted>>>>>>TEAM_GROUP_REFRESH 00022");
        ToastUtil.showLongToast(LocGroupSettingActivity.this,"您已被队长移出队伍");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is handed over before super.onCreate runs. initViews relies on findViewById
        // locating these ids, so the layout must be in place before that call.
        setLayout(R.layout.activity_loc_group_setting);
        super.onCreate(savedInstanceState);
        // Read before initViews because initViews uses this id to load the saved switch states.
        chatUserId = getIntent().getStringExtra("userId");
        teamPresenter = new TeamPresenter(this);
        initViews();
        // Listeners are bound after initViews has set the initial switch states. If the order were
        // reversed, setChecked would fire the listeners and re-save the values, and the
        // hide-location switch would also send a server request and an MQTT publish.
        bindListeners();
        // 初始化语音助手view
        initVoiceViews();
        registerVoiceViews();
    }

    /**
     * Looks up every view, loads the saved switch states, builds the member grid and its action
     * listener, sets the title and team name, chooses the quit or dismiss background, and wires
     * the report dialog.
     */
    private void initViews() {
        titleBarLayout = (RelativeLayout) findViewById(R.id.message_top_title_bar);
        backButton = (ImageView) findViewById(R.id.message_top_title_back_iv);
        titleText = (TextView) findViewById(R.id.message_top_title_tv);
        titleRightIcon = (ImageView) findViewById(R.id.message_top_title_right_iv);
        memberDoneText = (TextView) findViewById(R.id.message_top_title_right_tv);
        memberLayout = (RelativeLayout) findViewById(R.id.chat_member_rel);
        memberRecycler = (RecyclerView) findViewById(R.id.chat_member_rcv);
        checkAllMemberText = (TextView) findViewById(R.id.check_all_member_tv);

        groupNameLayout = (RelativeLayout) findViewById(R.id.group_name_rel);
        groupNameText = (TextView) findViewById(R.id.group_name_tv);
        autoBroadcastLayout = (RelativeLayout) findViewById(R.id.msg_auto_broadcastset_rel);
        autoBroadcastText = (TextView) findViewById(R.id.msg_auto_broadcastset_tv);
        autoBroadcastSwitch = (Switch) findViewById(R.id.msg_auto_broadcastset_sw);
        hideLocationLayout = (RelativeLayout) findViewById(R.id.hide_location_rel);
        hideLocationText = (TextView) findViewById(R.id.hide_location_tv);
        hideLocationSwitch = (Switch) findViewById(R.id.hide_location_sw);
        quitGroupLayout = (RelativeLayout) findViewById(R.id.group_quite_rel);
        quitGroupText = (TextView) findViewById(R.id.group_quite_tv);
        reportLayout = findViewById(R.id.rl_jb);

        // Both switches start from locally stored values for chatUserId, not from server data.
        autoBroadcastSwitch.setChecked(ChatAutomaticDao.queryIsChatAutomatic(chatUserId));
        hideLocationSwitch.setChecked(ChatHideLocationDao.queryIsHideLocation(chatUserId));

        // Fills the friends list before the adapter is built, so the adapter's first layout
        // already has the placeholders and members.
        refreshMembers(TalkieLocationManager.teamGroup);

        // Uses five columns. refreshMembers caps the list at ten entries, so the grid shows at
        // most two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        memberRecycler.setLayoutManager(gridLayoutManager);
        membersAdapter = new ChatSetMembersAdapter(this, friends);
        memberRecycler.setAdapter(membersAdapter);
        membersAdapter.setLeaderTitle(true);
        // The adapter reports placeholder and avatar taps through these callbacks. The actual
        // removal goes through the presenter, and its result arrives in removeTeamMemberSuccess.
        membersAdapter.setMemberListener(new ChatSetMembersAdapter.MemberActionListener() {
            @Override
            public void OnMemberAdd(String userId) {
                //跳转到新建组队页面-点击邀请好友按钮
                Intent intent =new Intent(getApplicationContext(),LocCreateActivity.class);
                // Opens the team creation screen with "IsChoiceMember" set, which is the path for
                // inviting more friends into the existing team.
                intent.putExtra("IsChoiceMember",true);
                startActivity(intent);
            }

            @Override
            public void OnMemberRemove(String userId, String teamId) {
                //点击队伍成员头像-踢除队伍时触发
                Log.e(TAG,"delete-----------1112 "+userId);
                // The server request uses the shared team's id. Its success callback re-fetches
                // team info, which updates the shared team.
                teamPresenter.removeTeamMember(userId, TalkieLocationManager.teamGroup.getTeamId());
                // The voice side is updated in the same tap, without waiting for the server
                // result. It receives the shared team's id together with the teamId argument from
                // the adapter.
                VoiceUtils.removeGroupMember(TalkieLocationManager.teamGroup.getTeamId(),teamId);
            }

            @Override
            public void OnShowDelete(String userId) {
                //点击踢除队伍按钮触发
                Intent intent = new Intent(LocGroupSettingActivity.this, ChoiceTeamMemberActivity.class);
                // The whole team object travels as an extra with the "removeMember" flag. The
                // member row click sends the same screen with "searchMember" instead.
                intent.putExtra("teamGroup", TalkieLocationManager.teamGroup);
                intent.putExtra("removeMember", true);
                startActivity(intent);
            }
        });

        // The team may already be gone, for example after quiteTeamSuccess cleared it. In that
        // case the name text keeps its layout default.
        if (TalkieLocationManager.teamGroup != null) {
            groupNameText.setText(TalkieLocationManager.teamGroup.getName());
        }
        titleText.setText("队伍设置");

        titleRightIcon.setVisibility(View.GONE);


        // The current user counts as leader when the admin's tmapId is non-empty and matches
        // UserPrefs.getId() ignoring case. The same test in onClick chooses between the dismiss
        // and quit dialogs, so the button background and the action stay in step.
        if (TalkieLocationManager.teamGroup != null && TalkieLocationManager.teamGroup.getAdmin() != null && !TextUtils.isEmpty(TalkieLocationManager.teamGroup.getAdmin().getTmapId()) && UserPrefs.getId().equalsIgnoreCase(TalkieLocationManager.teamGroup.getAdmin().getTmapId())) {
            quitGroupText.setBackground(getResources().getDrawable(R.drawable.dismiss_group));
        } else {
            quitGroupText.setBackground(getResources().getDrawable(R.drawable.exit_group));
        }

        //举报事件dialog
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog = new ReportEditDialog(LocGroupSettingActivity.this, R.style.styleTipDialog, new ReportEditDialog.ReportEditListener() {
                    @Override
                    public void onConfirm(String msg) {
                        tipDialog.dismiss();
                        Toast.makeText(LocGroupSettingActivity.this,"举报成功",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                tipDialog.show();
            }
        });
    }

    /**
     * Rebuilds the grid entries in a fixed order: the invite placeholder, then the remove
     * placeholder for a leader, then one entry per member, then a cap of ten. Example: a leader in
     * a team of 12 gets 1 + 1 + 12 = 14 entries, trimmed to 10, so 8 members show. A non-leader in
     * a team of 3 gets 1 + 3 = 4.
     */
    private void refreshMembers(TeamGroup teamGroup) {
        // A null team leaves the previous list and the "check all" visibility exactly as they
        // were.
        if (teamGroup == null) {
            return;
        }
        friends.clear();
        // Placeholders carry tmapId "-1" and are told apart from real members by their rateTag,
        // "member_add" or "member_remove".
        Friend friend = new Friend();
        friend.setTmapId("-1");
        friend.setRateTag("member_add");
        friend.setAdmin(false);
        friend.setNickname("邀请");
        friends.add(friend);

        // Same leader test as in initViews, with the comparison written the other way round. Only
        // a leader gets the remove placeholder.
        if (teamGroup.getAdmin() != null && !TextUtils.isEmpty(teamGroup.getAdmin().getTmapId()) && teamGroup.getAdmin().getTmapId().equalsIgnoreCase(UserPrefs.getId())) {//自己是队长时才显示移除按钮
            // A team with a single member, which can only be the leader, gets no remove entry
            // since there is nobody to remove.
            if (teamGroup.getMembers() != null && teamGroup.getMembers().size() > 1) {//若只有一人，不显示移除按钮
                friend = new Friend();
                friend.setTmapId("-1");
                friend.setRateTag("member_remove");
                friend.setAdmin(false);
                friend.setNickname("移除");
                friends.add(friend);
            }

        }

        List<TeamMemberInfo> teamMembers = teamGroup.getMembers();
        if (teamMembers != null) {
            for (TeamMemberInfo member : teamMembers) {
                friend = new Friend();
                friend.setUserId(member.getUserId());
                friend.setTmapId(member.getTmapId());
                friend.setAvatar(member.getAvatar());
                friend.setNickname(member.getNickname());
                friend.setAdmin(member.isHasAdmin());
                //获取本地是否有好友的备注
                final Friend friend1 = FriendDao.getFriendDao(member.getUserId());
                if(!TextUtils.isEmpty(friend1.getRemarkName())){
                    friend.setRemarkName(friend1.getRemarkName());
                }
                // The current user's own entry is tagged "member_me" so the adapter can tell it
                // apart from the others.
                if (member.getTmapId().equalsIgnoreCase(UserPrefs.getId())) {
                    friend.setRateTag("member_me");
                }
                friends.add(friend);
            }
            // "Check all members" is shown only when there are at least two members, and hidden
            // again if the team shrinks to one.
            if (teamMembers.size() > 1) {//若只有一人，不显示查看所有成员
                if (checkAllMemberText != null) {
                    checkAllMemberText.setVisibility(View.VISIBLE);
                }
            } else {
                if (checkAllMemberText != null) {
                    checkAllMemberText.setVisibility(View.GONE);
                }
            }
        }
        // Removes from the end down to index 10, which keeps the first ten entries. Going
        // backwards means each removal leaves the lower indices still to be visited unchanged.
        if (friends.size() > 10) {
            for (int i = friends.size() - 1; i >= 10; i--) {
                friends.remove(i);
            }
        }
    }

    /**
     * All plain clicks go to onClick, which switches on the view id. The two switches get their
     * own listeners because they persist state.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        memberDoneText.setOnClickListener(this);
        groupNameLayout.setOnClickListener(this);
        quitGroupText.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        checkAllMemberText.setOnClickListener(this);

        autoBroadcastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogManager.errorTagged("", "msgAutoBroadcastsetSw ==-" + chatUserId + " :" + isChecked);
                // Only the local setting changes; no server call is made for automatic broadcast.
                ChatAutomaticDao.saveChatAutomatic(chatUserId, isChecked);
            }

        });
        hideLocationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding location takes three separate steps: save locally, tell the server
                // through the presenter (its callbacks do nothing here), and publish this user's
                // last known latitude and longitude over MQTT with the hide flag.
                ChatHideLocationDao.saveChatHideLocation(chatUserId, isChecked);
                teamPresenter.hideTeamPosition(isChecked, TalkieLocationManager.teamGroup.getTeamId());
                AliMqttMsgService.publishGroupMemberLocation(UserPrefs.getId(), TalkieLocationManager.teamGroup.getTeamId(), TalkieLocationManager.latitude, TalkieLocationManager.longitude, isChecked);
            }
        });
    }

    /**
     * Each resume sets the resumed flag, forwards resume to the voice views, reloads the team
     * name, registers for bus events, and schedules the voice start-up one second later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ViewLifecycleManager.getInstance().dispatchResume(this);
        refreshGroupInfo();
        //语音广播需要设置接收消息
        BusUtils.register(LocGroupSettingActivity.this);
        // After one second, wake-up listening starts and message 1 goes to the handler, which runs
        // showPendingVoiceMessage on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WakeUpManager.getInstance(LocGroupSettingActivity.this).start();
                handler.sendEmptyMessage(1);
            }
        },1000);

    }

    /**
     * Re-reads the name on every resume, so a rename made in LocGroupNameActivity shows up when
     * the user returns.
     */
    private void refreshGroupInfo() {
        memberDoneText.setVisibility(View.GONE);
        if (TalkieLocationManager.teamGroup != null) {
            groupNameText.setText(TalkieLocationManager.teamGroup.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the registered voice views, then drops their registration under this
        // class's simple name.
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogManager.errorTagged(TAG, "LifeCycle:LocGroupSettingActivity========onStart======");
        // Passes the start event on to the voice views registered in registerVoiceViews.
        ViewLifecycleManager.getInstance().dispatchStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared before dispatching pause, so a screenshot request arriving from then on is
        // ignored.
        resumed = false;
        ViewLifecycleManager.getInstance().dispatchPause(this);
        LogManager.errorTagged(TAG, "LifeCycle:LocGroupSettingActivity========onPause======");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewLifecycleManager.getInstance().dispatchStop(this);
        LogManager.errorTagged(TAG, "LifeCycle:LocGroupSettingActivity========onStop======");
        // Stops bus delivery from onStop onward. onResume registers again when the screen returns.
        BusUtils.unregister(LocGroupSettingActivity.this);
    }

    /**
     * Handles every click bound in bindListeners. The report row has its own listener, set in
     * initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_top_title_back_iv:
                // If the team no longer exists, the main screen is opened on page index 0 before
                // this screen finishes; otherwise finishing just returns to the previous screen.
                // onKeyDown does the same for the hardware back key.
                if (TalkieLocationManager.teamGroup == null) {
                    GlobalState.mainPageIndex = 0;
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    startActivity(mainIntent);
                }
                finish();
                break;
            // Leaves the selection mode: the done text hides itself and the adapter drops its
            // checked entries.
            case R.id.message_top_title_right_tv:
                memberDoneText.setVisibility(View.GONE);
                if (membersAdapter != null) {
                    membersAdapter.clearChecks();
                }
                break;
            // The member row and the "check all" text both open the member chooser in search mode.
            // They do nothing when there is no current team.
            case R.id.chat_member_rel:
            case R.id.check_all_member_tv:
                // 成员
                if (TalkieLocationManager.teamGroup != null) {
                    Intent intent = new Intent(this, ChoiceTeamMemberActivity.class);
                    intent.putExtra("teamGroup", TalkieLocationManager.teamGroup);
                    intent.putExtra("searchMember", true);
                    startActivity(intent);
                }
                break;
            case R.id.group_name_rel:
                // The rename screen receives the current name and the "IsFromTeam" flag; the new
                // name is picked up in refreshGroupInfo on return.
                Intent intent = new Intent(this, LocGroupNameActivity.class);
                intent.putExtra("groupName", TalkieLocationManager.teamGroup.getName());
                intent.putExtra("IsFromTeam",true);
                startActivity(intent);
                break;
            case R.id.group_quite_tv:
                // With no team or no admin, the user goes straight to the invite screen. A leader
                // gets the dismiss dialog and anyone else the quit dialog. An exception thrown
                // during these checks also leads to exitToLocGroup.
                try{
                    if (TalkieLocationManager.teamGroup == null) {
                        exitToLocGroup();
                    } else if (TalkieLocationManager.teamGroup.getAdmin() == null) {
                        exitToLocGroup();
                    } else if (!TextUtils.isEmpty(TalkieLocationManager.teamGroup.getAdmin().getTmapId()) && UserPrefs.getId().equalsIgnoreCase(TalkieLocationManager.teamGroup.getAdmin().getTmapId())) {//解散
                        showDismissGroupDialog();
                    } else {//退出
                        showQuitGroupDialog();
                    }
                }catch (Exception e){
                    exitToLocGroup();
                }
                break;
        }
    }


    /**
     * Asks for confirmation before quitting. It requires a non-empty team id; without one it exits
     * directly.
     */
    private void showQuitGroupDialog() {

        if (TalkieLocationManager.teamGroup != null && !TextUtils.isEmpty(TalkieLocationManager.teamGroup.getTeamId())) {
            quitDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                @Override
                public void callBack() {
                    LogManager.errorTagged("zyl", "=========1=========");
                    //通知后台退出队伍
                    teamPresenter.quiteTeam(TalkieLocationManager.teamGroup.getTeamId());
                    quitDialog.dismiss();
                    exitToLocGroup();
                }

                @Override
                public void naviCallBack() {
                    LogManager.errorTagged("GXW", "=========2=========");
                    if (quitDialog != null) {
                        quitDialog.dismiss();
                    }
                }
            });
            // Both dialogs share this setup: cancel and confirm labels and colours, the prompt
            // text at size 16, and the delete control shown.
            quitDialog.setCancelText("取消");
            quitDialog.setCancelColor(R.color.color_a9afb8);
            quitDialog.setConfirmText("确定");
            quitDialog.setConfirmColor(R.color.color_blue_font);
            quitDialog.setContent("确认退出队伍");
            quitDialog.setContentTextSize(16);
            quitDialog.setShowDelete(true);
            quitDialog.show();
        } else {
            exitToLocGroup();
        }

    }

    /**
     * Asks the leader to confirm dismissal. Confirming sends dismissTeam with the shared team id
     * and leaves the screen at once; the result arrives later in dismissTeamSuccess or
     * dismissTeamFail.
     */
    private void showDismissGroupDialog() {
        dismissDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("zyl", "=========1=========");
                //通知后台解散队伍
                teamPresenter.dismissTeam(TalkieLocationManager.teamGroup.getTeamId());
                dismissDialog.dismiss();
                exitToLocGroup();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("zyl", "=========2=========");
                if (dismissDialog != null) {
                    dismissDialog.dismiss();
                }
            }
        });
        dismissDialog.setCancelText("取消");
        dismissDialog.setCancelColor(R.color.color_a9afb8);
        dismissDialog.setConfirmText("确定");
        dismissDialog.setConfirmColor(R.color.color_blue_font);
        dismissDialog.setContent("确认解散队伍");
        dismissDialog.setContentTextSize(16);
        dismissDialog.setShowDelete(true);
        dismissDialog.show();
    }

    /**
     * Closes the team screen (LocGroupActivity, found by class name through the application) and
     * this one, then opens the invite or create screen. startActivity still works here after
     * finish because the call is made from this activity's context.
     */
    private void exitToLocGroup() {
        // 关闭组队页面并跳到邀请创建页面
            TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());
            finish();
            startActivity(new Intent(this, LocInviteCreateActivity.class));
    }

    @Override
    public void dismissTeamSuccess(int code) {
        // The application context is used because the dismiss result usually arrives after
        // exitToLocGroup has already finished this activity.
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "解散成功");
    }

    @Override
    public void dismissTeamFail(int code, String errorMsg) {
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "解散失败");
    }

    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {
        // Only replaces the shared team object. The grid is not rebuilt here; refreshMembers reads
        // the new value the next time it runs.
        TalkieLocationManager.teamGroup = teamGroup;
    }


    /**
     * The ITeamView callbacks with empty bodies from here on take no action on this screen.
     */
    @Override
    public void getTeamInfoFail(int code, String message) {

    }

    @Override
    public void createTeamSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void createTeamFail(int code, String message) {

    }


    @Override
    public void joinTeamSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void joinTeamFail(int code, String message) {

    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup group) {
    }

    @Override
    public void inviteTeamFail(int code, String message) {

    }

    @Override
    public void quiteTeamSuccess(int code) {
        // Clearing the shared team is what makes the back handling here, and other null checks on
        // it, treat the user as having no team.
        TalkieLocationManager.teamGroup = null;
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "退出成功");
    }

    @Override
    public void quiteTeamFail(int code, String errorMsg) {
        ToastUtil.showLongToast(TMapApplication.getAppContext(), "退出失败");
    }

    @Override
    public void hideTeamPositionSuccess(int code) {
    }

    @Override
    public void hideTeamPositionFail(int code, String errorMsg) {
    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo teamPlaceInfo) {
    }

    @Override
    public void setTargetPlaceSuccess(int code) {
    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {
    }

    @Override
    public void setTargetPlaceFail(int code, String errorMsg) {
    }

    @Override
    public void getTeamTargetPlaceFail(int code, String errorMsg) {
    }

    @Override
    public void cancelJoinPlaceFail(int code, String errorMsg) {
    }

    @Override
    public void setJoinPlaceSuccess(int code) {
    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> teamPlaceInfoList) {
    }

    @Override
    public void setJoinPlaceFail(int code, String errorMsg) {
    }

    @Override
    public void getTeamJoinPlaceFail(int code, String errorMsg) {
    }


    @Override
    public void removeTeamMemberSuccess(int code) {
        // Re-fetches team info after a removal (with an empty string argument). The result reaches
        // getTeamInfoSuccess, which stores the updated team.
        teamPresenter.getTeamInfo("");
        ToastUtil.showToast("移除成功");
    }

    @Override
    public void removeTeamMemberFail(int code, String errorMsg) {

    }

    @Override
    public void removeTeamMembersSuccess(int code) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int code, String errorMsg) {

    }

    @Override
    public void removeTeamMembersFail(int code, String errorMsg) {
    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void getHaveTeamInfoFail(int code, String errorMsg) {

    }


    /**************************************
     * 下方为语音小助手相关代码
     **********************************/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created on the main thread together with the activity, so message 1
            // from onResume runs showPendingVoiceMessage on the UI thread. Other message codes are
            // ignored.
            if (msg.what == 1) {
                showPendingVoiceMessage();
            }
        };
    };

    /**
     * Builds one instance of each voice-assistant page, all tied to this activity. They must exist
     * before registerVoiceViews and before any bus handler touches them.
     */
    private void initVoiceViews() {
        inputView = new VoiceAssistantInputView(this);
        homeView = new VoiceAssistantHomeView(this);
        inputDestinationView = new VoiceAssistantInputDestinationView(this);
        destinationSelectView = new VoiceAssistantDestinationSelectView(this);
        contactsListView = new VoiceAssistantContactsListView(this);
        contactsView = new VoiceAssistantContactsView(this);
        ptpListView = new VoiceAssistantPTPListView(this);
        ptpView = new VoiceAssistantPtpView(this);
        msgView= new VoiceAssistantMsgView(this);
        msgListView = new VoiceAssistantMsgListView(this);
        musicListView = new VoiceAssistantMusicListView(this);
        helpView = new VoiceAssistantHelpView(this);
        shareView = new VoiceAssistantShareView(this);
        shareListView = new VoiceAssistantShareListView(this);
        groupView = new VoiceAssistantGroupView(this);
        groupListView = new VoiceAssistantGroupListView(this);
        changeView = new VoiceAssistantChangeView(this);
        weChatView = new VoiceAssistantWeChatView(this);
        naviSetAddressView = new VoiceAssistantNaviSetAddressView(this);

    }

    private void registerVoiceViews() {
        // Registers every voice view under this activity, then sends them create right away. After
        // this, each lifecycle method here forwards its own step through the same manager.
        ViewLifecycleManager.getInstance().register(this,
                homeView,
                inputView,
                inputDestinationView,
                destinationSelectView,
                contactsListView,
                contactsView,
                ptpListView,
                ptpView,
                msgView,
                msgListView,
                musicListView,
                helpView,
                shareView,
                shareListView,
                groupView,
                groupListView,
                changeView,
                weChatView,
                naviSetAddressView
                );
        ViewLifecycleManager.getInstance().dispatchCreate(this);
    }
    @BusUtils.Bus(tag = "openCamera")
    public void openCamera(String waytype) {
        LogManager.errorTagged(TAG, "LocGroupSettingActivity:openCamera==>" + waytype);
        setSpeechMode(waytype);

    }

    private void setSpeechMode(String mode) {
        // The mode must be non-null because equals is called on it. "0" passes 0 as the first mode
        // argument, and any other value passes 1.
        if (mode.equals("0")) {
            VoiceUtils.openCamera(this, 0, 0, 0);
        } else {
            VoiceUtils.openCamera(this, 1, 0, 0);
        }
    }

    /**************************************
     * 关闭未完成的对话框，按当前语音状态只保留对应页面
     ***********************************/
    @BusUtils.Bus(tag = "closeDialog")
    public void closeDialogEvent(boolean flag){
        // Hides every voice page except the one that matches GlobalState.voiceState, then shows
        // that one; the show call comes last in each branch. Example: VOICE_STATE_MAIN_TEL hides
        // everything else and then calls contactsView.refreshPageWitTTS(true,false). The flag
        // argument is not read.
        LogUtils.i("closeDialogEvent Constants.VOICE_STATE->"+ GlobalState.voiceState);
        switch (GlobalState.voiceState){
            // Awake with nothing more specific going on: only the home page stays open.
            case VOICE_STATE_WAKE_ON:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                homeView.refreshHomePage(true);
                break;
            // Navigation input state: the destination input page is shown.
            case VOICE_STATE_MAIN_NAVI:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                inputDestinationView.refreshPageState(true);
                break;
            // Both POI list states share one branch, which shows the destination selection page.
            case VOICE_STATE_POI_LIST:
            case VOICE_STATE_POI_LIST_EXPEND:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                destinationSelectView.refreshPage(true);
                break;
            // Call state: the contacts page is shown through its TTS variant, with the second
            // argument false.
            case VOICE_STATE_MAIN_TEL:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                homeView.refreshHomePage(false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsView.refreshPageWitTTS(true,false);
                break;
            // The contacts list page is shown for both the normal and the empty ("ZERO") list
            // state.
            case VOICE_STATE_TEL_LIST:
            case VOICE_STATE_TEL_LIST_ZERO:
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                contactsListView.refreshPage(true);
                break;
            // Only the ptp page is shown.
            case VOICE_STATE_MAIN_PTP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpView.refreshPage(true);
                break;
            // The ptp list page is shown for both the normal and the empty list state.
            case VOICE_STATE_PTP_LIST:
            case VOICE_STATE_PTP_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                ptpListView.refreshPage(true);
                break;
            // Nothing is hidden or shown in this state, so whatever pages are open stay as they
            // are.
            case VOICE_STATE_MAIN_TALK:
                break;
            // Every page is hidden in both talk list states, and no page is shown.
            case VOICE_STATE_TALK_LIST:
            case VOICE_STATE_TALK_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                shareListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                break;
            // The message list page is shown for both the normal and the empty list state.
            case VOICE_STATE_VMSG_LIST:
            case VOICE_STATE_VMSG_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                msgListView.refreshPage(true);
                break;
            // The share page is shown, without the TTS variant used in showPendingVoiceMessage.
            case VOICE_STATE_MAIN_SHARE:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                shareView.refreshPage(true);
                break;
            // The share list page is shown for both the normal and the empty list state.
            case VOICE_STATE_SHARE_LIST:
            case VOICE_STATE_SHARE_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                shareListView.refreshPage(true);
                break;
            // The music list page is shown for both the normal and the empty list state.
            case VOICE_STATE_MUSIC_LIST:
            case VOICE_STATE_MUSIC_LIST_ZERO:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                helpView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                musicListView.refreshPage(true);
                break;
            // The help page is shown.
            case VOICE_STATE_MAIN_HELP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                helpView.refreshPage(true);
                break;
            // The group page is shown.
            case VOICE_STATE_MAIN_GROUP:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                groupView.refreshPage(true);
                break;
            // The group list page is shown. Unlike the other lists, there is no separate
            // empty-list case here, so an empty group list state goes to default.
            case VOICE_STATE_GROUP_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                changeView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                groupListView.refreshPage(true);
                break;
            // The main change state and the change list state share the change page.
            case VOICE_STATE_MAIN_CHANGE:
            case VOICE_STATE_CHANGE_LIST:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                weChatView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                changeView.refreshPage(true);
                break;
            // The last named state shows weChatView.
            case VOICE_STATE_MAIN_WECHAT:
                contactsListView.refreshPage(false);
                inputView.refreshPageState(false);
                contactsView.refreshPageWitTTS(false,false);
                inputDestinationView.refreshPageState(false);
                destinationSelectView.refreshPage(false);
                homeView.refreshHomePage(false);
                ptpListView.refreshPage(false);
                ptpView.refreshPage(false);
                msgView.refreshPage(false);
                msgListView.refreshPage(false);
                musicListView.refreshPage(false);
                shareView.refreshPage(false);
                shareListView.refreshPage(false);
                helpView.refreshPage(false);
                groupView.refreshPage(false);
                groupListView.refreshPage(false);
                changeView.refreshPage(false);
                naviSetAddressView.refreshPage(false);
                weChatView.refreshPage(true);
                break;
            // Any state not listed, including VOICE_STATE_WAKE_OFF, hides every page through
            // closeDialogs.
            default://意外状态
                closeDialogs("");
                break;
        }
    }

    @BusUtils.Bus(tag = "close_home_voice_dialog")
    public void closeHomeVoiceDialog(){
        // Bus handler for "close_home_voice_dialog". It hides only the home page and leaves the
        // voice state and the other pages as they are.
        homeView.refreshHomePage(false);
    }

    /**************************************
     * 关闭所有页面
     ***********************************/
    @BusUtils.Bus(tag = "closeAllDialog")
    public void closeAllDialog(){
        // Fully shuts down the voice session: resets the voice state, cancels the assistant with
        // code 240, stops speech, restarts wake-up listening, and hides every page. The Ble and
        // "no_weak" variants below follow the same steps with their own reset call or cancel code.
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(240);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        //关闭dialog
        closeDialogs("");
    }
    public void closeDialogs(String waytype) {
        // Hides all voice pages unconditionally, whatever the state. contactsView is closed with
        // plain refreshPage here, while closeDialogEvent uses its TTS variant. The waytype
        // argument is not read.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
            contactsListView.refreshPage(false);
            inputView.refreshPageState(false);
            contactsView.refreshPage(false);
            inputDestinationView.refreshPageState(false);
            destinationSelectView.refreshPage(false);
            homeView.refreshHomePage(false);
            ptpListView.refreshPage(false);
            ptpView.refreshPage(false);
            msgListView.refreshPage(false);
            msgView.refreshPage(false);
            musicListView.refreshPage(false);
            helpView.refreshPage(false);
            shareView.refreshPage(false);
            shareListView.refreshPage(false);
            groupView.refreshPage(false);
            groupListView.refreshPage(false);
            weChatView.refreshPage(false);
            changeView.refreshPage(false);
            naviSetAddressView.refreshPage(false);
    }

    /**************************************
     * 关闭所有页面
     ***********************************/
    @BusUtils.Bus(tag = "closeAllDialogBle")
    public void closeAllDialogBle(){
        // Same sequence as closeAllDialog, but it resets through resetVoiceBle, cancels with 241,
        // and hides the pages through closeDialogsBle.
        VoiceUtils.resetVoiceBle();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(241);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        //关闭dialog
        closeDialogsBle("");
    }
    public void closeDialogsBle(String waytype) {
        // Hides the same pages as closeDialogs, without the log line.
        contactsListView.refreshPage(false);
        inputView.refreshPageState(false);
        contactsView.refreshPage(false);
        inputDestinationView.refreshPageState(false);
        destinationSelectView.refreshPage(false);
        homeView.refreshHomePage(false);
        ptpListView.refreshPage(false);
        ptpView.refreshPage(false);
        msgListView.refreshPage(false);
        msgView.refreshPage(false);
        musicListView.refreshPage(false);
        helpView.refreshPage(false);
        shareView.refreshPage(false);
        shareListView.refreshPage(false);
        groupView.refreshPage(false);
        groupListView.refreshPage(false);
        weChatView.refreshPage(false);
        changeView.refreshPage(false);
        naviSetAddressView.refreshPage(false);
    }
    /**************************************
     * 关闭所有页面
     ***********************************/
    @BusUtils.Bus(tag = "closeAllDialog_no_weak")
    public void closeDialogsNoWeak(String waytype) {
        // Bus handler for "closeAllDialog_no_weak": same steps as closeAllDialog, with cancel code
        // 242 and a string argument that is not read.
        LogManager.errorTagged(TAG, "closeDialogs Home=========================");
        VoiceUtils.resetVoice();
        VoiceAssistantManager.getInstance(TMapApplication.getAppContext()).cancel(242);
        TtsManager.getInstance(TMapApplication.getAppContext()).stop();
        WakeUpManager.getInstance(TMapApplication.getAppContext()).start();
        //关闭dialog
        closeDialogs("");
    }

    private void checkVoiceWakeUp(){
        // Does nothing while the app is not in the foreground or while the floating voice button
        // is recording.
        if (!TMapApplication.isFrount){
            return;
        }
        if (VoiceMessageFloatView.myButtonState == Constant.VoiceFloatViewState.RECORDING){
            return;
        }
        // Acts as a toggle. An active voice session is closed completely. Otherwise the pages are
        // hidden and a new wake-up is posted, once the microphone permission allows it.
        if(GlobalState.voiceState != VOICE_STATE_WAKE_OFF){
            closeAllDialog();
        }else{
            closeDialogs("");
            // With the permission denied, the request goes through RxPermissions only when a
            // rationale should be shown; otherwise alertVoiceDialog is shown directly. A granted
            // permission posts the "weakUp" event at once.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    permissionRequester = new RxPermissions(this);
                    permissionRequester.requestEach(Manifest.permission.RECORD_AUDIO)
                            .subscribe(new Observer<Permission>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                                @Override
                                public void onNext(Permission permission) {
                                    handlePermission(permission);
                                }
                                // Granted: records a statistics point and posts the wake-up event.
                                // Denied but askable again: only logs. Denied for good: shows a
                                // toast and speaks a request to turn the microphone on.
                                private void handlePermission(Permission permission) {
                                    if (permission.granted) {
                                        // `permission.name` is granted!
                                        LogUtils.i("" + permission.name + " is granted.");
                                        BuriedPointDao.saveBuriedPoint("语音统计_方控唤醒");
                                        BusUtils.post("weakUp", "小言你好");

                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // Denied permission without ask never again
                                        LogUtils.i("" + permission.name + " is denied. More info should be provided.");

                                    } else {
                                        LogUtils.i("" + permission.name + " is denied.");
                                        ToastUtils.showShort(getResources().getString(R.string.home_permission_refuse));
                                        TtsManager.getInstance(TMapApplication.getAppContext()).playWithId("请打开麦克风权限！", "audio_permission", false);
                                    }
                                }
                                @Override
                                public void onError(Throwable e) {

                                }
                                @Override
                                public void onComplete() {
                                    // Checks again when the request finishes and shows the voice
                                    // dialog if the microphone is still denied.
                                    if (ActivityCompat.checkSelfPermission(LocGroupSettingActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                                        alertVoiceDialog();
                                    }
                                }
                            });
                } else {
                    alertVoiceDialog();
                }
            } else {
                BusUtils.post("weakUp", "小言你好");
            }
        }
    }
    /**
     * Passes an up or down move to the list view that matches the current voice state. The talk
     * list state does nothing, and the empty ("ZERO") list states are not matched, so they do
     * nothing either.
     */
    private void setVoiceListUpAndDown(boolean upAndDown){
        if (GlobalState.voiceState == VOICE_STATE_TEL_LIST){
            contactsListView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_PTP_LIST){
            ptpListView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_TALK_LIST){
        }else if (GlobalState.voiceState == VOICE_STATE_POI_LIST || GlobalState.voiceState == VOICE_STATE_POI_LIST_EXPEND){
            destinationSelectView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_VMSG_LIST){
            msgListView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_MUSIC_LIST){
            musicListView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_SHARE_LIST){
            shareListView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_MAIN_SHARE){
            shareView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE){
            changeView.setUpAndDown(upAndDown);
        }else if (GlobalState.voiceState == VOICE_STATE_CHANGE_LIST){
            changeView.setUpAndDown(upAndDown);
        }
    }

    /**
     * Handles the control codes in the flag: the first case opens the camera, the next two toggle
     * voice wake-up, and the last one stops the voice session. Any other code does nothing.
     */
    public void homeOpenDialog(String flag) {
        LogUtils.i("GXW -> homeOpenDialog ->" + flag);
        switch (flag) {
            case "aa030a":
                VoiceUtils.openCamera(this, 1, 0, 1);
                break;
            case "aa010c":
            case "cc010a":
                // Ignored while a menu page is open (menuPage is not -1) or while the floating
                // voice button is recording.
                if (GlobalState.menuPage != -1) return;//已经在菜单界面
                if (VoiceMessageFloatView.myButtonState ==Constant.VoiceFloatViewState.RECORDING) return;//正在录音
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                    getRecordAudioPermission();
                } else {
                    // From the off state this starts a wake-up, after reporting an event. From any
                    // other state it closes everything, resets the state to off and asks music to
                    // resume; the list condition below leads to the same steps in both branches.
                    if (GlobalState.voiceState == VOICE_STATE_WAKE_OFF) {
                        EventReporter.reportEvent("YKQ_HuanXing");
                        checkVoiceWakeUp();
                    } else {
                        if (GlobalState.voiceState == VOICE_STATE_POI_LIST
                                || GlobalState.voiceState == VOICE_STATE_MAIN_SHARE
                                || GlobalState.voiceState == VOICE_STATE_SHARE_LIST
                                || GlobalState.voiceState == VOICE_STATE_TEL_LIST
                                || GlobalState.voiceState == VOICE_STATE_TALK_LIST
                                || GlobalState.voiceState == VOICE_STATE_PTP_LIST
                                || GlobalState.voiceState == VOICE_STATE_MUSIC_LIST
                                || GlobalState.voiceState == VOICE_STATE_MAIN_CHANGE
                                || GlobalState.voiceState == VOICE_STATE_CHANGE_LIST
                                || GlobalState.voiceState == VOICE_STATE_VMSG_LIST
                        ) {
                            closeAllDialog();
                            // The state is set to off after closeAllDialog, so that call still
                            // sees the old state and the next press starts a wake-up.
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        } else {
                            closeAllDialog();
                            GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                            BusUtils.post("try_to_play_music");
                        }
                    }
                }
                break;
            case "aa010a":
                // These two music events are posted on every such code, even when voice is already
                // off.
                BusUtils.post("show_music_float_ble");
                BusUtils.post("show_music_finish");
                if (GlobalState.voiceState != VOICE_STATE_WAKE_OFF){
                    closeAllDialog();
                    EventReporter.reportEvent("YKQ_GuanBi");
                    // Clearing both share paths stops showPendingVoiceMessage from reopening a
                    // share page on the next resume.
                    GlobalState.sharePicPath = "";
                    GlobalState.shareVideoPath = "";
                    GlobalState.voiceState = VOICE_STATE_WAKE_OFF;
                    BusUtils.post("try_to_play_music");
                }
                break;
        }
    }
    /**
     * Runs one second after each resume. A pending picture path takes priority: it switches the
     * state to main share and shows the share page with speech. Otherwise a pending video path
     * stops speech and posts "enquire_tips" with 27. With neither, nothing happens.
     */
    private void showPendingVoiceMessage(){
        if (!TextUtils.isEmpty(GlobalState.sharePicPath)){
            //有分享新消息，直接跳转分享页面
            BroadcastStateManager.getInstance(TMapApplication.getAppContext()).notifyStateChanged(12,"");
            GlobalState.voiceState = VOICE_STATE_MAIN_SHARE;
            shareView.refreshPageWitTTS(true,true);
        }else if(!TextUtils.isEmpty(GlobalState.shareVideoPath)){
            TtsManager.getInstance(TMapApplication.getAppContext()).stop();
            BusUtils.post("enquire_tips", 27);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title back button. Returning true
        // consumes the event, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (TalkieLocationManager.teamGroup == null) {
                //队伍已不存在，跳到首页
                GlobalState.mainPageIndex = 0;
                Intent in = new Intent(LocGroupSettingActivity.this, MainActivity.class);
                startActivity(in);
            }
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public void call114Float() {
        LogManager.errorTagged(TAG, "call114Float------------");
        // Opens the system screen for this package's overlay ("draw over other apps") permission,
        // using the platform's action string and a package: URI.
        Intent closeIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivity(closeIntent);
    }
    //全屏幕截屏并保存到相册
    public void screenshot(){
        LogManager.errorTagged("SettingMyActivity", "截图POI");
        // Works only while resumed. A captured bitmap is saved to storage, a media scan broadcast
        // makes it show up in the gallery, and its path becomes sharePicPath, which the next
        // showPendingVoiceMessage turns into a share page.
        if (resumed) {
            try {
                GlobalState.capturedScreenshot = ScreenshotUtils.capture(LocGroupSettingActivity.this);
                if (GlobalState.capturedScreenshot != null) {
                    try {
                            String fileStr = MediaUtils2.saveBitmap("alvevex", GlobalState.capturedScreenshot);
                            File file = new File(fileStr);
                            Uri uri = Uri.fromFile(file);
                            // 发送广播通知刷新相册
                            Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent1.setData(uri);
                            sendBroadcast(intent1);
                            Log.e(TAG, "截图保存地址 fileStr==" + fileStr);
                            GlobalState.sharePicPath = "" + fileStr;
                    } catch (Exception e) {
                    }
                    // Runs whenever a bitmap was captured, even if saving it failed and the inner
                    // catch swallowed the error; in that case sharePicPath is left as it was.
                    TtsManager.getInstance(TMapApplication.getAppContext()).stop();
                    BusUtils.post("enquire_tips", 37);
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Part of the ITeamView callbacks; this screen takes no action on recording content.
     */
    @Override
    public void recordingContent(String operate) {

    }
}

/*
 * Shows the members of a team group passed in the launching Intent as an alphabetically indexed
 * list, in one of two modes set by boolean extras: a view mode where tapping a member opens a
 * detail or invite screen, and a remove mode where members are checked and then removed through
 * TeamPresenter after a confirmation dialog. onCreate reads the mode and group, then initViews
 * finds the views and calls initData, which turns members into pinyin-keyed SortModel entries and
 * picks the adapter for the mode. The check listener keeps selectedIds, the title and the remove
 * button in step. The presenter reports back through the ITeamView callbacks, and only the
 * bulk-removal success callback has a body.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.EMdb.db.FriendDao;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Friend;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamMemberInfo;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PinyinHelper;
import com.alvevex.tmap.utils.SortKeyComparator;
import com.alvevex.tmap.utils.SortModel;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowDetailActivity;
import com.alvevex.tmap.view.activity.fellowTraveler.AddFellowInviteActivity;
import com.alvevex.tmap.view.adapter.ChoiceTeamMemberAdapter;
import com.alvevex.tmap.view.adapter.GroupAdminChoiceAdapter;
import com.alvevex.tmap.view.adapter.TeamMemberAdapter;
import com.alvevex.tmap.view.custom.SideBar;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves both as the click listener for the back, remove and search views and as the ITeamView
 * that TeamPresenter reports to.
 */
public class ChoiceTeamMemberActivity extends BaseActivity implements View.OnClickListener, ITeamView {


    private String tag = ChoiceTeamMemberActivity.class.getSimpleName();
    private RelativeLayout titleBarLayout;
    private ImageView backButton;
    private TextView titleView;
    private ImageView rightIcon;
    private TextView rightTextView;
    private TextView searchTv;
    private RelativeLayout indexLayout;
    private ListView listView;
    private SideBar sideBar;

    private LinearLayout bottomTipLayout;
    private TextView bottomTipText;



    private PinyinHelper pinyinHelper;
    private List<SortModel> sourceModels;
    private List<SortModel> memberModels;
    private SortKeyComparator sortKeyComparator;
    private GroupAdminChoiceAdapter groupAdminAdapter;
    private TeamMemberAdapter teamMemberAdapter;
    private ChoiceTeamMemberAdapter choiceAdapter;
    private List<TeamMemberInfo> teamMembers;


    /**
     * Tmap ids of the members checked in remove mode; the check listener toggles them and the
     * confirm callback sends this list to the presenter.
     */
    private List<String> selectedIds = new ArrayList<>();
    private int currentPage = 1;
    private int totalPages = 1;
    private int maxPageSize = 1000;
    private String pendingText;

    /**
     * Mode flags read once in onCreate; if both are false no group is read, teamMembers stays null
     * and no list adapter is set, and if both are true the search branches take precedence in
     * initData and updateTitleCount.
     */
    private boolean searchMemberMode = false;
    private boolean removeMemberMode = false;

    private TeamPresenter presenter;
    private TipDialog3 tipDialog;
    private TeamGroup teamGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.errorTagged(tag, "========onCreate======"+this);
        setLayout(R.layout.activity_choice_group_member);
        super.onCreate(savedInstanceState);
        searchMemberMode = getIntent().getBooleanExtra("searchMember", false);
        removeMemberMode = getIntent().getBooleanExtra("removeMember", false);
        // Either mode needs the teamGroup extra, because getMembers is called on it directly.
        if (searchMemberMode || removeMemberMode) {
            teamGroup = (TeamGroup) getIntent().getSerializableExtra("teamGroup");
            teamMembers = teamGroup.getMembers();
        }
        presenter = new TeamPresenter(this);
        initViews();
        initListeners();
    }

    // 初始化View
    private void initViews() {
        titleBarLayout = findViewById(R.id.message_top_title_bar);
        backButton = findViewById(R.id.message_top_left_icon);
        titleView = findViewById(R.id.message_top_title_text);
        rightIcon = findViewById(R.id.message_top_right_icon);
        rightTextView = findViewById(R.id.message_top_right_text);
        searchTv = findViewById(R.id.create_search_tv);

        indexLayout = findViewById(R.id.chat_forward_index_fl);
        listView = findViewById(R.id.chat_forward_listview);
        sideBar = findViewById(R.id.chat_forward_sidebar);
        bottomTipLayout = findViewById(R.id.bottom_tip_lin);
        bottomTipText = findViewById(R.id.bottom_tip_tv);

        rightIcon.setVisibility(View.GONE);
        // The remove button starts grey and marked not clickable, but initListeners later attaches
        // a click listener, which in Android makes the view clickable again; so onClick separately
        // requires a non-empty selection.
        if (removeMemberMode) {
            rightTextView.setClickable(false);
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setEnabled(true);
            rightTextView.setText("移除");
            rightTextView.setTextColor(getResources().getColor(R.color.color_a9afb8));
        }else {
            rightTextView.setVisibility(View.GONE);
            rightTextView.setEnabled(false);
        }

        // This count is taken before initData removes the current user in remove mode, so at this
        // point it still includes that user.
        if(teamMembers!=null)
        updateTitleCount(teamMembers.size());

        initData();

        // The bottom tip is shown only for an empty member list; in remove mode the size is read
        // after the current user was dropped, so a team whose only member is that user shows the
        // tip.
        if (removeMemberMode) {
            if (teamMembers.size() < 1){
                bottomTipLayout.setVisibility(View.VISIBLE);
            }else {
                bottomTipLayout.setVisibility(View.GONE);
            }
        }else if (searchMemberMode){
            if (teamMembers.size()<1){
                bottomTipLayout.setVisibility(View.VISIBLE);
            }else {
                bottomTipLayout.setVisibility(View.GONE);
            }
        }
    }

    // 给控件设置对应的方法
    private void initListeners() {
        backButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        searchTv.setOnClickListener(this);
    }

    /**
     * With count 3 the title reads 查看队友（3） in search mode or 移除队友（3） in remove mode; a count of 0
     * drops the bracket, and with neither mode set the title is left unchanged.
     */
    private void updateTitleCount(int count) {
        if (searchMemberMode) {
            if (count > 0) {
                titleView.setText("查看队友（" + count + "）");
            } else {
                titleView.setText("查看队友");
            }
        } else if (removeMemberMode) {
            if (count > 0) {
                titleView.setText("移除队友（" + count + "）");
            } else {
                titleView.setText("移除队友");
            }

        }
    }

    @Override
    protected void onResume() {
        LogManager.errorTagged(tag,"onResume================");
        BusUtils.register(this);
        super.onResume();
        // Reapplies the member count, so in remove mode the title shows the member total again
        // rather than the selection count until the next check change.
        if(teamMembers!=null)
            updateTitleCount(teamMembers.size());
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    public void removeTeamMembersSuccess(int code) {
        // Only code 200 shows the toast and closes the screen; any other code leaves it open.
        if (code == 200) {
            ToastUtil.showLongToast(this, "移除成功");
            finish();
        }
    }

    @Override
    public void removeTeamMembersFail(int code, String message) {
    }

    @Override
    public void removeTeamMemberSuccess(int code) {

    }

    @Override
    public void removeTeamMemberFail(int code, String message) {

    }

    @Override
    public void createTeamSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void createTeamFail(int code,String message) {

    }

    @Override
    public void quiteTeamSuccess(int code) {

    }

    @Override
    public void quiteTeamFail(int code,String message) {

    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup teamGroup) {

    }

    @Override
    public void inviteTeamFail(int code,String message) {

    }

    @Override
    public void dismissTeamSuccess(int code) {

    }

    @Override
    public void dismissTeamFail(int code,String message) {

    }

    @Override
    public void getHaveTeamInfoSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void getHaveTeamInfoFail(int code,String message) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void joinTeamFail(int code,String message) {

    }

    @Override
    public void setTargetPlaceSuccess(int code) {

    }

    @Override
    public void setTargetPlaceFail(int code,String message) {

    }

    @Override
    public void setJoinPlaceSuccess(int code) {

    }

    @Override
    public void setJoinPlaceFail(int code,String message) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {

    }

    @Override
    public void cancelJoinPlaceFail(int code,String message) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int code,String message) {

    }

    @Override
    public void hideTeamPositionSuccess(int code) {

    }

    @Override
    public void hideTeamPositionFail(int code,String message) {

    }


    /**
     * Builds the sorted models once and wires the adapter and listener for the active mode;
     * memberModels is the same list handed to whichever adapter is created.
     */
    protected void initData() {

        pinyinHelper = PinyinHelper.getInstance();
        sortKeyComparator = new SortKeyComparator();

        // Removes the current user from teamMembers in place before models are built, so the user
        // never appears as a choice for removal.
        if (removeMemberMode)
            removeCurrentUser(teamMembers);

        memberModels = buildSortModels(teamMembers);
        Collections.sort(memberModels, sortKeyComparator);


        if (searchMemberMode) {
            teamMemberAdapter = new TeamMemberAdapter(this, memberModels);
            listView.setAdapter(teamMemberAdapter);

            teamMemberAdapter.setListener(new TeamMemberAdapter.TeamClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A friend opens the detail screen, a non-friend other than the current user
                    // opens the invite screen, and tapping the current user's own entry does
                    // nothing.
                    if (searchMemberMode) {
                        TeamMemberInfo item = ((SortModel) teamMemberAdapter.getItem(position)).getTeamMemberInfo();
                        if (item.isFriend()){
                            Intent i = new Intent(TMapApplication.getAppContext(), AddFellowDetailActivity.class);
                            i.putExtra("UserId", item.getUserId());
                            startActivity(i);
                        }else if (!item.getTmapId().equalsIgnoreCase(UserPrefs.getId())){
                            Intent i = new Intent(TMapApplication.getAppContext(), AddFellowInviteActivity.class);
                            i.putExtra("UserId", item.getUserId());
                            startActivity(i);
                        }
                    }
                }
            });
        } else if (removeMemberMode) {
            LogManager.errorTagged(tag, "filterMembers==============size==" + memberModels.size());
            choiceAdapter = new ChoiceTeamMemberAdapter(this, memberModels);
            listView.setAdapter(choiceAdapter);

            choiceAdapter.setListener(new ChoiceTeamMemberAdapter.MemberCheckListener() {
                @Override
                public void onMemberChecked(int position, String tmapId) {
                    // Toggles membership: checking members A and B gives a list of two and the
                    // title 移除队友（2）; checking A again leaves one.
                    if (selectedIds.contains(tmapId)) {
                        selectedIds.remove(tmapId);
                    } else {
                        selectedIds.add(tmapId);
                    }
                    updateTitleCount(selectedIds.size());
                    // With nothing selected the button turns grey and disabled; any selection
                    // turns it blue and enabled.
                    if (selectedIds.size() < 1) {
                        rightTextView.setClickable(false);
                        rightTextView.setText("移除");
                        rightTextView.setTextColor(getResources().getColor(R.color.color_a9afb8));
                        rightTextView.setEnabled(false);
                    } else {
                        rightTextView.setClickable(true);
                        rightTextView.setText("移除");
                        rightTextView.setTextColor(getResources().getColor(R.color.color_699FFE));

                        rightTextView.setEnabled(true);
                    }
                }
            });
        }

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The position is only looked up in search mode, since teamMemberAdapter is null
                // in remove mode; there it stays -1 and touching the side bar does not scroll.
                int position = -1;
                if (searchMemberMode) {
                    position = teamMemberAdapter.getPositionForSection(s.charAt(0));
                }
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * Drops entries whose tmapId matches UserPrefs.getId() ignoring case; entries with a null
     * tmapId are kept, and a null list is ignored.
     */
    private void removeCurrentUser(List<TeamMemberInfo> list) {
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            String tmapId = list.get(i).getTmapId();
            if (tmapId != null && tmapId.equalsIgnoreCase(UserPrefs.getId())) {
                LogManager.errorTagged(tag, "filterMembers==============" + list.get(i).getNickname());
                list.remove(i);
            }
        }

    }

    /**
     * Returns an empty list for null input; otherwise makes one SortModel per member, in input
     * order, for the caller to sort.
     */
    private List<SortModel> buildSortModels(List<TeamMemberInfo> teamMembers) {
        List<SortModel> models = new ArrayList<>();
        if (teamMembers == null) {
            return models;
        }

        for (int i = 0; i < teamMembers.size(); i++) {
            SortModel model = new SortModel();
            // The display name prefers the friend remark name, then the member nickname, and falls
            // back to the tmapId when both are empty.
            String name = teamMembers.get(i).getTmapId();
            Friend friend = FriendDao.getFriendDao(teamMembers.get(i).getUserId());
            if (!TextUtils.isEmpty(friend.getRemarkName()))
                name = friend.getRemarkName();
            else if (!TextUtils.isEmpty(teamMembers.get(i).getNickname()))
                name = teamMembers.get(i).getNickname();
            model.setName(name);

            model.setTeamMemberInfo(teamMembers.get(i));


            String pinyin = pinyinHelper.toPinyin(name);
            String sortString = "";
            // For a name whose pinyin is zhangsan, the sort key becomes ZHANGSAN and sortString
            // becomes Z; empty pinyin gives an empty sort key and an empty sortString.
            if (!com.blankj.utilcode.util.StringUtils.isEmpty((CharSequence) pinyin)) {
                sortString = pinyin.substring(0, 1).toUpperCase();
                model.setSortKey(pinyin.toUpperCase());
            } else {
                model.setSortKey("");
            }


            // Only a single letter A to Z becomes the index letter; a leading digit, symbol or
            // empty sortString files the entry under #.
            if (sortString.matches("[A-Z]")) {
                model.setSortLetters(sortString.toUpperCase());
            } else {
                model.setSortLetters("#");
            }
            models.add(model);
        }

        return models;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // When TalkieLocationManager.teamGroup is null, main-page index 0 is set and
            // MainActivity is started before this screen closes; otherwise it just closes.
            case R.id.message_top_left_icon:
                if (TalkieLocationManager.teamGroup == null) {
                    GlobalState.mainPageIndex = 0;
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.message_top_right_text:
                // The guard matters because the button stays clickable once its listener is
                // attached, even with an empty selection.
                if (removeMemberMode && selectedIds.size() >= 1) {
                    showRemoveDialog();
                }
                break;

            case R.id.create_search_tv:
                // Passes on the same mode flag and group so the search screen opens in the
                // matching mode, then closes this screen, so returning from search does not come
                // back here.
                Intent i = new Intent(this, SearchTeamMemberActivity.class);
                if (searchMemberMode) {
                    i.putExtra("searchMember", true);
                } else if (removeMemberMode) {
                    i.putExtra("removeMember", true);
                }
                i.putExtra("teamGroup", teamGroup);
                startActivity(i);
                finish();
                break;
        }
    }

    private void showRemoveDialog() {

        // tipDialog is assigned before show, so both callbacks can dismiss it through the field.
        tipDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                // The removal result arrives later through removeTeamMembersSuccess, which closes
                // the screen on code 200; the dialog is dismissed without waiting for it.
                presenter.removeTeamMembers(selectedIds, teamGroup.getTeamId(), false);
                LogManager.errorTagged("tom", "=========1=========");
                tipDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                // Cancelling dismisses the dialog and also closes this screen, dropping the
                // current selection.
                LogManager.errorTagged("JIM", "=========2=========");
                if (tipDialog != null) {
                    tipDialog.dismiss();
                    finish();
                }
            }
        });
        tipDialog.setCancelText("取消");
        tipDialog.setCancelColor(R.color.color_a9afb8);
        tipDialog.setConfirmText("确认");
        tipDialog.setConfirmColor(R.color.color_blue_font);
        tipDialog.setContent("确认移除队友");
        tipDialog.setContentTextSize(16);
        tipDialog.setContentBold(true);
        tipDialog.show();
    }

    // 返回键：不在队伍中时回到主页
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the back button in onClick and returns true so the default back handling is
        // skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TalkieLocationManager.teamGroup == null) {
                GlobalState.mainPageIndex = 0;
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void recordingContent(String text) {
    }

    /**
     * Shows a toast only; the screen stays open and its member list is not refreshed.
     */
    @BusUtils.Bus(tag = "team_group_dismiss")
    public void teamGroupDismiss(TeamGroup groupInfo) {
        LogUtils.i(" 2225 is granted>>>>>>TEAM_GROUP_REFRESH 00011" );
        ToastUtil.showLongToast(this, "您所在的队伍已解散");
    }

    /**
     * Received only while registered between onResume and onStop; it shows a toast and leaves the
     * list as it is.
     */
    @BusUtils.Bus(tag = "team_group_removed")
    public void teamGroupRemoved(TeamGroup groupInfo) {
        LogUtils.i(" 2225 is granted>>>>>>TEAM_GROUP_REFRESH 00022" );
        ToastUtil.showLongToast(this, "您已被队长移出队伍");
    }
}

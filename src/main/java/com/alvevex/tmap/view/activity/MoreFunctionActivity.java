/*
 * Presents a grid of feature icons and routes each tap to the matching screen, reporting an
 * analytics event first for every icon except the shop. onCreate finds the icons, makes this
 * activity their single click handler and, if the user is logged in, asks TeamPresenter for the
 * user's current team. The presenter answers through the ITeamView callbacks, but only the
 * have-team-info pair acts on the reply. That pair stores the team both in currentTeam and in the
 * static TalkieLocationManager.teamGroup, and the team-drive tap reads these to choose between
 * opening the existing team and creating one. The voice-call tap opens a PhotoSourceDialog, whose
 * choices come back through onClickState.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.PhoneUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.IM.ChoiceForwardMemberCallActivity;
import com.alvevex.tmap.view.activity.IM.chatUtils;
import com.alvevex.tmap.view.activity.LocGroup.LocGroupActivity;
import com.alvevex.tmap.view.activity.LocGroup.LocInviteCreateActivity;
import com.alvevex.tmap.view.activity.more.selcustomers.SelectCustomersActivity;
import com.alvevex.tmap.view.activity.shop.ShopListActivity;
import com.alvevex.tmap.view.dialog.PhotoSourceDialog;

import java.util.List;

/**
 * The activity is its own click listener, team view and dialog listener, so every icon tap,
 * presenter reply and dialog choice is handled by this one instance.
 */
public class MoreFunctionActivity extends AppCompatActivity implements View.OnClickListener, ITeamView, PhotoSourceDialog.PhotoSourceListener {
    private static final String TAG = MoreFunctionActivity.class.getSimpleName();
    /**
     * Filled by initViews from the layout; each one must be found before bindClickListeners runs,
     * because that method calls setOnClickListener on all of them.
     */
    ImageView teamDriveIcon,
            musicIcon,
            navigationIcon,
            parkingIcon,
            voiceCallIcon,
            customerIcon,
            chargeIcon,
            skillCenterIcon,
            shopIcon;
    /**
     * Created in initTeamData with this activity as its view, so its replies arrive in the
     * ITeamView methods below.
     */
    TeamPresenter teamPresenter;
    /**
     * The call-choice dialog currently shown, or null; holding it lets showCallDialog replace an
     * open dialog instead of stacking a second one over it.
     */
    private PhotoSourceDialog callDialog;
    /**
     * The last team reported by getHaveTeamInfoSuccess, cleared by getHaveTeamInfoFail; it stays
     * null until a reply arrives, and no request is made if the user is logged out when the screen
     * is created.
     */
    private TeamGroup currentTeam;

    /**
     * Views are found before listeners are bound, and the team lookup runs last, once the screen
     * is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_function);
        initViews();
        bindClickListeners();
        initTeamData();
    }

    private void initViews() {
        teamDriveIcon = findViewById(R.id.iv_zdjs);
        musicIcon = findViewById(R.id.iv_xmly);
        navigationIcon = findViewById(R.id.iv_dhls);
        parkingIcon = findViewById(R.id.iv_yhtc);
        voiceCallIcon = findViewById(R.id.iv_yyth);
        customerIcon = findViewById(R.id.iv_fw);
        chargeIcon = findViewById(R.id.iv_jycd);
        skillCenterIcon = findViewById(R.id.iv_jnzx);
        shopIcon = findViewById(R.id.iv_sp);
    }

    private void bindClickListeners() {
        teamDriveIcon.setOnClickListener(this);
        musicIcon.setOnClickListener(this);
        navigationIcon.setOnClickListener(this);
        parkingIcon.setOnClickListener(this);
        voiceCallIcon.setOnClickListener(this);
        customerIcon.setOnClickListener(this);
        chargeIcon.setOnClickListener(this);
        skillCenterIcon.setOnClickListener(this);
        shopIcon.setOnClickListener(this);
    }

    /**
     * With no login no request is made and currentTeam stays null; the team-drive tap sends a
     * logged-out user to login before it looks at any team.
     */
    private void initTeamData() {
        teamPresenter = new TeamPresenter(MoreFunctionActivity.this);
        if (UserPrefs.isLogin()) {
            teamPresenter.getHaveTeamInfo();
        }
    }

    private void openNavigation() {
        EventReporter.reportEvent("HP_DaoHang");
        startActivity(new Intent(MoreFunctionActivity.this, AimlessActivity.class));
    }

    /**
     * The call choice is offered only when neither the phone-call flag nor the in-app calling flag
     * is set; otherwise the tap ends after its event has been reported.
     */
    private void tryShowCallDialog() {
        if (!TalkieLocationManager.isPhoneCallActive && !GlobalState.isCalling) {
            showCallDialog();
        }
    }

    /**
     * Any earlier dialog is dismissed first. The picture option is hidden and the first and third
     * choices get new labels before the dialog is shown.
     */
    private void showCallDialog() {
        dismissCallDialog();
        this.callDialog = new PhotoSourceDialog(this, R.style.Dialog_Fullscreen, this);
        callDialog.setTakePictureShown(false);
        callDialog.changeFirstChoice("\u8bed\u97f3\u901a\u8bdd");
        callDialog.changeThirdChoice("\u666e\u901a\u7535\u8bdd");
        callDialog.show();
    }

    /**
     * Also works when no dialog exists, and the field ends up null in both cases.
     */
    private void dismissCallDialog() {
        if (callDialog != null) {
            callDialog.dismiss();
        }
        callDialog = null;
    }

    /**
     * Receives the choice made in the call dialog. Types 0 and 2 each report their own event
     * before leaving this screen, and any other type does nothing.
     */
    @Override
    public void onClickState(int type) {
        switch (type) {
            case 0:
                EventReporter.reportEvent("AT_TH_Rt");
                Intent intent = new Intent(MoreFunctionActivity.this, ChoiceForwardMemberCallActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 1:
                break;
            case 2:
                EventReporter.reportEvent("AT_TH_TP");
                PhoneUtil.dialNumberDirect(this, "");
                break;
        }
    }

    /**
     * Dispatches on the id of the tapped view. Parking, voice call, charging and team drive need a
     * login: a logged-out user still has the event reported, is then sent to login, and the method
     * returns without opening the feature.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_xmly:
                EventReporter.reportEvent("HP_SuiXinTing");
                startActivity(new Intent(this, MusicActivity.class));
                break;
            case R.id.iv_dhls:
                openNavigation();
                break;
            case R.id.iv_yhtc:
                EventReporter.reportEvent("HP_TingChe");
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(MoreFunctionActivity.this);
                    return;
                }
                Intent parking = new Intent(this, ReChangeActivity.class);
                // ReChangeActivity serves both parking and charging, and the type extra tells it
                // which one: 1 here and 0 for the charge icon.
                parking.putExtra("type", 1);
                startActivity(parking);
                break;
            case R.id.iv_yyth:
                EventReporter.reportEvent("HP_TongHua");
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(MoreFunctionActivity.this);
                    return;
                }
                tryShowCallDialog();
                break;
            case R.id.iv_fw:
                EventReporter.reportEvent("HP_WoDe_JiNengZhongXin");
                Intent skill = new Intent();
                skill.setClass(MoreFunctionActivity.this, SelectCustomersActivity.class);
                startActivity(skill);
                break;
            case R.id.iv_jycd:
                EventReporter.reportEvent("HP_JiaYouChongDian");
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(MoreFunctionActivity.this);
                    return;
                }
                Intent charge = new Intent(this, ReChangeActivity.class);
                charge.putExtra("type", 0);
                startActivity(charge);
                break;
            case R.id.iv_jnzx:
                EventReporter.reportEvent("HP_WoDe_JiNengZhongXin");
                Intent intent1 = new Intent();
                intent1.setClass(MoreFunctionActivity.this, SkillCenterActivity.class);
                startActivity(intent1);
                break;
            case R.id.iv_zdjs:
                EventReporter.reportEvent("HP_ZuDui");
                if (!UserPrefs.isLogin()) {
                    VoiceUtils.startLogin(MoreFunctionActivity.this);
                    return;
                }
                // Enter the existing team if there is one, otherwise open team creation
                if (currentTeam != null && currentTeam.getChatGroupId() != null || TalkieLocationManager.teamGroup != null) {
                    LogManager.errorTagged(TAG, "\u7ec4\u961f\u9a7e\u804a\u70b9\u51fb:" + currentTeam + TalkieLocationManager.teamGroup);
                    // Prefers the team loaded by this screen and falls back on the shared one. For
                    // example, before the presenter replies currentTeam is null, so the shared
                    // team is used.
                    final TeamGroup team = currentTeam == null ? TalkieLocationManager.teamGroup : currentTeam;
                    VoiceUtils.setTeamName(MoreFunctionActivity.this, team.getName());
                    chatUtils.setVoiceMessageState(TMapApplication.getAppContext(), null, team.getName());
                    Intent intent = new Intent(MoreFunctionActivity.this, LocGroupActivity.class);
                    // The shared group state is reset to 0 before LocGroupActivity is started.
                    TalkieLocationManager.locGroupState = 0;
                    if (team != null) {
                        intent.putExtra("teamId", team.getTeamId());
                        intent.putExtra("chatId", team.getChatGroupId());
                        startActivity(intent);
                    }
                    // Returning here keeps the team-creation screen below from opening as well.
                    return;
                }
                LogManager.errorTagged(TAG, "\u7ec4\u961f\u9a7e\u804a\u70b9\u51fb:\u8fdb\u5165\u521b\u5efa\u961f\u4f0d\u754c\u9762");
                startActivity(new Intent(MoreFunctionActivity.this, LocInviteCreateActivity.class));
                break;
            case R.id.iv_sp:
                Intent intent2 = new Intent();
                intent2.setClass(MoreFunctionActivity.this, ShopListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Writes the team to both the shared static field and this screen's field, so the team-drive
     * tap and any other reader of TalkieLocationManager.teamGroup see the same team.
     */
    @Override
    public void getHaveTeamInfoSuccess(TeamGroup team) {
        TalkieLocationManager.teamGroup = team;
        currentTeam = team;
    }

    /**
     * A failed lookup clears both copies, so the next team-drive tap opens team creation unless
     * the shared team has been set again in the meantime.
     */
    @Override
    public void getHaveTeamInfoFail(int code, String msg) {
        TalkieLocationManager.teamGroup = null;
        currentTeam = null;
    }

    /**
     * This and the remaining ITeamView callbacks are empty; the only presenter request this screen
     * makes is getHaveTeamInfo.
     */
    @Override
    public void createTeamSuccess(TeamGroup team) {

    }

    @Override
    public void createTeamFail(int code, String msg) {

    }

    @Override
    public void dismissTeamSuccess(int code) {

    }

    @Override
    public void dismissTeamFail(int code, String msg) {

    }

    @Override
    public void quiteTeamSuccess(int code) {

    }

    @Override
    public void quiteTeamFail(int code, String msg) {

    }

    @Override
    public void joinTeamSuccess(TeamGroup team) {

    }

    @Override
    public void joinTeamFail(int code, String msg) {

    }

    @Override
    public void inviteTeamSuccess(int code, TeamGroup team) {

    }

    @Override
    public void inviteTeamFail(int code, String msg) {

    }

    @Override
    public void changeTeamNameSuccess(int code) {

    }

    @Override
    public void changeTeamNameFail(int code, String msg) {

    }

    @Override
    public void removeTeamMemberSuccess(int code) {

    }

    @Override
    public void removeTeamMemberFail(int code, String msg) {

    }

    @Override
    public void removeTeamMembersSuccess(int code) {

    }

    @Override
    public void removeTeamMembersFail(int code, String msg) {

    }

    @Override
    public void setJoinPlaceSuccess(int code) {

    }

    @Override
    public void setJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void cancelJoinPlaceSuccess(int code) {

    }

    @Override
    public void cancelJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void setTargetPlaceSuccess(int code) {

    }

    @Override
    public void setTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void hideTeamPositionSuccess(int code) {

    }

    @Override
    public void hideTeamPositionFail(int code, String msg) {

    }

    @Override
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> infos) {

    }

    @Override
    public void getTeamJoinPlaceFail(int code, String msg) {

    }

    @Override
    public void getTeamTargetPlaceSuccess(TeamPlaceInfo info) {

    }

    @Override
    public void getTeamTargetPlaceFail(int code, String msg) {

    }

    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroup) {

    }

    @Override
    public void getTeamInfoFail(int code, String msg) {

    }
}

/*
 * Screen where the user joins a location team by entering a code. A text watcher copies the typed
 * text into inputText and enables the confirm image only while ValidationUtils.isSixDigits accepts
 * it; confirm then passes inputText to TeamPresenter.joinTeam. A "teamWord" extra is written into
 * the field and joined at once. The presenter reports back through the ITeamView callbacks, and
 * only the two join results do anything: success opens LocGroupActivity with the team's ids, and
 * failure shows a toast.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.ITeamView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.TeamGroup;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.presenter.TeamPresenter;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.ValidationUtils;

import java.util.List;

public class LocGroupAddActivity extends BaseActivity implements View.OnClickListener,ITeamView
{
    private String tag = LocGroupAddActivity.class.getName().toString();
    private ImageView addIcon;
    private ImageView backButton;
    private TextView groupTitleView;
    private TextView tipView;
    private EditText inputEdit;
    private ImageView confirmButton;

    /**
     * Latest text of inputEdit, kept in step by GroupNameTextWatcher; confirm sends this value
     * rather than reading the EditText.
     */
    private String inputText;
    /**
     * Created in onCreate with this activity as its ITeamView, so join results arrive in
     * joinTeamSuccess and joinTeamFail.
     */
    private TeamPresenter teamPresenter;

    @Override
    protected void onCreate(Bundle bundle)
    {
        LogManager.errorTagged(tag,"========onCreate======"+this);
        setLayout(R.layout.activity_loc_group_add);
        super.onCreate(bundle);
        // Views must be found and the watcher bound before the teamWord branch below, because
        // setText on inputEdit fires the watcher, which fills inputText and sets the confirm
        // button's state.
        this.initViews();
        this.bindListeners();
        this.teamPresenter = new TeamPresenter(this);
        // 组队链接带来的口令：填入并加入
        String teamWord = getIntent().getStringExtra("teamWord");
        if (teamWord != null) {
            this.inputEdit.setText(teamWord);
            // The join uses the extra directly, without the six-digit check that gates the confirm
            // button.
            this.teamPresenter.joinTeam(teamWord);
        }
    }

    private void initViews()
    {
        this.addIcon = (ImageView)this.findViewById(R.id.loc_add_iv);
        this.backButton = (ImageView)this.findViewById(R.id.loc_add_back_iv);
        this.groupTitleView = (TextView)this.findViewById(R.id.loc_add_group_tv);
        this.tipView = (TextView)this.findViewById(R.id.loc_add_tip_tv);
        this.inputEdit = (EditText)this.findViewById(R.id.loc_add_input_et);
        this.confirmButton = (ImageView)this.findViewById(R.id.loc_add_confirm_iv);
    }

    private void bindListeners()
    {
        this.backButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.inputEdit.addTextChangedListener(new GroupNameTextWatcher());
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.loc_add_back_iv:
                this.finish();
                break;
            case R.id.loc_add_confirm_iv:
                // Once the watcher has run, the button is enabled only for text that
                // ValidationUtils.isSixDigits accepts, so this sends that accepted text.
                this.teamPresenter.joinTeam(this.inputText);
                break;
            default:
                break;
        }
    }


    /**
     * Runs on every change to inputEdit, including setText from code; only onTextChanged does any
     * work.
     */
    private class GroupNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stored before validation, so inputText matches the field even while the text is
            // invalid. Example: "12345" leaves the button disabled with the unchecked image; if
            // isSixDigits accepts "123456", the sixth keystroke switches to the checked image,
            // enables the button and hides the keyboard.
            inputText = s.toString();
            // The confirm button is only enabled once the entered code is valid
            if (ValidationUtils.isSixDigits(s.toString()))
            {
                confirmButton.setImageDrawable(getResources().getDrawable(R.drawable.loc_add_confirm_check));
                confirmButton.setEnabled(true);
                // Hides the keyboard once a full code is in, so the checked button stays visible.
                hideSoftKeyboard();
            }
            else
            {
                confirmButton.setImageDrawable(getResources().getDrawable(R.drawable.loc_add_confirm_uncheck));
                confirmButton.setEnabled(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void joinTeamSuccess(TeamGroup teamGroupInfo)
    {
        Intent intent = new Intent(this,LocGroupActivity.class);
        // Written before startActivity, so the shared flag already holds 0 when LocGroupActivity
        // is created.
        TalkieLocationManager.teamEntryState=0;
        intent.putExtra("teamId",teamGroupInfo.getTeamId());
        intent.putExtra("chatId",teamGroupInfo.getChatGroupId());
        // This activity is not finished, so going back from LocGroupActivity returns here.
        startActivity(intent);
    }

    @Override
    public void joinTeamFail(int errorCode, String errorMsg)
    {
        // The text comes from Constant.getErrorMessage for the code; the errorMsg argument is not
        // shown. The application context keeps the toast from holding this activity.
        ToastUtil.showLongToast(TMapApplication.getAppContext(),Constant.getErrorMessage(errorCode));
    }

    /**
     * The remaining ITeamView callbacks stay empty because this screen only calls joinTeam.
     */
    @Override
    public void getTeamInfoSuccess(TeamGroup teamGroupInfo)
    {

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
    public void recordingContent(String content)
    {

    }

    @Override
    public void dismissTeamSuccess(int teamId) {

    }

    @Override
    public void dismissTeamFail(int errorCode, String errorMsg) {

    }

    @Override
    public void changeTeamNameSuccess(int errorCode) {

    }

    @Override
    public void changeTeamNameFail(int errorCode, String errorMsg) {

    }

    @Override
    public void inviteTeamSuccess(int teamId,TeamGroup teamGroupInfo) {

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
    public void cancelJoinPlaceSuccess(int errorCode)
    {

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
    public void getTeamJoinPlaceSuccess(List<TeamPlaceInfo> placeList)
    {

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
    public void removeTeamMemberSuccess(int errorCode)
    {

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

/*
 * Team settings edit screen. onCreate inflates the layout and looks up the title bar and each
 * settings row's value and arrow views, but bindListeners attaches the click handler only to the
 * back and save views. onClick finishes on back; for the group_name_rel id it opens
 * LocGroupNameActivity in team mode with the shared team's current name. Bus registration follows
 * visibility: onResume registers after refreshData, and onStop unregisters.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.lifecycle.ViewLifecycleManager;
import com.alvevex.tmap.utils.BusUtils;

public class LocGroupSettingEditActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LocGroupSettingActivity";
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView rightIcon;
    private TextView saveButton;
    private RelativeLayout avatarRow;
    private ImageView avatarIcon;
    private ImageView avatarArrow;
    private RelativeLayout nameRow;
    private TextView nameValue;
    private ImageView nameArrow;
    private RelativeLayout tagRow;
    private TextView tagValue;
    private ImageView tagArrow;
    private RelativeLayout addressRow;
    private TextView addressValue;
    private ImageView addressArrow;
    private RelativeLayout instructionRow;
    private TextView instructionTitle;
    private ImageView instructionArrow;
    private RelativeLayout instructionContentRow;
    private TextView instructionValue;
    private RelativeLayout transferAdminRow;
    private TextView transferAdminValue;
    private ImageView transferAdminArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_loc_group_setting_edit);
        super.onCreate(savedInstanceState);
        this.initViews();
        this.bindListeners();
    }

    /**
     * Only looks up views; no text or images are set here, so the rows show whatever the layout
     * defines.
     */
    private void initViews() {
        titleBar = findViewById(R.id.message_top_title_bar);
        backButton = findViewById(R.id.iv_msg_back);
        titleView = findViewById(R.id.tv_msg_title);
        subtitleView = findViewById(R.id.tv_msg_title_num);
        rightIcon = findViewById(R.id.iv_msg_title_more);
        saveButton = findViewById(R.id.tv_msg_member_num);
        avatarRow = findViewById(R.id.group_edit_avator_rel);
        avatarIcon = findViewById(R.id.group_avator_iv);
        avatarArrow = findViewById(R.id.group_avator_right_iv);
        nameRow = findViewById(R.id.group_edit_name_rel);
        nameValue = findViewById(R.id.group_name_tv);
        nameArrow = findViewById(R.id.group_name_iv);
        tagRow = findViewById(R.id.group_edit_tag_rel);
        tagValue = findViewById(R.id.group_tag_tv);
        tagArrow = findViewById(R.id.group_tag_iv);
        addressRow = findViewById(R.id.group_edit_address_rel);
        addressValue = findViewById(R.id.group_address_tv);
        addressArrow = findViewById(R.id.group_address_iv);
        instructionRow = findViewById(R.id.group_edit_instruction_rel);
        instructionTitle = findViewById(R.id.group_instruction_title_tv);
        instructionArrow = findViewById(R.id.group_instruction_iv);
        instructionContentRow = findViewById(R.id.group_edit_instruction_content_rel);
        instructionValue = findViewById(R.id.group_instruction_tv);
        transferAdminRow = findViewById(R.id.group_edit_trans_adimn_rel);
        transferAdminValue = findViewById(R.id.group_trans_adimn_tv);
        transferAdminArrow = findViewById(R.id.group_trans_adimn_iv);
    }

    /**
     * Only these two views report clicks to onClick; the row views found in initViews get no
     * listener here.
     */
    private void bindListeners() {
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshData runs on each resume, before the bus registration.
        this.refreshData();
        // Paired with BusUtils.unregister in onStop, so events reach this screen only between
        // resume and stop.
        BusUtils.register(this);
    }

    private void hideRightViews() {
        this.rightIcon.setVisibility(View.GONE);
        this.saveButton.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first. The lifecycle manager is then told of the destroy and drops
        // the entry keyed by this class's simple name, "LocGroupSettingEditActivity".
        ViewLifecycleManager.getInstance().dispatchDestroy(this);
        ViewLifecycleManager.getInstance().unregister(this.getClass().getSimpleName());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BusUtils.unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg_back:
                this.finish();
                break;
            case R.id.group_name_rel:
                // Passes the name from the shared TalkieLocationManager.teamGroup. Setting
                // "IsFromTeam" to true makes LocGroupNameActivity use its 10-character team route,
                // which saves through TeamPresenter and posts "change_chat_name".
                Intent intent = new Intent(this, LocGroupNameActivity.class);
                intent.putExtra("groupName", TalkieLocationManager.teamGroup.getName());
                intent.putExtra("IsFromTeam", true);
                this.startActivity(intent);
                break;
            // Matched, but does nothing.
            case R.id.group_quite_tv:
                break;
            default:
                break;
        }
    }

    private void refreshData() {
    }

    /**
     * Hook inherited from BaseActivity, left as a no-op.
     */
    @Override
    public void recordingContent(String content) {
    }
}

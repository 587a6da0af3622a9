/*
 * Displays one talkie group invite and its status, both taken from the launching intent: an int
 * under "InviteStatus" and a serialized TalkieResponseBean under "InviteInfo". onCreate sets the
 * layout, reads both extras, finds the views, fills them through updateForStatus and then binds
 * click listeners to the close icon and the confirm button. Tapping the close icon finishes the
 * screen.
 */
package com.alvevex.tmap.view.activity.XiaoYanNotice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.TalkieResponseBean;

public class TalkieInviteStatusActivity extends BaseActivity implements View.OnClickListener {
    private TalkieResponseBean inviteInfo;
    private int inviteStatus;

    private ImageView closeIv;
    private TextView titleTv;
    private ImageView titleIv;
    private TextView groupNameTv;
    private TextView groupNumberTv;
    private FrameLayout activeFl;
    private RelativeLayout activeRel;
    private TextView contentTv;
    private TextView tipsTv;
    private Button confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_intercom_invite_wait_confirm);
        super.onCreate(savedInstanceState);
        // Defaults to 10 when the extra is absent, which is the branch that keeps the confirm
        // button visible.
        inviteStatus = getIntent().getIntExtra("InviteStatus",10);
        // Must be present: updateForStatus reads the group name and member count from it with no
        // null check.
        inviteInfo = (TalkieResponseBean) getIntent().getSerializableExtra("InviteInfo");
        // initViews has to run first, since updateForStatus writes into the view fields it
        // assigns.
        initViews();
        updateForStatus(inviteStatus);
        bindListeners();
    }

    protected void initViews(){
        closeIv = (ImageView)findViewById(R.id.talkie_invite_status_close_iv);
        titleTv = (TextView)findViewById(R.id.talkie_invite_status_title_tv);
        titleIv = (ImageView)findViewById(R.id.talkie_invite_status_title_iv);
        groupNameTv = (TextView)findViewById(R.id.talkie_invite_status_group_name_tv);
        groupNumberTv = (TextView)findViewById(R.id.talkie_invite_status_group_number_tv);
        activeFl = (FrameLayout)findViewById(R.id.talkie_invite_status_active_fl);
        activeRel = (RelativeLayout)findViewById(R.id.talkie_invite_status_active_rel);
        contentTv = (TextView)findViewById(R.id.talkie_invite_status_content_tv);
        tipsTv = (TextView)findViewById(R.id.talkie_invite_status_tips_tv);
        confirmBtn = (Button)findViewById(R.id.talkie_invite_wait_confirm_btn);
    }

    protected void bindListeners(){
        closeIv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    private void updateForStatus(int status){
        groupNameTv.setText(inviteInfo.getGroupName());
        // The member count gets a 人 suffix, so 5 is shown as "5人".
        groupNumberTv.setText(inviteInfo.getMemberCount()+"人");
        // Only 10 keeps the confirm button; 11, 12, 20 and 21 show activeRel and hide it. 11 and
        // 21 grey out the tips text, 12 and 21 put the creator's name into contentTv, and 11 and
        // 20 hide contentTv. Any other value changes no visibility, leaving what the layout set.
        if(status == 10){
            activeRel.setVisibility(View.GONE);
            confirmBtn.setVisibility(View.VISIBLE);

        }else if(status == 11){
            activeRel.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
            tipsTv.setTextColor(getResources().getColor(R.color.text_unenable_color));
            tipsTv.setText("邀请已失效");
        }else if(status == 12){
            activeRel.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            contentTv.setText(inviteInfo.getCreatorName()+"邀请你加入对讲");
            tipsTv.setText("你已接收邀请");
        }else if(status == 20){
            activeRel.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
            tipsTv.setText("该邀请已发送");
        }else if(status == 21){
            activeRel.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.GONE);
            contentTv.setText(inviteInfo.getCreatorName()+"邀请你加入对讲");
            tipsTv.setTextColor(getResources().getColor(R.color.text_unenable_color));
            tipsTv.setText("邀请已失效");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }
    @Override
    public void onClick(View v) {
        // Only the close icon's id is matched.
        switch (v.getId()){
            case R.id.talkie_invite_status_close_iv:
                finish();
                break;
        }
    }

    private void refreshState(){
    }

    @Override
    public void recordingContent(String txt) {

    }
}

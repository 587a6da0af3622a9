/*
 * Offers two ways into a location group: the create and join labels report an event and open
 * LocCreateActivity or LocGroupAddActivity while this screen stays open, and the rule label opens
 * a dialog. The back icon and the hardware back key both close LocGroupActivity through the
 * application and then finish this screen. dealWechatReplay reads and updates shared flags in
 * GlobalState and either opens WechatDialogSendTipTop or posts a bus event for music playback.
 */
package com.alvevex.tmap.view.activity.LocGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.BusUtils;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.wechat.WechatDialogSendTipTop;
import com.alvevex.tmap.view.dialog.AnnounceDialog;

public class LocInviteCreateActivity extends BaseActivity implements View.OnClickListener {


    private ImageView inviteIv;
    private ImageView backIv;
    private TextView groupTv;
    private TextView tipTv;
    private TextView createTv;
    private TextView addTv;
    private TextView ruleTv;
    private AnnounceDialog ruleDialog;
    private String logTag=LocInviteCreateActivity.class.getName().toString();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogManager.errorTagged(logTag,"========onCreate======"+this);
        // setLayout comes before super.onCreate; bindListeners must follow initViews because it
        // dereferences the fields initViews assigns.
        setLayout(R.layout.activity_loc_invite_create);
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }


    /**
     * 初始化布局控件
     */
    private void initViews() {
        inviteIv= (ImageView) findViewById(R.id.loc_invite_iv);
        backIv= (ImageView) findViewById(R.id.loc_invite_back_iv);
        groupTv= (TextView) findViewById(R.id.loc_invite_group_tv);
        tipTv= (TextView) findViewById(R.id.loc_invite_tip_tv);
        createTv= (TextView) findViewById(R.id.loc_invite_create_tv);
        addTv= (TextView) findViewById(R.id.loc_invite_add_tv);
        ruleTv= (TextView) findViewById(R.id.loc_invite_rule_tv);
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        backIv.setOnClickListener(this);
        createTv.setOnClickListener(this);
        addTv.setOnClickListener(this);
        ruleTv.setOnClickListener(this);
    }

    /**
     * 监听回调事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Clicks are routed by view id.
        switch(v.getId()) {
            case R.id.loc_invite_add_tv:
                //报点
                EventReporter.reportEvent("HP_ShuRuDuiLing");
                // 页面控件处理
                markSelected(addTv);
                // 跳转页面
                startActivity(new Intent(LocInviteCreateActivity.this, LocGroupAddActivity.class));
                setResultCode(1);
                break;
            case R.id.loc_invite_back_iv:
                // LocGroupActivity is closed by class name before this screen finishes, so backing
                // out does not land on it; onKeyDown repeats the same pair of calls.
                TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());
                finish();
                break;
            case R.id.loc_invite_create_tv:
                //报点
                EventReporter.reportEvent("HP_ChuangJiangZuDui");
                // 页面控件处理
                markSelected(createTv);
                // 跳转页面
                startActivity(new Intent(LocInviteCreateActivity.this, LocCreateActivity.class));
                setResultCode(0);
                break;
            case R.id.loc_invite_rule_tv:
                // A new dialog is built on every tap and replaces the field; its callback only
                // writes a log line.
                ruleDialog = new AnnounceDialog(LocInviteCreateActivity.this, R.style.styleTipDialog, new AnnounceDialog.AnnounceDialogListener() {
                    @Override
                    public void naviCallBack() {
                        LogManager.errorTagged("zyl","=========2=========");
                    }
                });
                ruleDialog.setTitle("规则说明");
                ruleDialog.setContent(getResources().getString(R.string.team_group_rules));
                ruleDialog.setTextSize(12);
                ruleDialog.setCancelColor(R.color.color_setting_blue);
                ruleDialog.setCancelLabel("我知道了");
                ruleDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * 语音识别文字处理，无效
     * @param content
     */
    @Override
    public void recordingContent(String content){

    }
    /**
     * 记录按键值
     * @param which
     */
    private void setResultCode(int which) {
        // 按键功能未实现
    }

    /**
     * 点击项处理
     * @param textView
     */
    private void markSelected(final TextView textView) {
        // 选中项点击后处理,未实现
    }
    /**
     * 监听返回按钮事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only KEYCODE_BACK is consumed by returning true; every other key goes to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                TMapApplication.getInstance().finishActivityByName(LocGroupActivity.class.getName());
                finish();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void dealWechatReplay() {
        // Runs only while the application flag says it is in the foreground, and then always
        // clears wechatReplyPending after logging its old value.
        if (TMapApplication.isFrount) {
            LogManager.errorTagged(logTag, GlobalState.wechatReplyPending+"");
            GlobalState.wechatReplyPending  =false;
            // A positive contactMatchCount forces contactNotFound to true, so the next test passes
            // for any positive count: count 1 with the flag false sets it true and opens the
            // dialog.
            if (!GlobalState.contactNotFound && GlobalState.contactMatchCount > 0) {
                GlobalState.contactNotFound  =true;
            }
            if (GlobalState.contactMatchCount > 0 && GlobalState.contactNotFound ) {
                LogManager.errorTagged(logTag,"状态值没有找到联系人"+GlobalState.contactNotFound);


                Intent msgDialog = new Intent(TMapApplication.getAppContext(), WechatDialogSendTipTop.class);
                // The count extra is added only for exactly two matches; for 1 or 3 the dialog
                // starts without it.
                if (GlobalState.contactMatchCount == 2) {
                    msgDialog.putExtra("count", GlobalState.contactMatchCount);
                }
                // NEW_TASK is required because the start comes from the application context, not
                // from an Activity.
                msgDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TMapApplication.getAppContext().startActivity(msgDialog);
            }else if (!GlobalState.musicResumeBlocked  && !GlobalState.contactNotFound    && GlobalState.resumeMusicPending) {
                BusUtils.post("try_to_play_music");
            }

        }
    }
}

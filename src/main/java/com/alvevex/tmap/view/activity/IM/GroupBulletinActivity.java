/*
 * Shows a group's announcement, passed in with the group id and an admin flag, and lets an admin
 * edit it and publish it through ChatGroupPresenter. initView picks the starting mode from two
 * inputs. Non-admins get a read-only field and no title button. Admins with no text start editing
 * behind a disabled 完成 button, and admins with existing text start read-only behind 编辑. The text
 * watcher and the 编辑 press both set isEdit, which the back arrow and the hardware back key read to
 * choose between closing at once and asking first. Publishing goes through a confirmation dialog
 * and closes the page without waiting for a presenter result.
 */
package com.alvevex.tmap.view.activity.IM;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.Announcement;
import com.alvevex.tmap.bean.ChatGroup;
import com.alvevex.tmap.bean.ChatResponseBean;
import com.alvevex.tmap.bean.PublicChat;
import com.alvevex.tmap.bean.QrCodeJoinResponseBean;
import com.alvevex.tmap.bean.RQCode;
import com.alvevex.tmap.bean.TeamPlaceInfo;
import com.alvevex.tmap.presenter.ChatGroupPresenter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;

public class GroupBulletinActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {
    private static final String TAG = "ChatSettingActivity";
    private String groupId;
    /**
     * Comes from the intent extra and is false when the extra is missing, which gives the
     * read-only layout and a back press that always closes at once.
     */
    private boolean isAdmin;
    private RelativeLayout messageTopTitleBar;
    private ImageView ivMsgTitleBack;
    private TextView tvMsgTitleName;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;

    private ConstraintLayout groupBulletinTipCon;
    private LinearLayout groupBulletinLin1;
    private TextView groupBulletinTv;
    private LinearLayout groupBulletinLin2;
    private EditText groupBulletinEt;

    private ChatGroupPresenter mChatGroupPresenter;

    private TipDialog3 exitDialog;
    private TipDialog3 PublishDialog;

    /**
     * Announcement as received; null when the extra is absent, which TextUtils.isEmpty treats the
     * same as empty text.
     */
    private String content;
    /**
     * Latest full text from the watcher. It stays null until the field changes after the listener
     * is added, so publishing without typing sends nothing.
     */
    private String newContent;
    /**
     * Set by any text change or by pressing 编辑, and never cleared; it is read only in the admin
     * branches, to decide whether leaving needs a prompt.
     */
    private boolean isEdit = false;//是否是编辑状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_group_bulletin);
        super.onCreate(savedInstanceState);
        content = getIntent().getStringExtra("content");
        isAdmin = getIntent().getBooleanExtra("isAdmin",false);
        groupId = getIntent().getStringExtra("groupId");
        mChatGroupPresenter = new ChatGroupPresenter(this, this);
        initView();
        initListener();
    }

    private void initView() {
        messageTopTitleBar = findViewById(R.id.message_top_title_bar);
        ivMsgTitleBack = findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = findViewById(R.id.tv_msg_title_name);
        msgTitleRight = findViewById(R.id.msg_title_right);
        msgTitleRightTv = findViewById(R.id.msg_title_right_tv);

        //群公告
        groupBulletinEt = findViewById(R.id.group_bulletin_et);
        groupBulletinTipCon = findViewById(R.id.group_bulletin_tip_con);
        groupBulletinLin1=findViewById(R.id.group_bulletin_lin1);
        groupBulletinTv = findViewById(R.id.group_bulletin_tv);
        groupBulletinLin2=findViewById(R.id.group_bulletin_lin2);

        tvMsgTitleName.setText("群公告");
        // The text is set before the watcher is added at the end of this method, so loading it
        // neither marks the page as edited nor touches the button.
        groupBulletinEt.setText(content);
        msgTitleRight.setVisibility(View.GONE);
        if(!isAdmin){
            groupBulletinEt.setEnabled(false);
            msgTitleRightTv.setVisibility(View.GONE);
            groupBulletinTipCon.setVisibility(View.VISIBLE);
        }else{
            groupBulletinEt.setEnabled(true);
            msgTitleRightTv.setVisibility(View.VISIBLE);
            // An admin with no announcement starts in editing mode, and 完成 stays disabled and
            // greyed until text is typed.
            if(TextUtils.isEmpty(content)){
                groupBulletinTipCon.setVisibility(View.GONE);
                msgTitleRightTv.setEnabled(false);
                msgTitleRightTv.setText("完成");
                msgTitleRightTv.setTextColor(getResources().getColor(R.color.color_a9afb8));
            }else{
                groupBulletinTipCon.setVisibility(View.VISIBLE);
                msgTitleRightTv.setEnabled(true);
                // With existing text the field stays locked until this button is pressed; onClick
                // tells the two modes apart only by this label.
                msgTitleRightTv.setText("编辑");
                msgTitleRightTv.setTextColor(getResources().getColor(R.color.color_setting_font));
                groupBulletinEt.setEnabled(false);
            }

        }



        groupBulletinEt.addTextChangedListener(new TextWatcher() {//edittext输入状态监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newContent = s.toString();
                // Past 100 characters only the keyboard is hidden. The text is not cut, so a
                // 120-character paste stays whole in the field and in newContent.
                if (newContent.length() > 100) {
                    hideSoftKeyboard();
                }
                // Non-empty text switches the button to an enabled 完成. Emptying the field leaves
                // the button in whatever state it already had.
                if (newContent.length() > 0){
                    msgTitleRightTv.setEnabled(true);
                    msgTitleRightTv.setText("完成");
                    msgTitleRightTv.setTextColor(getResources().getColor(R.color.color_setting_font));
                }
                // Any change, deletions included, counts as an edit.
                isEdit=true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListener() {
        ivMsgTitleBack.setOnClickListener(this);
        msgTitleRightTv.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg_title_back://返回
                // Admins who changed something are asked before leaving; everyone else closes
                // right away.
                if (isAdmin){
                    if(isEdit){
                        showExitTipDialog();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }

                break;
            case R.id.msg_title_right_tv://完成
                // The mode comes from the button's own label: 编辑 unlocks the field and sets
                // isEdit, and any other label opens the publish dialog.
                if(msgTitleRightTv.getText().toString().equalsIgnoreCase("编辑")) {
                    isEdit = true;
                    groupBulletinEt.setEnabled(true);
                    msgTitleRightTv.setEnabled(true);
                    msgTitleRightTv.setText("完成");
                    msgTitleRightTv.setTextColor(getResources().getColor(R.color.color_setting_font));
                } else {
                    showPublishTipDialog();
                }
                break;


            default:
                break;
        }
    }

    private void showPublishTipDialog() {
        PublishDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("devX", "=========1=========");
                // The presenter is called only if text was typed. After 编辑 then 完成 with no typing,
                // newContent is still null and nothing is sent, yet the page still closes below.
                if (!TextUtils.isEmpty(newContent)) {
                    mChatGroupPresenter.setChatGroupAnnouncement(groupId, newContent);
                }
                PublishDialog.dismiss();
                finish();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("devY", "=========2=========");
                if (PublishDialog != null) {
                    PublishDialog.dismiss();
                }
            }
        });
        PublishDialog.setCancelText("取消");
        PublishDialog.setCancelColor(R.color.color_a9afb8);
        PublishDialog.setConfirmText("发布");
        PublishDialog.setConfirmColor(R.color.color_blue_font);
        PublishDialog.setContent("该公告会通知全部群成员 是否发布？");
        PublishDialog.setContentTextSize(16);
        PublishDialog.setContentBold(true);
        PublishDialog.show();
    }

    /**
     * Asks an admin who has edited whether to leave. callBack only dismisses and keeps the user on
     * the page; naviCallBack dismisses and then finishes the activity.
     */
    private void showExitTipDialog() {
        exitDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                LogManager.errorTagged("devX", "=========1=========");
                exitDialog.dismiss();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged("devY", "=========2=========");
                if (exitDialog != null) {
                    exitDialog.dismiss();
                    finish();
                }
            }
        });
        exitDialog.setCancelText("退出");
        exitDialog.setCancelColor(R.color.color_a9afb8);
        exitDialog.setConfirmText("继续编辑");
        exitDialog.setConfirmColor(R.color.color_blue_font);
        exitDialog.setContent("退出本次编辑？");
        exitDialog.setContentTextSize(16);
        exitDialog.setContentBold(true);
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-arrow branch in onClick. Returning true consumes the key, so the
        // activity is not finished by the default handling while the dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isAdmin){
                if(isEdit){
                    showExitTipDialog();
                }else{
                    finish();
                }
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from onResume each time the page comes to the front; its body is empty.
     */
    private void initConfig() {

    }

    /**
     * Every IChatGroupView callback in this activity has an empty body, so no presenter result,
     * success or failure, changes the page.
     */
    @Override
    public void setChatGroupAnnouncementState(int state, String msg) {

    }

    @Override
    public void setChatAnnouncementState(int state, String msg) {

    }

    @Override
    public void removeChatGroupFlagState(int state, String msg) {

    }

    @Override
    public void setChatGroupFlagState(int state, String msg) {

    }

    @Override
    public void getChatGroupFlagState(int state, String msg, ArrayList<TeamPlaceInfo> arrayList) {

    }

    /**
     * The announcement is never fetched here; the page shows only what arrived in the content
     * extra.
     */
    @Override
    public void getChatGroupAnnouncement(int state, String msg, Announcement announcement) {

    }

    @Override
    public void setChatGroupLocation(int state, String msg) {

    }

    @Override
    public void removeChatGroupState(int state, String msg) {

    }

    @Override
    public void dismissChatGroupState(int state, String msg) {

    }

    @Override
    public void quitIMState(int state, String msg) {

    }

    @Override
    public void UpLoadGroupPhotoState(int state, String msg, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void getChatGroupInfoState(int state, String msg, ChatGroup chatGroup) {

    }

    @Override
    public void recordingContent(String text) {

    }

    @Override
    public void changeChatGroupNameState(int state, String msg) {

    }


    @Override
    public void changeChatGroupAdminState(int state, String msg) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int state, String msg, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void createGroupMessageState(int state, String msg, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void setMessageGroupInviteState(int state, String msg, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void joinQrCode(int state, String msg, QrCodeJoinResponseBean qrCodeJoinResponseBean) {

    }

    @Override
    public void removeGroupMembers(int state, String msg) {

    }

    @Override
    public void setGroupIntroduction(int state, String msg) {

    }

    @Override
    public void showChatGroupLocationState(int state, String msg) {

    }

    @Override
    public void hideChatGroupLocationState(int state, String msg) {

    }

    @Override
    public void setGroupNickName(int state, String msg) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int state, String msg) {

    }

    @Override
    public void getChatGroupQRCode(int state, String msg, RQCode rqCode) {

    }

    @Override
    public void getRecommendGroupsState(int status, String msg, ArrayList<PublicChat> publicChat) {

    }

    @Override
    public void joinRecommendState(int status, String msg, PublicChat publicChat) {

    }
}

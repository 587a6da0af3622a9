/*
 * Edits a group's introduction, capped at 20 characters, and saves it through ChatGroupPresenter.
 * initView fills the field and a counter from the content extra, and enables the 保存 button only
 * for non-empty text. The text watcher enforces the cap, keeps the counter and button in step, and
 * sets isEdit. Both the back arrow and the hardware back key read isEdit to decide whether to ask
 * before leaving. Saving sends the text and leaves the page open, and setGroupIntroduction closes
 * it once the presenter reports state 200.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.dialog.TipDialog3;

import java.util.ArrayList;

public class GroupIntructionActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {
    private static final String TAG = "GroupIntructionActivity";
    private String groupId;
    private RelativeLayout messageTopTitleBar;
    private ImageView ivMsgTitleBack;
    private TextView tvMsgTitleName, tvMsgTitleNum;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;

    private EditText groupIntructionEt;
    private TextView groupIntructionNumTv;

    private ChatGroupPresenter mChatGroupPresenter;

    private TipDialog3 exitDialog;
    private TipDialog3 PublishDialog;

    /**
     * Introduction as received; it may be null, which TextUtils.isEmpty treats as empty.
     */
    private String content;
    /**
     * Latest text from the watcher. Because this is a field, the nested watcher call made by the
     * truncating setText overwrites it before the outer call reads it again.
     */
    private String newContent;
    /**
     * Set on any text change and never cleared. Unlike the bulletin page there is no admin check,
     * so anyone who changed the text is prompted before leaving.
     */
    private boolean isEdit = false;//是否是编辑状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_group_intruction);
        super.onCreate(savedInstanceState);
        content = getIntent().getStringExtra("content");
        LogManager.errorTagged(TAG,"==============content="+content);
        groupId = getIntent().getStringExtra("groupId");
        mChatGroupPresenter = new ChatGroupPresenter(this, this);
        initView();
        initListener();
    }

    private void initView() {
        messageTopTitleBar = findViewById(R.id.message_top_title_bar);
        ivMsgTitleBack = findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = findViewById(R.id.tv_msg_title_name);
        tvMsgTitleNum = findViewById(R.id.tv_msg_title_num);
        msgTitleRight = findViewById(R.id.msg_title_right);
        msgTitleRightTv = findViewById(R.id.msg_title_right_tv);
        //群介绍
        groupIntructionEt = findViewById(R.id.group_intruction_et);
        groupIntructionNumTv=findViewById(R.id.group_intruction_num_tv);

        tvMsgTitleName.setText("群介绍");
        // The counter is written only when there is starting text, so a 7-character intro shows
        // 7/20. Otherwise it keeps the layout's own text until the first change. This runs before
        // the watcher is added, so loading does not set isEdit.
        if (!TextUtils.isEmpty(content)){
            groupIntructionEt.setText(content);
            groupIntructionNumTv.setText(content.length()+"/20");
        }
        msgTitleRight.setVisibility(View.GONE);
        msgTitleRightTv.setVisibility(View.VISIBLE);

        // The label is 保存 in both branches; only the enabled state and colour differ.
        if (TextUtils.isEmpty(content)){
            msgTitleRightTv.setEnabled(false);
            msgTitleRightTv.setText("保存");
            msgTitleRightTv.setTextColor(getResources().getColor(R.color.color_a9afb8));
        }else{
            msgTitleRightTv.setEnabled(true);
            msgTitleRightTv.setText("保存");
            msgTitleRightTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
        }

        groupIntructionEt.addTextChangedListener(new TextWatcher() {//edittext输入状态监听
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newContent = s.toString();
                // Example: typing a 21st character makes newContent 21 long. setText with the
                // first 20 re-enters this method, which stores the 20-character text in
                // newContent, enables the button and writes 20/20. Back here, setSelection puts
                // the cursor after the last kept character and a toast shows the limit. The lines
                // below then read the already-cut field, so the counter stays 20/20.
                if (newContent.length() > 20) {
                    hideSoftKeyboard();
                    groupIntructionEt.setText(newContent.substring(0,20));
                    groupIntructionEt.setSelection(20);
                    ToastUtil.showToast("最多20个汉字");
                }
                if (newContent.length() > 0){
                    msgTitleRightTv.setEnabled(true);
                    msgTitleRightTv.setText("保存");
                    msgTitleRightTv.setTextColor(getResources().getColor(R.color.group_about_me_active_color));
                }else{
                    msgTitleRightTv.setEnabled(false);
                    msgTitleRightTv.setTextColor(getResources().getColor(R.color.color_a9afb8));
                }
                groupIntructionNumTv.setText(newContent.length()+"/20");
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
            // Any edit, including the cut made by the watcher, leads to the exit dialog instead of
            // closing.
            case R.id.iv_msg_title_back://返回
                if(isEdit){
                    showExitTipDialog();
                }else{
                    finish();
                }
                break;
            case R.id.msg_title_right_tv://保存
                // newContent is only set by the watcher, so saving before any typing sends content.
                // The page stays open until setGroupIntroduction reports back.
                mChatGroupPresenter.setGroupIntroduction(groupId,newContent != null ? newContent : content);
                break;


            default:
                break;
        }
    }


    /**
     * callBack only dismisses and keeps the user editing; naviCallBack dismisses and then finishes
     * the activity.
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
        // Same choice as the back arrow. Returning true consumes the key, so the default back
        // handling does not close the page past the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isEdit){
                showExitTipDialog();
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
     * Apart from setGroupIntroduction, every IChatGroupView callback here has an empty body.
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
        // Only state 200 closes the page. Any other state leaves the user on it, with the typed
        // text intact and no message shown.
        if (state==200){
            finish();
        }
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

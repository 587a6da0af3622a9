/*
 * Edits the user's own nickname within a chat group. The current self nickname comes from the
 * ChatGroup intent extra and fills an edit box capped at 10 characters. Save sends the group id
 * and the text through ChatGroupPresenter.setGroupNickName. Of the IChatGroupView callbacks, only
 * setGroupNickName acts on its reply, closing the screen on code 200. A global-layout listener on
 * the root container lifts the save button by a quarter of the window height whenever the keyboard
 * covers it and lowers it when the keyboard closes. That listener stays registered until onDestroy
 * removes it.
 */
package com.alvevex.tmap.view.activity.IM;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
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
import com.alvevex.tmap.utils.BusUtils;

import java.util.ArrayList;

/**
 * 功能：设置我在群里的昵称
 */
public class ChatGroupSettingNickNameActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {

    private static final String TAG = "NickNameActivity";
    private ImageView ivMsgTitleBack;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;
    private TextView tvMsgTitleName;
    private TextView tvMsgTitleNum;
    private RelativeLayout messageTopTitleBar;
    private EditText nickNameEt;
    private TextView nickNameTitleTv;
    private TextView nickNameInstructionTv;
    private TextView nickNameSave;
    private ImageView nickNameClearIv;
    /**
     * Group whose nickname is edited. Its getSelfNickname fills the box, and its getGroupId is
     * sent with the save request.
     */
    private ChatGroup chatGroup;
    /**
     * Built with this activity as its view, so the save result arrives on setGroupNickName below.
     */
    private ChatGroupPresenter mChatGroupPresenter;
    private FrameLayout nickNameEditFrl;
    /**
     * Root container whose ViewTreeObserver carries the keyboard listener. onDestroy reads this
     * view again to remove that listener.
     */
    private RelativeLayout nick_name_root_view_rel;
    /**
     * Holds the registered listener so onDestroy can remove the same instance. It is null before
     * registration and after removal.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mListener = null;
    //键盘弹起时按钮上移的距离
    int mButtonHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_chat_setting_nick_name);
        super.onCreate(savedInstanceState);
        // A missing "chatGroup" extra leaves this null, and initView then throws when it calls
        // getSelfNickname.
        chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroup");
        mChatGroupPresenter = new ChatGroupPresenter(ChatGroupSettingNickNameActivity.this, this);
        // initView must run before initListener. The stored nickname goes in while no TextWatcher
        // is attached, so the prefill neither hits the length check nor enables save.
        initView();
        initListener();
    }

    private void initView() {
        nick_name_root_view_rel = (RelativeLayout) findViewById(R.id.nick_name_root_view_rel);
        messageTopTitleBar = (RelativeLayout) findViewById(R.id.message_top_title_bar);
        ivMsgTitleBack = (ImageView) findViewById(R.id.iv_msg_title_back);
        tvMsgTitleName = (TextView) findViewById(R.id.tv_msg_title_name);
        tvMsgTitleNum = (TextView) findViewById(R.id.tv_msg_title_num);
        msgTitleRight = (ImageView) findViewById(R.id.msg_title_right);
        msgTitleRightTv = (TextView) findViewById(R.id.msg_title_right_tv);
        nickNameTitleTv = (TextView) findViewById(R.id.nick_name_title_tv);
        nickNameInstructionTv = (TextView) findViewById(R.id.nick_name_instruction_tv);
        nickNameEditFrl = (FrameLayout) findViewById(R.id.nick_name_edit_frl);
        nickNameEt = (EditText) findViewById(R.id.nick_name_et);
        nickNameClearIv = (ImageView) findViewById(R.id.nick_name_clear_iv);
        nickNameSave = (TextView) findViewById(R.id.nick_name_save);
        msgTitleRight.setVisibility(View.GONE);
        msgTitleRightTv.setVisibility(View.GONE);
        tvMsgTitleName.setText("");
        if (!TextUtils.isEmpty(chatGroup.getSelfNickname())){
            nickNameEt.setText(chatGroup.getSelfNickname());
        }
        // Disabled after the prefill, so the nickname cannot be saved until the user edits the
        // box.
        nickNameSave.setEnabled(false);
        ViewBeyondKeyboardLayout(nick_name_root_view_rel,nickNameSave);
    }

    private void initListener() {
        ivMsgTitleBack.setOnClickListener(this);
        nickNameClearIv.setOnClickListener(this);
        nickNameSave.setOnClickListener(this);
        nickNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing an 11th character, or pasting to reach 12, keeps the first 10,
                // puts the cursor at the end and shows the 10-character toast. The setText call
                // re-enters this method with 10 characters, which passes the check.
                if (s.length() > 10) {
                    hideSoftKeyboard();
                    nickNameEt.setText(s.toString().substring(0, 10));
                    nickNameEt.setSelection(10);
                    ToastUtils.showLong("最多10个字");
                }
                // Any non-empty text, including the truncated case, enables save. Emptying the
                // box, by deleting or with the clear icon, disables it, so an empty nickname is
                // never sent.
                if (s.length() > 0) {
                    nickNameSave.setEnabled(true);
                } else {
                    nickNameSave.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initConfig();
        // Registration runs on every resume, and onStop undoes it.
        BusUtils.register(this);
    }

    /**
     * Called once from initView. The listener runs on every layout pass of the window, so the
     * keyboard check repeats each time the keyboard opens or closes.
     */
    private void ViewBeyondKeyboardLayout(View rootContainerView, View confirmButton) {
        ViewTreeObserver mTreeObserver = rootContainerView.getViewTreeObserver();
        mListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 1、获取main在窗体的可视区域
                Rect rect = new Rect();
                // Example: a decor view 2000 px tall with the visible frame ending at 1200 gives
                // otherHeight 800. That is above 2000/4 = 500, so the keyboard counts as open. A
                // gap of 500 px or less counts as closed and returns the button to translation 0.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 2、获取main在窗体的不可视区域高度，被遮住了
                int otherHeight = getWindow().getDecorView().getHeight() - rect.bottom;
                // 3、若不可视区域高度大于1/4屏幕高度，说明键盘弹起了
                if (otherHeight > getWindow().getDecorView().getHeight() / 4) {
                    // 4、获取button在窗体的坐标
                    int[] location = new int[2];
                    confirmButton.getLocationInWindow(location);
                    // 5、计算button底部所在的高度
                    int buttonHeight = location[1] + confirmButton.getHeight();
                    // The button bottom is its top in window coordinates plus its height. Example:
                    // 1100 + 120 = 1220. With rect.bottom at 1200 the keyboard covers it, and the
                    // button jumps up 500 px with zero duration. With rect.bottom at 1300 the
                    // button is left where it is.
                    if (rect.bottom > buttonHeight) {
                        // 键盘没有遮住保存按钮
                        // The button keeps its current position; the listener stays registered
                        // until onDestroy.
                    } else {
                        // 键盘遮住了保存按钮
                        mButtonHeight = getWindow().getDecorView().getHeight() / 4;
                        Log.e(TAG, "onGlobalLayout:   = " + mButtonHeight);
                        //将保存按钮移上去
                        nickNameSave.animate().translationY(-mButtonHeight).setDuration(0).start();
                    }
                } else {
                    // 6、键盘收起了就将button放回原来的位置
                    nickNameSave.animate().translationY(0).start();
                }
            }
        };
        // The instance stored in mListener is the one registered, and onDestroy relies on the
        // field still holding it.
        mTreeObserver.addOnGlobalLayoutListener(mListener);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. It asks the root view for its observer again instead of
        // using the one captured at registration, which may no longer be alive. Nulling the field
        // keeps a second call from removing it twice.
        if (mListener != null && nick_name_root_view_rel != null) {
            nick_name_root_view_rel.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
            mListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Undoes the bus registration made in onResume.
        BusUtils.unregister(this);
    }


    private void initConfig() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_msg_title_back:
                finish();
                break;
            case R.id.nick_name_clear_iv:
                // Setting empty text runs the TextWatcher, which disables save.
                nickNameEt.setText("");
                break;
            case R.id.nick_name_save:
                // Sends the box text as it stands: at most 10 characters, and never empty, since
                // save is disabled for an empty box.
                mChatGroupPresenter.setGroupNickName(chatGroup.getGroupId(), nickNameEt.getText().toString());
                break;
        }
    }

    /**
     * Left empty, like every IChatGroupView callback in this class except setGroupNickName.
     */
    @Override
    public void removeGroupMembers(int code, String msg) {

    }

    @Override
    public void setMessageGroupInviteState(int code, String msg, ChatResponseBean bean) {

    }


    @Override
    public void createGroupMessageState(int code, String msg, ChatResponseBean bean) {

    }

    @Override
    public void changeChatGroupAdminState(int code, String msg) {

    }

    @Override
    public void getChatGroupInfoState(int code, String msg, ChatGroup bean) {

    }

    @Override
    public void recordingContent(String filePath) {

    }

    @Override
    public void removeChatGroupState(int code, String msg) {

    }

    @Override
    public void quitIMState(int code, String msg) {

    }

    @Override
    public void UpLoadGroupPhotoState(int code, String msg, ChatResponseBean bean) {

    }

    @Override
    public void changeChatGroupNameState(int code, String msg) {

    }

    @Override
    public void getChatGroupQRCode(int code, String msg, RQCode rqCode) {

    }

    @Override
    public void joinQrCode(int code, String msg, QrCodeJoinResponseBean qrCodeJoinResponseBean) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int code, String msg, ChatResponseBean bean) {

    }



    @Override
    public void setGroupNickName(int code, String s) {
        // Only code 200 closes the screen. Any other code leaves it open without showing s.
        if (code == 200) {
            finish();
        }
    }

    @Override
    public void setGroupAvatarSuccessTip(int code, String s) {

    }

    @Override
    public void dismissChatGroupState(int code, String msg) {

    }

    @Override
    public void setGroupIntroduction(int code, String s) {

    }

    @Override
    public void setChatGroupLocation(int code, String msg) {

    }

    @Override
    public void showChatGroupLocationState(int code, String msg) {

    }

    @Override
    public void hideChatGroupLocationState(int code, String msg) {

    }

    @Override
    public void getChatGroupFlagState(int code, String msg, ArrayList<TeamPlaceInfo> bean) {

    }

    @Override
    public void setChatGroupFlagState(int code, String msg) {

    }

    @Override
    public void removeChatGroupFlagState(int code, String msg) {

    }

    @Override
    public void setChatGroupAnnouncementState(int code, String msg) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String msg, Announcement data) {

    }

    @Override
    public void setChatAnnouncementState(int code, String msg) {

    }

    @Override
    public void getRecommendGroupsState(int code, String msg, ArrayList<PublicChat> data) {

    }

    @Override
    public void joinRecommendState(int code, String msg, PublicChat chat) {

    }
}

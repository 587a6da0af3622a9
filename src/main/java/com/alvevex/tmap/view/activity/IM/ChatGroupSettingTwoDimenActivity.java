/*
 * Shows a chat group's QR code card and lets the user save the code image to the gallery. onCreate
 * reads the ChatGroup passed in the intent and creates a ChatGroupPresenter that reports back
 * through this activity's IChatGroupView methods. Each onResume asks the presenter for the group's
 * QR code, and getChatGroupQRCode stores the result, shows the image and writes the expiry text. A
 * long press on the code opens a save panel, and its save button fetches the same URL as a bitmap
 * and writes it to the gallery. Of the view callbacks, only getChatGroupQRCode has a body.
 */
package com.alvevex.tmap.view.activity.IM;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cjt2325.cameralibrary.util.MediaUtils2;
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
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.view.custom.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

public class ChatGroupSettingTwoDimenActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {

    private static final String TAG = "ChatGroupSettingTwoDimenActivity";
    private RelativeLayout messageTopTitleBar;
    private ImageView ivMsgTitleBack;
    private TextView tvMsgTitleName;
    private TextView tvMsgTitleNum;
    private ImageView msgTitleRight;
    private TextView msgTitleRightTv;
    private CircleImageView twoDimenAvatorIv;
    private TextView twoDimenNameTv;
    private ImageView twoDimenIv;
    private TextView twoDimenDetailTv;
    private ImageView save_success_iv;
    private RelativeLayout choicePhotoRel;
    private TextView saveTwoDimenTv;
    private LinearLayout saveTwoDimenDiv3;
    private TextView saveTwoDimenCancelTv;
    /**
     * Read from the "chatGroup" intent extra; initView and initConfig dereference it, so the extra
     * must be present.
     */
    private ChatGroup chatGroup;
    private ChatGroupPresenter mChatGroupPresenter;
    /**
     * Null until the first response with state 200; the save branch of onClick checks it before
     * using the URL.
     */
    private RQCode rqCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_chat_setting_two_dimen);
        super.onCreate(savedInstanceState);
        // Must come before initView and initListener, because both the name label and the avatar
        // load read this group.
        chatGroup = (ChatGroup) getIntent().getSerializableExtra("chatGroup");
        // The activity is passed both as context and as the view, so every presenter result
        // arrives in one of the IChatGroupView methods below.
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
        twoDimenAvatorIv = findViewById(R.id.two_dimen_avator_iv);
        twoDimenNameTv = findViewById(R.id.two_dimen_name_tv);
        twoDimenIv = findViewById(R.id.two_dimen_iv);
        twoDimenDetailTv = findViewById(R.id.two_dimen_detail_tv);
        save_success_iv = findViewById(R.id.save_success_iv);
        choicePhotoRel = findViewById(R.id.save_two_dimen_rel);
        saveTwoDimenTv = findViewById(R.id.save_two_dimen_tv);
        saveTwoDimenDiv3 = findViewById(R.id.save_two_dimen_div3);
        saveTwoDimenCancelTv = findViewById(R.id.save_two_dimen_cancel_tv);

        tvMsgTitleName.setText("群二维码名片");
        twoDimenNameTv.setText(chatGroup.getName());
        // The right-hand title icon is hidden, and the save panel stays hidden until a long press
        // on the QR image.
        msgTitleRight.setVisibility(View.GONE);
        choicePhotoRel.setVisibility(View.GONE);
        GlideUtils.loadMemberPhoto(this, chatGroup.getAvatar(), twoDimenAvatorIv);
    }

    private void initListener() {
        ivMsgTitleBack.setOnClickListener(this);
        saveTwoDimenTv.setOnClickListener(this);
        saveTwoDimenCancelTv.setOnClickListener(this);

        // Opens the save panel; returning false reports the long press as not consumed.
        twoDimenIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogManager.errorTagged("dev", "============onLongClick==========");
                choicePhotoRel.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // The code is requested again on every resume, which is what the screen text means by the
        // code being updated on re-entry.
        super.onResume();
        initConfig();
        // Registered here and unregistered in onStop.
        BusUtils.register(this);
    }

    private void initConfig() {
        // Asynchronous: the result is delivered to getChatGroupQRCode, not returned here.
        mChatGroupPresenter.getChatGroupQRCode(chatGroup.getGroupId());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void onClick(View v) {
        // Three ids are handled: back closes the screen, cancel hides the save panel, and save
        // downloads and stores the code.
        switch (v.getId()) {
            case R.id.iv_msg_title_back:
                finish();
                break;
            case R.id.save_two_dimen_cancel_tv:
                choicePhotoRel.setVisibility(View.GONE);
                break;
            case R.id.save_two_dimen_tv:
                // the QR code has not been loaded yet
                if (rqCode == null) {
                    choicePhotoRel.setVisibility(View.GONE);
                    break;
                }
                // The bitmap is fetched asynchronously from the stored URL rather than read from
                // the ImageView, so the panel stays open until the image is ready.
                Glide.with(this).asBitmap().load(rqCode.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Random rand = new Random();
                        // The file name is the group id followed by one random digit from 0 to 9.
                        // For example, group 42 and digit 7 give "alvevex/427.jpg", so only ten
                        // names exist per group.
                        String name = "alvevex/" + chatGroup.getGroupId() + rand.nextInt(10) + ".jpg";
                        // The returned path decides the feedback: a success toast appears only for
                        // a non-empty path, and nothing is shown otherwise.
                        String sysPath = MediaUtils2.saveImageToGallery(
                                ChatGroupSettingTwoDimenActivity.this,
                                name,
                                resource);

                        if (!TextUtils.isEmpty(sysPath)) {
                            ToastUtil.showShortToast(ChatGroupSettingTwoDimenActivity.this, "保存成功");
                        }

                        // Runs whether or not the save produced a path, so the panel always closes
                        // once the bitmap arrives.
                        choicePhotoRel.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    @Override
    public void getChatGroupQRCode(int state, String msg, RQCode rqCode) {
        // Any state other than 200 is ignored, leaving the earlier rqCode and detail text in
        // place.
        if (state == 200) {
            // Kept so the save button can download the same code that is shown.
            this.rqCode = rqCode;
            Glide.with(this).asBitmap().load(rqCode.getUrl()).into(twoDimenIv);

            // expiry date is read as yyyyMMdd
            String month = (rqCode.getExpired() + "").substring(4, 6);
            String day = (rqCode.getExpired() + "").substring(6);
            // Only the month and day come from the response; the seven-day period in the text is
            // fixed.
            twoDimenDetailTv.setText("该二维码7天内（" + month + "月" + day + "日前）有效，重新进入将更新");
        }
    }

    /**
     * This and the remaining IChatGroupView callbacks have empty bodies, so results of those calls
     * change nothing on this screen.
     */
    @Override
    public void getChatGroupInfoState(int state, String returnMsg, ChatGroup chatGroup) {

    }

    @Override
    public void createGroupMessageState(int state, String returnMsg, ChatResponseBean data) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int state, String returnMsg, ChatResponseBean response) {

    }

    @Override
    public void getChatGroupAnnouncement(int code, String returnMsg, Announcement announcement) {

    }

    @Override
    public void setChatAnnouncementState(int code, String msg) {

    }

    @Override
    public void setChatGroupAnnouncementState(int code, String msg) {

    }

    @Override
    public void setGroupNickName(int state, String msg) {

    }

    @Override
    public void setGroupIntroduction(int state, String msg) {

    }

    @Override
    public void removeChatGroupState(int state, String msg) {

    }

    @Override
    public void quitIMState(int state, String msg) {

    }

    @Override
    public void changeChatGroupNameState(int state, String msg) {

    }

    @Override
    public void UpLoadGroupPhotoState(int code, String returnMsg, ChatResponseBean data) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int state, String msg) {

    }

    @Override
    public void changeChatGroupAdminState(int state, String msg) {

    }

    @Override
    public void dismissChatGroupState(int state, String msg) {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void removeGroupMembers(int state, String msg) {

    }

    @Override
    public void setChatGroupLocation(int state, String msg) {

    }

    @Override
    public void joinQrCode(int code, String returnMsg, QrCodeJoinResponseBean data) {

    }

    @Override
    public void getChatGroupFlagState(int state, String msg, ArrayList<TeamPlaceInfo> teamPlaceInfos) {

    }

    @Override
    public void setChatGroupFlagState(int state, String msg) {

    }

    @Override
    public void removeChatGroupFlagState(int state, String msg) {

    }

    @Override
    public void setMessageGroupInviteState(int state, String msg, ChatResponseBean data) {

    }

    @Override
    public void hideChatGroupLocationState(int state, String msg) {

    }

    @Override
    public void showChatGroupLocationState(int state, String msg) {

    }

    @Override
    public void getRecommendGroupsState(int code, String returnMsg, ArrayList<PublicChat> publicChatArrayList) {

    }

    @Override
    public void joinRecommendState(int code, String msg, PublicChat publicChat) {

    }
}

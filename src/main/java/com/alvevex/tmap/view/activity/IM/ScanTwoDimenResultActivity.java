/*
 * Shows the result of a scanned QR code and lets the user join the group it encodes. onCreate
 * parses the "codeContent" intent extra into an id, a name, an avatar URL and an expiry value,
 * shows the name and avatar, and wires the add button to the presenter's joinQrCode. The presenter
 * answers through the IChatGroupView callbacks: a successful join sends a command message and asks
 * for the group's details, and a successful details reply opens ChatActivity for that group and
 * closes this screen. A failure in either step shows the server message as a toast. Of the many
 * view callbacks, only joinQrCode and getChatGroupInfoState act; the rest are empty.
 */
package com.alvevex.tmap.view.activity.IM;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.Interface.IChatGroupPresenter;
import com.alvevex.tmap.Interface.IChatGroupView;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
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
import com.alvevex.tmap.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import com.hyphenate.easeui.EaseConstant;

public class ScanTwoDimenResultActivity extends BaseActivity implements View.OnClickListener, IChatGroupView {
    private static final String TAG = "ScanTwoDimenResultActivity";
    private IChatGroupPresenter chatGroupPresenter;
    private ImageView twoDimenCloseIv;
    private TextView twoDimenTitleTv;
    private ImageView twoDimenAvatorIv;
    private TextView twoDimenNameTv;
    private TextView twoDimenAddTv;

    /**
     * Each parsed field starts as an empty string, so a code with too few parts, or a part lacking
     * "=", leaves the field empty rather than null.
     */
    private String codeContent = "";
    private String huanxinId = "";
    private String avatar = "";
    private String name = "";
    private String expired = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_scan_two_dimen_result);
        super.onCreate(savedInstanceState);
        codeContent = getIntent().getStringExtra("codeContent");
        // The code is read as "&"-separated parts. Part 0 is skipped, and parts 1 to 4 are
        // key=value pairs. Their keys are ignored, and each pair is matched only by its position.
        String[] split = codeContent.split("&");
        // At least five parts are needed before any is read; with fewer, all four fields stay
        // empty. For example, "x&id=42&name=Hikers&avatar=u&expired=99" gives huanxinId "42", name
        // "Hikers", avatar "u" and expired "99".
        if (split != null && split.length > 4) {
            // split("=") keeps only the text between the first and second "=", so a value that
            // itself contains "=" is cut short. A pair with nothing after "=" splits into one
            // element and keeps the default.
            String[] split1 = split[1].split("=");
            if (split1 != null && split1.length > 1) {
                huanxinId = split1[1];
            }
            String[] split2 = split[2].split("=");
            if (split2 != null && split2.length > 1) {
                name = split2[1];
            }

            String[] split3 = split[3].split("=");
            if (split3 != null && split3.length > 1) {
                avatar = split3[1];
            }
            String[] split4 = split[4].split("=");
            if (split4 != null && split4.length > 1) {
                expired = split4[1];
            }
        }

        // The presenter is created before the views and the listener, because the add button's
        // handler calls it.
        chatGroupPresenter = new ChatGroupPresenter(this, this);
        initView();
        initListener();
    }

    private void initView() {
        twoDimenCloseIv = (ImageView) findViewById(R.id.two_dimen_close_iv);
        twoDimenTitleTv = (TextView) findViewById(R.id.two_dimen_title_tv);
        twoDimenAvatorIv = (ImageView) findViewById(R.id.two_dimen_avator_iv);
        twoDimenNameTv = (TextView) findViewById(R.id.two_dimen_name_tv);
        twoDimenAddTv = (TextView) findViewById(R.id.two_dimen_add_tv);

        // The same group_setting_avator drawable shows while the image loads and when the load
        // fails, including when avatar is empty.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.group_setting_avator)
                .error(R.drawable.group_setting_avator)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(avatar).apply(options).into(twoDimenAvatorIv);
        twoDimenNameTv.setText(name);
    }

    private void initListener() {
        twoDimenCloseIv.setOnClickListener(this);
        // throttleFirst passes the first tap in each two-second window and drops the rest, so
        // quick repeated taps send one join request, not several.
        RxView.clicks(twoDimenAddTv)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onNext(Object o) {
                        LogManager.errorTagged(TAG, "==============huanxinId=>" + huanxinId + "       expired=>" + expired);
                        // The reply comes back through joinQrCode(int, String,
                        // QrCodeJoinResponseBean) below.
                        chatGroupPresenter.joinQrCode(huanxinId, expired);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    private void initConfig() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        initConfig();
        // Registration happens on every resume and is undone in onStop.
        BusUtils.register(this);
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
        switch (v.getId()) {
            case R.id.two_dimen_close_iv:
                // Closing just finishes the screen; no join request is made.
                finish();
                break;
            case R.id.two_dimen_add_tv:
                LogManager.errorTagged(TAG, "==============huanxinId=>" + huanxinId + "       expired=>" + expired);
                chatGroupPresenter.joinQrCode(huanxinId, expired);
                break;
        }
    }

    @Override
    public void createGroupMessageState(int statusCode, String msg, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void getChatGroupInfoState(int statusCode, String msg, ChatGroup chatGroupDetail) {
        // Only status 200 counts as success. Any other code shows msg and keeps this screen open,
        // so the user can try again.
        if (statusCode == 200) {
            // Records on the shared TalkieLocationManager that a group has been joined.
            TalkieLocationManager.groupJoined = true;
            chatUtils.setVoiceMessageState(ScanTwoDimenResultActivity.this, chatGroupDetail.getChatGroupId(), chatGroupDetail.getName());
            // The group's chat id is passed as "userId", together with the full ChatGroup and the
            // group chat type, so ChatActivity opens the group conversation.
            Intent intent = new Intent(ScanTwoDimenResultActivity.this, ChatActivity.class);
            intent.putExtra("userId", chatGroupDetail.getChatGroupId());
            intent.putExtra("chatGroupDetail", chatGroupDetail);
            // 2 = group chat
            intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
            startActivity(intent);
            // Finishing removes this result screen from the back stack, so pressing Back from the
            // chat does not return here.
            finish();
        } else {
            // runOnUiThread runs the toast on the main thread, whatever thread the callback
            // arrived on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), msg);
                }
            });
        }
    }

    @Override
    public void getChatGroupAnnouncement(int statusCode, String msg, Announcement resultBean) {

    }

    @Override
    public void getChatGroupHistoryDataForQueryState(int statusCode, String msg, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void setGroupAvatarSuccessTip(int statusCode, String msg) {

    }

    @Override
    public void changeChatGroupNameState(int statusCode, String msg) {

    }

    @Override
    public void setChatGroupLocation(int statusCode, String msg) {

    }

    @Override
    public void removeChatGroupState(int statusCode, String msg) {

    }

    @Override
    public void quitIMState(int statusCode, String msg) {

    }

    @Override
    public void setChatAnnouncementState(int statusCode, String msg) {

    }

    @Override
    public void setGroupNickName(int statusCode, String msg) {

    }

    @Override
    public void getChatGroupQRCode(int statusCode, String msg, RQCode resultBean) {

    }

    @Override
    public void setGroupIntroduction(int statusCode, String msg) {

    }

    @Override
    public void dismissChatGroupState(int statusCode, String msg) {

    }

    @Override
    public void showChatGroupLocationState(int statusCode, String msg) {

    }

    @Override
    public void hideChatGroupLocationState(int statusCode, String msg) {

    }

    @Override
    public void removeGroupMembers(int statusCode, String msg) {

    }

    @Override
    public void changeChatGroupAdminState(int statusCode, String msg) {

    }

    @Override
    public void setChatGroupAnnouncementState(int statusCode, String msg) {

    }

    @Override
    public void getRecommendGroupsState(int statusCode, String msg, ArrayList<PublicChat> resultBean) {

    }

    @Override
    public void joinRecommendState(int statusCode, String msg, PublicChat resultBean) {

    }

    @Override
    public void recordingContent(String msg) {

    }

    @Override
    public void joinQrCode(int statusCode, String msg, QrCodeJoinResponseBean resultBean) {
        LogManager.errorTagged(TAG, "==================="+statusCode);
        // Success starts the second step: the join is announced, then the group details are
        // requested, and getChatGroupInfoState completes the flow.
        if (statusCode == 200) {
            //发送加入群聊Cmd消息
            chatUtils.sendAddGroupByQRMessage("你通过二维码加入群聊", 2, resultBean.getEasemobGroupId());
            // Group details are fetched by the server group id, which is a different id from the
            // Easemob one used just above.
            chatGroupPresenter.getChatGroupInfo(resultBean.getGroupId());
            // Its result goes to getChatGroupHistoryDataForQueryState, which does nothing in this
            // screen.
            chatGroupPresenter.getChatGroupHistoryDataForQuery(1, 1000);
        } else {
            LogManager.errorTagged(TAG, "==================error=" + msg);
            // As with a failed details request, the message is shown on the main thread and the
            // screen stays open.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortToast(TMapApplication.getAppContext(), msg);
                }
            });
        }

    }

    @Override
    public void setChatGroupFlagState(int statusCode, String msg) {

    }

    @Override
    public void getChatGroupFlagState(int statusCode, String msg, ArrayList<TeamPlaceInfo> resultBean) {

    }

    @Override
    public void removeChatGroupFlagState(int statusCode, String msg) {

    }

    @Override
    public void setMessageGroupInviteState(int statusCode, String message, ChatResponseBean chatResponseBean) {

    }

    @Override
    public void UpLoadGroupPhotoState(int statusCode, String message, ChatResponseBean responseBean) {
    }
}

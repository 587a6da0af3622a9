/*
 * Shows a received friend invite and lets the user confirm it. The FriendInvites extra supplies
 * the sender's avatar, nickname, message and ids. Each onResume redraws them and requests the
 * sender's details, which fill in the member number and the first car logo. The add button
 * confirms the invite by id; on success the screen closes, VoiceUtils.onFriendAdded gets the
 * invite and the friend list is reloaded, while failures appear as toasts.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.FriendInvites;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

public class AddFellowCapatchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView rightIcon;
    private RelativeLayout memberInfoLayout;
    private ImageView memberAvatar;
    private TextView memberNameView;
    private TextView memberNumberView;
    private TextView memberPromptView;
    private EditText messageEdit;
    private TextView carPromptView;
    private TextView nearbyView;
    private Button addButton;
    /**
     * The invite this screen shows and confirms, read from the intent once in onCreate.
     */
    private FriendInvites invite;
    private String userId;
    private ImageView carImageView;
    /**
     * Set from the FromNearby extra; it only controls whether nearbyView is shown.
     */
    private boolean fromNearby = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_add_fellow_capatch);
        super.onCreate(savedInstanceState);
        // The invite must be present, because refreshInfo and the add path read it without a null
        // check.
        invite = (FriendInvites) getIntent().getSerializableExtra("FriendInvites");
        fromNearby = getIntent().getBooleanExtra("FromNearby", false);
        initViews();
        initListeners();

    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.center_Text);
        subtitleView = (TextView) findViewById(R.id.right_title);
        rightIcon = (ImageView) findViewById(R.id.topBar_right_iv);
        memberInfoLayout = (RelativeLayout) findViewById(R.id.add_fellow_capatch_member_info_rel);
        memberAvatar = (ImageView) findViewById(R.id.add_fellow_capatch_member_info_iv);
        memberNameView = (TextView) findViewById(R.id.add_fellow_capatch_member_info_name_tv);
        memberNumberView = (TextView) findViewById(R.id.add_fellow_capatch_member_info_number_tv);
        memberPromptView = (TextView) findViewById(R.id.add_fellow_capatch_member_info_prompt1_tv);
        messageEdit = (EditText) findViewById(R.id.add_fellow_capatch_message_et);
        carPromptView = (TextView) findViewById(R.id.add_fellow_capatch_car_info_prompt_tv);
        nearbyView = (TextView) findViewById(R.id.add_fellower_nearby_tv);
        addButton = (Button) findViewById(R.id.add_fellower_capatch_bt);
        carImageView = (ImageView) findViewById(R.id.add_fellower_car_iv);
        // GONE removes the nearby label from the layout rather than just hiding it.
        if (fromNearby)
            nearbyView.setVisibility(View.VISIBLE);
        else
            nearbyView.setVisibility(View.GONE);
    }

    protected void initListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so the detail request repeats each time.
        refreshInfo();
    }

    private void refreshInfo() {
        GlideUtils.loadRoundedMemberPhoto(AddFellowCapatchActivity.this, invite.getSourceAvatar(), memberAvatar);
        // An empty or null nickname falls back to the placeholder string resource.
        if (TextUtils.isEmpty(invite.getSourceNickname()))
            memberNameView.setText(getResources().getString(R.string.fellow_message_person_nickname));
        else
            memberNameView.setText(invite.getSourceNickname());
        messageEdit.setText(invite.getMessage());
        // Details are fetched for the sender, not the current user, using the invite's source user
        // id.
        loadUserInfo(invite.getSourceUserId());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the add button are registered, so other ids fall through.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.add_fellower_capatch_bt:
                addFriend(invite.getInviteId());
                break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(String userId) {
        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Parsed first as MyResult so the code can be checked before the payload is read.
                MyResult answer = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                // 用户信息
                if (answer.getCode().equals(AppConfig.successCode)) {
                    // answer.data is turned back into JSON and read again as a UserResponseBean to
                    // get a typed user.
                    String data = JsonUtils.toJson(answer.data);
                    UserResponseBean userResponseBean = JsonUtils.fromJson(data, UserResponseBean.class);
                    UserInfo userInfo = userResponseBean.getUser();
                    showUserInfo(userInfo);
                } else {
                    // A failure code must be numeric, because Integer.valueOf converts it to look
                    // up its message.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(answer.getCode())));
                }
            }

            @Override
            public void onFault(String errorType) {
                // Transport failures show the error type in a toast and are logged; the screen
                // stays open.
                ToastUtil.showToast("请求失败：" + errorType);
                Log.e("@@@@", "请求失败：" + errorType);
            }

            @Override
            public void onError(int statusCode) {
                // Status codes go through the same message lookup as failure codes.
                ToastUtil.showToast(Constant.getErrorMessage(statusCode));
            }
        }, TMapApplication.getAppContext()));
    }

    private void addFriend(String inviteId) {
        // The invite id goes through FriendApi.confirmFriendInvite. Only a success code closes
        // this screen.
        FriendApi.confirmFriendInvite(inviteId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult answer = JsonUtils.fromJson(result, MyResult.class);
                // finish only schedules the close, so the voice notice and the friend reload below
                // still run.
                if (answer.getCode().equals(AppConfig.successCode)) {
                    // 好友添加成功，刷新好友列表
                    Log.e("@@@@", "确认邀请，好友添加成功!!!");
                    finish();
                    VoiceUtils.onFriendAdded(invite);
                    LoginHelper.loadFriends(1, 10000);
                } else {
                    // Non-success codes keep the screen open and show the matching message.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(answer.getCode())));
                }
            }

            @Override
            public void onFault(String errorType) {
                // A failed confirmation leaves the invite on screen, so it can be tried again.
                ToastUtil.showToast("请求失败：" + errorType);
                Log.e("@@@@", "请求失败：" + errorType);
            }

            @Override
            public void onError(int statusCode) {
                ToastUtil.showToast(Constant.getErrorMessage(statusCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserInfo userInfo) {
        // getCars must not be null here. Only the first car's brand logo is shown, and INVISIBLE
        // keeps its space when there is none.
        if(userInfo.getCars().size()>0){
            carImageView.setVisibility(View.VISIBLE);
            GlideUtils.loadMemberPhoto(this, userInfo.getCars().get(0).getBrandLogo(), carImageView);
        }else {
            carImageView.setVisibility(View.INVISIBLE);
        }
        memberNumberView.setText("云帆号：" + userInfo.getTmapId());
    }

    @Override
    public void recordingContent(String taskContent) {

    }
}

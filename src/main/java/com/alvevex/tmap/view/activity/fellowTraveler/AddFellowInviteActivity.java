/*
 * Shows another user's profile, fetched once by the UserId extra, and leads into sending that user
 * a friend invite. The add button passes the id to AddFellowInviteCapatchActivity and closes this
 * screen. The FromHome extra only changes hardware back, which then also opens MainActivity.
 * refresh runs on each resume but does nothing.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.bean.UserResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.GlideUtils;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.view.activity.MainActivity;

public class AddFellowInviteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightIcon;
    private RelativeLayout memberInfoLayout;
    private ImageView memberAvatar;
    private TextView memberNameView;
    private TextView memberNumberView;
    private TextView carPromptView;
    private ImageView carImageView;
    private Button addButton;
    private String userId;
    /**
     * True when opened from home; read once in onCreate.
     */
    private boolean fromHome = false;
    private TextView areaView;
    private TextView tagsView;
    private static final String TAG = "AddFellowInviteActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_add_fellow_invite);
        super.onCreate(savedInstanceState);
        // A missing UserId extra leaves userId null, and the detail request is sent with it.
        userId = getIntent().getStringExtra("UserId");
        fromHome = getIntent().getBooleanExtra("FromHome", false);
        LogManager.info(TAG, "onCreate-------UserId=" + userId + ",fromHome=" + fromHome);
        initViews();
        initListeners();
        // Loaded once here and not on resume, so the profile is not fetched again when the screen
        // returns to the front.
        loadUserInfo(userId);
    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.center_Text);
        rightTextView = (TextView) findViewById(R.id.right_title);
        rightIcon = (ImageView) findViewById(R.id.topBar_right_iv);
        memberInfoLayout = (RelativeLayout) findViewById(R.id.add_fellow_invite_member_info_rel);
        memberAvatar = (ImageView) findViewById(R.id.add_fellow_invite_member_info_iv);
        memberNameView = (TextView) findViewById(R.id.add_fellow_invite_member_name_tv);
        memberNumberView = (TextView) findViewById(R.id.add_fellow_invite_member_info_number_tv);
        carPromptView = (TextView) findViewById(R.id.add_fellow_invite_car_info_prompt_tv);
        carImageView = (ImageView) findViewById(R.id.add_fellow_invite_car_info_iv);
        addButton = (Button) findViewById(R.id.add_fellow_invite_add_fellower_bt);
        tagsView = (TextView) findViewById(R.id.tv_add_fellow_tags);
        areaView = (TextView) findViewById(R.id.tv_add_fellow_area);
    }

    protected void initListeners() {
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh has an empty body, so resuming changes nothing on screen.
        refresh();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hardware back is always consumed. When the screen was opened from home, mainPageIndex is
     * reset to 0 and MainActivity is started before finishing. The top-bar back icon only finishes
     * and never opens MainActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(fromHome){
                Intent intent = new Intent();
                GlobalState.mainPageIndex = 0;
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            finish();

            return true;
        }

        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // The invite screen gets the same UserId; this one finishes, so back from there does
            // not return here.
            case R.id.add_fellow_invite_add_fellower_bt:
                Intent intent = new Intent(AddFellowInviteActivity.this, AddFellowInviteCapatchActivity.class);
                intent.putExtra("UserId", userId);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(String userId) {
        // The request goes through LoginGuardSubscriber with the application context. Its
        // callbacks split success codes, transport faults and status-code errors.
        FriendApi.getFriendDetail(userId, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // answer.data is turned back into JSON and read again as a UserResponseBean to get
                // a typed user.
                MyResult answer = JsonUtils.fromJson(result, MyResult.class);
                LogManager.errorTagged("@@@@", "XYZ get Friends 请求成功!!!");
                // 用户信息
                if (answer.getCode().equals(AppConfig.successCode)) {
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
                // Only the failure callbacks call VoiceUtils.dismissLoading; the success path does
                // not.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("请求失败：" + errorType);
                Log.e("@@@@", "请求失败：" + errorType);
            }

            @Override
            public void onError(int statusCode) {
                // Status codes go through the same message lookup as failure codes in the response
                // body.
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(statusCode));
            }
        }, TMapApplication.getAppContext()));
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(UserInfo userInfo) {
        // Images load with the application context rather than this activity.
        GlideUtils.loadRoundedMemberPhoto(TMapApplication.getAppContext(), userInfo.getAvatar(), memberAvatar);
        memberNameView.setText(userInfo.getNickname());
        memberNumberView.setText("云帆号：" + userInfo.getTmapId());
        // A null or empty car list hides the logo with GONE, removing its space; otherwise only
        // the first car's brand logo shows.
        if (userInfo.getCars() != null) {
            if (userInfo.getCars().size() > 0) {
                carImageView.setVisibility(View.VISIBLE);
                GlideUtils.loadMemberPhoto(TMapApplication.getAppContext(), userInfo.getCars().get(0).getBrandLogo(), carImageView);
            } else {
                carImageView.setVisibility(View.GONE);
            }
        } else {
            carImageView.setVisibility(View.GONE);
        }
        // The area is shown only when both province and city are filled, so a province with an
        // empty city still shows the unfilled text.
        if (!TextUtils.isEmpty(userInfo.getProvinceAreaName())
                && !TextUtils.isEmpty(userInfo.getCityAreaName())) {
            areaView.setText("地区：" + userInfo.getProvinceAreaName() + " " + userInfo.getCityAreaName());
        } else {
            areaView.setText("地区：未填写");
        }
        // An empty or null tag falls back to the same unfilled text.
        if (!TextUtils.isEmpty(userInfo.getTag())) {
            tagsView.setText(userInfo.getTag());
        } else {
            tagsView.setText("未填写");
        }
    }

    /**
     * Called from each onResume but does nothing.
     */
    private void refresh() {

    }

    @Override
    public void recordingContent(String taskContent) {

    }
}

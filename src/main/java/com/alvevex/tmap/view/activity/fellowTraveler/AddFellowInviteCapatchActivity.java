/*
 * Lets the user write a short verification message and send a friend invite to the user whose id
 * comes in the "UserId" intent extra. On creation the message box is filled from the last saved
 * draft, or else from the signed-in user's nickname or id. onStop writes the box back to
 * preferences, so the draft carries over to the next visit. Tapping the send text checks the
 * trimmed message and calls FriendApi.sendFriendInvite with auto-agree off. The callback closes
 * the screen on a success code, or else shows an error looked up from the returned code.
 */
package com.alvevex.tmap.view.activity.fellowTraveler;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.alvevex.tmap.EMdb.db.UserInfoDao;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.FriendApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.UserInfo;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.PreferenceStore;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;

public class AddFellowInviteCapatchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView sendText;
    private ImageView rightIcon;
    private RelativeLayout infoLayout;
    private TextView tipText;
    private EditText messageInput;
    private ImageView clearButton;
    protected InputMethodManager inputMethodManager;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_add_fellow_invite_capatch);

        super.onCreate(savedInstanceState);

        // A missing extra leaves this null, and it is passed unchanged to sendInvite when the user
        // taps send.
        userId = getIntent().getStringExtra("UserId");

        initViews();
        bindListeners();
    }

    protected void initViews() {

        backButton = this.findViewById(R.id.back_iv);
        titleText = this.findViewById(R.id.title_name_tv);
        sendText = this.findViewById(R.id.small_right_tv);
        rightIcon = this.findViewById(R.id.topBar_right_iv);

        infoLayout = this.findViewById(R.id.add_fellow_invite_captach_info_rel);
        tipText = this.findViewById(R.id.add_fellow_invite_captach_tip_tv);
        messageInput = this.findViewById(R.id.add_fellow_invite_captach_message_et);
        clearButton = this.findViewById(R.id.add_fellow_invite_captach_message_delete_iv);

        titleText.setText(getResources().getString(R.string.add_fellower_invite_captach_title));

        sendText.setVisibility(View.VISIBLE);
        sendText.setText(getResources().getString(R.string.add_fellower_invite_captach_send));

            // Loads the signed-in user's record. It is read only when no draft is saved, to build
            // the default message.
            UserInfo userInfo = UserInfoDao.getUserInfoDao(AppConfig.getUserId());

                // Restore the last unsent message, otherwise introduce the user by nickname or id
                String message = PreferenceStore.getString("invite capatch message",
                        "");

                // Uses the same preference key that onStop writes. A saved empty string, such as
                // after the user cleared the box, counts as no draft and falls through to the
                // nickname default.
                if(!TextUtils.isEmpty(message)) {
                    messageInput.setText(message);
                }else {
                    String nickName = userInfo.getNickname();
                    // Comparing with "" ignoring case is only an emptiness test. A null or empty
                    // nickname falls back to the TMap id after the same fixed prefix.
                    if(nickName != null && !"".equalsIgnoreCase(nickName)){
                        messageInput.setText("我是" + nickName);
                    }else {
                        messageInput.setText("我是" + userInfo.getTmapId());
                    }
                }

    }

    protected void showKeyboard(final View focusView) {
        inputMethodManager.showSoftInput(focusView,InputMethodManager.SHOW_IMPLICIT);
    }

    protected void bindListeners() {
        backButton.setOnClickListener(this);
        sendText.setOnClickListener(this);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Only warns and does not cut the text. The toast repeats on every change while
                // the length stays above 20, for example when typing the 21st and then the 22nd
                // character. The real limit is enforced when sending.
                if(charSequence.length() > 20){
                    ToastUtils.showLong("最多20个字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void recordingContent(String text) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Keep the typed message for the next visit
        PreferenceStore.putString("invite capatch message",messageInput.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.add_fellow_invite_captach_message_delete_iv:
                messageInput.setText("");
                break;
            case R.id.small_right_tv:
                // Trimming comes before both checks, so "  abc  " is treated as 3 characters and
                // sent as "abc".
                String invateMessage = messageInput.getText().toString().trim();
                if(invateMessage == null || invateMessage.equalsIgnoreCase("")){
                    ToastUtil.showToast("请填写验证信息");
                    return;
                }
                // A trimmed length of 21 is rejected here and no request is made. Exactly 20
                // characters is sent.
                if(invateMessage.length() > 20){
                    ToastUtil.showToast("最多20个字");
                    return;
                }

                // The false argument is the isAutoAgree flag passed through to
                // FriendApi.sendFriendInvite.
                sendInvite(userId,invateMessage,false);

                break;
            default:
                break;
        }
    }

    private void sendInvite(String userId,String remark,boolean isAutoAgree) {
        // Each of the three callbacks below dismisses this loading dialog, whatever the outcome.
        VoiceUtils.showLoading(this,"正在发送");

        FriendApi.sendFriendInvite(userId,remark,isAutoAgree,new LoginGuardSubscriber(
                new ResultCallback() {
                    @Override
                    public void onSuccess(String res) {
                        VoiceUtils.dismissLoading();

                        MyResult myResult = JsonUtils.fromJson(res, MyResult.class);
                        // The result code is compared as a string with AppConfig.successCode. Any
                        // other code is parsed with Integer.valueOf to look up a message in
                        // Constant.getErrorMessage.
                        if(myResult.getCode().equals(AppConfig.successCode)){
                            Log.e("@@@@","创建好友邀请成功!!!");

                            // The activity finishes before the toast is shown. The toast uses the
                            // application context, so it can still appear after this screen is
                            // gone.
                            finish();
                            ToastUtil.showLongToast(TMapApplication.getAppContext(),"已发送");
                        }else {
                            ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        VoiceUtils.dismissLoading();
                        Log.e("@@@@","请求失败：" + errorMsg);
                    }

                    @Override
                    public void onError(int code) {
                        VoiceUtils.dismissLoading();
                        ToastUtil.showToast(Constant.getErrorMessage(code));
                    }
                }, TMapApplication.getAppContext()));
    }

    private void refresh() {

    }
}

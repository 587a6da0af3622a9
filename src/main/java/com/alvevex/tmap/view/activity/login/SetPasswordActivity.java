/*
 * Screen for setting or resetting the password with a verification code received as the
 * "verifyCode" intent extra. The new-password watcher caches the text only while it is valid, and
 * the confirm watcher enables the OK button from the confirm field's own validity. On OK the two
 * fields' current texts are compared. If they match, the confirm text, the code and the phone
 * number from UserPrefs go to LoginApi.resetPassword. Success resets the voice login state, closes
 * the app's other activities through TMapApplication, and opens the password login screen.
 */
package com.alvevex.tmap.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;

/**
 * 设置密码/重置密码页面
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView  backButton;
    private TextView titleView;

    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView rulesView;
    private Button okButton;
    /**
     * Read after the views are set up; it is null if the extra is absent.
     */
    private String verifyCode;


    /**
     * Holds the last valid new-password text; an invalid edit leaves the previous value in place.
     */
    private String newPasswordText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_setpassword);
        super.onCreate(savedInstanceState);

        initViews();
        initData();
        verifyCode = getIntent().getStringExtra("verifyCode");
    }

    /**
     * 初始化视图
     */
    protected void initViews() {

        backButton=(ImageView)findViewById(R.id.iv_title_bar_left);
        titleView=(TextView)findViewById(R.id.tv_title_bar_title) ;
        newPasswordInput=(EditText)findViewById(R.id.setPassword_newPass_et);
        confirmPasswordInput=(EditText)findViewById(R.id.setPassword_confirmPass_et);

        rulesView=(TextView)findViewById(R.id.setPassword_passRules_tv);
        okButton=(Button)findViewById(R.id.setPassword_ok);

        // Stays disabled until the confirm field holds a valid password.
        okButton.setEnabled(false);
        okButton.setTextColor(getResources().getColor(R.color.white));

        titleView.setText(getResources().getString(R.string.setPassword_title));
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a valid password is cached; invalid or over-long text does not overwrite
                // it.
                if(ValidationUtils.isValidPassword(s.toString())){
                    newPasswordText=s.toString();
                }
                // Text over 16 characters is cut to its first 16 and the cursor is moved to the
                // end. setText re-enters this watcher with the shortened text.
                if(s.length()>16){
                    newPasswordInput.setText(s.toString().substring(0,16));
                    newPasswordInput.setSelection(16);
                    ToastUtil.showToast("密码长度为8到16位");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state depends only on the confirm field; whether it matches the new
                // password is checked when OK is clicked.
                if(ValidationUtils.isValidPassword(s.toString())){
                    okButton.setEnabled(true);
                    okButton.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                }else{
                    okButton.setEnabled(false);
                    okButton.setTextColor(getResources().getColor(R.color.white));
                }
                if(s.length()>16){
                    confirmPasswordInput.setText(s.toString().substring(0,16));
                    confirmPasswordInput.setSelection(16);
                    ToastUtil.showToast("密码长度为8到16位");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 刷新数据
     */
    private void reloadData() {

    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left://返回
                // Returns to the forgot-password screen and finishes this one.
                Intent closeIntent=new Intent(this,ForgetPasswordActivity.class);
                startActivity(closeIntent);
                finish();
                break;
            case R.id.setPassword_ok:
                // Compares the live texts of both fields, not the cached value. For example,
                // "abcd1234" in both fields sends the request, while any difference shows a long
                // toast and sends nothing.
                if (confirmPasswordInput.getText().toString().equals(newPasswordInput.getText().toString())) {
                    // Read from UserPrefs, where PasswordLoginActivity's successful login also
                    // stores it.
                    String phone = UserPrefs.getPhoneNumber();
                    setPassword(confirmPasswordInput.getText().toString(), verifyCode, phone);
                } else {
                    ToastUtil.showLongToast(this, "两次密码输入不一致");
                }
                break;
        }
    }

    private void setPassword(String password, String verifyCode, String phone) {
        // No loading dialog is shown for this request.
        LoginApi.resetPassword(password, verifyCode, phone, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@","login 请求成功!!!");
                    ToastUtil.showToast("设置密码成功");
                    // The voice login flag is cleared and the tracked activities are closed before
                    // the password login screen opens, so the user signs in with the new password.
                    VoiceUtils.setLoggedIn(TMapApplication.getAppContext(),false);
                    TMapApplication.getInstance().finishAllActivity();
                    Intent intent = new Intent(SetPasswordActivity.this,PasswordLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A non-success code is converted to an int and mapped to a message by
                    // Constant.getErrorMessage.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("onFault--->请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);

            }

            @Override
            public void onError(int errCode) {
                // The numeric code is logged, then mapped to a message for the toast.
                Log.e("@@@@", "onError--->请求失败：" + errCode);
                ToastUtil.showToast(Constant.getErrorMessage(errCode));
            }
        }, this));
    }


}

/*
 * Password sign-in screen: two text watchers keep a validity flag and the latest text for the
 * phone and password fields, and switch the login button between enabled and disabled as those
 * flags change. Pressing login sends the cached phone and password through
 * LoginApi.registerOrLogin while a loading dialog is shown. On a success code it stores the
 * returned id, token and expiry in UserPrefs and the static AppConfig fields, fetches user info,
 * replaces the local address table with the server's list, and hands on to
 * LoginHelper.loginAfterOneClick. Failures show a toast and leave the user on this screen.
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

import com.blankj.utilcode.util.StringUtils;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressesBean;
import com.alvevex.tmap.bean.LoginResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;

import java.util.Iterator;

/**
 * 密码登录页面
 */
public class PasswordLoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView  backButton;
    private TextView titleView;

    private TextView loginTextView;
    private EditText phoneInput;
    private EditText passwordInput;

    private TextView forgetPasswordView;
    private Button loginButton;




    /**
     * Written on every change of the phone field, valid or not; it stays null until the first
     * edit.
     */
    private String phoneText;
    /**
     * Holds the latest password of at most 16 characters; an over-long edit returns before
     * reaching the assignment.
     */
    private String passwordText;

    /**
     * Each flag is set only by its own field's watcher. A watcher enables the button only when it
     * makes its own flag true while the other flag is already true.
     */
    private Boolean phoneValid=false;
    private Boolean passwordValid=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_passwordlogin);
        super.onCreate(savedInstanceState);

        initViews();
        initData();
    }

    /**
     * 初始化视图
     */
    protected void initViews() {

        backButton=(ImageView)findViewById(R.id.iv_title_bar_left);
        titleView=(TextView)findViewById(R.id.tv_title_bar_title) ;

        loginTextView=(TextView)findViewById(R.id.passwordLogin_tv);
        phoneInput=(EditText)findViewById(R.id.passwordLogin_inputPhone_et);
        passwordInput=(EditText)findViewById(R.id.passwordLogin_inputPassword_et);

        forgetPasswordView=(TextView)findViewById(R.id.passwordLogin_forgetPas);
        loginButton=(Button)findViewById(R.id.passwordLogin_login);


        // The button starts disabled with white text; both watchers toggle between this state and
        // the enable colour.
        loginButton.setEnabled(false);
        loginButton.setTextColor(getResources().getColor(R.color.white));

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A valid number also hides the keyboard. Any invalid text disables the button
                // whatever the password state.
                if (ValidationUtils.isMobilePhone(s.toString())) {
                    phoneValid = true;
                    hideSoftKeyboard();

                    if (passwordValid) {
                        loginButton.setEnabled(true);
                        loginButton.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                    }
                } else {
                    phoneValid = false;
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(getResources().getColor(R.color.white));
                }
                // Kept even when invalid, but login can only be pressed after a valid number has
                // enabled the button.
                phoneText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validity is checked before the length cap. For example, pasting 20 characters is
                // judged once at length 20, then cut to 16, and the re-entered call judges the
                // 16-character text and sets the final button state.
                if(ValidationUtils.isValidPassword(s.toString())){
                    passwordValid=true;
                    if(phoneValid){
                        loginButton.setEnabled(true);
                        loginButton.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                    }
                }else{
                    passwordValid=false;
                    loginButton.setEnabled(false);
                    loginButton.setTextColor(getResources().getColor(R.color.white));
                }
                if(s.length()>16){
                    // setText re-enters this callback with the shortened text, which records it
                    passwordInput.setText(s.toString().substring(0,16));
                    // Puts the cursor at the end of the 16-character text.
                    passwordInput.setSelection(16);
                    ToastUtil.showToast("密码长度为8到16位");
                    // Skips storing the over-long text; the re-entered call has already stored the
                    // 16-character one.
                    return;
                }
                passwordText=s.toString();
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
            // Opens the phone login screen and finishes this one, so back does not return here.
            case R.id.iv_title_bar_left://返回
                EventReporter.reportEvent("LR_PasswordLoginBack");
                Intent backIntent = new Intent(this, phoneLogin.class);
                startActivity(backIntent);
                finish();
                break;
            case R.id.passwordLogin_forgetPas: //忘记密码
                // This screen is not finished, so pressing back on the forgot-password screen
                // returns here.
                Intent intent1 = new Intent(this, ForgetPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.passwordLogin_login: //登录
                EventReporter.reportEvent("DZ_ZhangHaoMiMaDengLu");
                EventReporter.reportEvent("LR_PasswordLoginLogin");
                // Password login sends no verification code, so null is passed for it.
                login(phoneText,passwordText,null);
                break;
        }
    }
    /**
     * Shows the loading dialog; each of the three callbacks dismisses it before showing anything
     * else.
     */
    private void login(String phone,String password,String verifyCode){
        VoiceUtils.showLoading(this,"正在登录");
        LoginApi.registerOrLogin(phone,password,verifyCode,"", "", new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                MyResult result = JsonUtils.fromJson(data, MyResult.class);
                VoiceUtils.dismissLoading();
                if (result.getCode().equals(AppConfig.successCode)) {
                    LoginResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(result.data), LoginResponseBean.class);
                    boolean  isNew;
                    // An auth_type of 1 opens LoginSuccessActivity and passes isNew true to
                    // loginAfterOneClick; any other value passes false.
                    if (bean.getAuth_type()==1){
                        Intent intent = new Intent(TMapApplication.getAppContext(), LoginSuccessActivity.class);
                        startActivity(intent);
                        isNew=true;
                    }else{
                        isNew=false;
                    }
                    // Login state is saved in UserPrefs and mirrored into the static AppConfig
                    // fields; deviceImei is set to the phone number.
                    UserPrefs.setLogin(true);
                    UserPrefs.setId(bean.getId());
                    UserPrefs.setAuthToken(bean.getAuth_token());
                    UserPrefs.setPhoneNumber(phone);
                    AppConfig.deviceImei=phone;
                    // StringUtils.isEmpty treats null as empty, so a null or empty id or token
                    // becomes "" in AppConfig, while UserPrefs is given the raw value.
                    AppConfig.userId=!StringUtils.isEmpty((CharSequence) bean.getId())?bean.getId():"";
                    AppConfig.authToken=!StringUtils.isEmpty((CharSequence) bean.getAuth_token())?bean.getAuth_token():"";

                    UserPrefs.setExpiresIn(bean.getExpires_in());

                    // These follow-up calls run only after the id and token have been stored
                    // above.
                    LoginHelper.fetchUserInfo();
                    syncAddresses();
                    Log.e("@@@@@", "URLConstant.getTOKEN() present ====" + (AppConfig.getAuthToken() != null));
                    LoginHelper.loginAfterOneClick(PasswordLoginActivity.this,isNew);
                } else {
                    // A non-success code is converted to an int and mapped to a message by
                    // Constant.getErrorMessage.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                // onFault shows the raw error text, while onError maps a numeric code to a
                // message.
                ToastUtil.showToast("请求失败：" + errorMsg);
                Log.e("@@@@", "请求失败：" + errorMsg);

            }

            @Override
            public void onError(int errCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errCode));
            }
        }, this));
    }

    /**
     * 同步地址数据
     */
    private void syncAddresses() {
        // Fetches the address list with the application context rather than this activity, so the
        // request is not tied to this screen. On a success code, every local AddressBeanNew row is
        // deleted through DBFlow, and then each returned address is saved, leaving the local table
        // a copy of the server list. On failure the local rows are left as they were.
        AddressApi2.getAddressList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                AddressesBean result = JsonUtils.fromJson(data, AddressesBean.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@","获取地址 请求成功!!!");

                    for (Iterator iterator = new Select().from(AddressBeanNew.class).queryList().iterator(); iterator.hasNext();) {
                        AddressBeanNew addressBeanNew = (AddressBeanNew) iterator.next();
                        addressBeanNew.delete();
                    }
                    for (AddressBeanNew addressBeanNew:result.getAddresses()){
                        addressBeanNew.save();
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged; onError does nothing.
                Log.e("@@@@", "请求失败：" + errorMsg);

            }

            @Override
            public void onError(int errCode) {
            }
        }, TMapApplication.getAppContext()));
    }
}

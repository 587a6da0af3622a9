/*
 * First login step, where the user enters a mobile number and, once ValidationUtils accepts it,
 * the next button hands it to CaptchaActivity. A text watcher toggles the next button as the user
 * types. A number passed in the phoneNum extra is prefilled after the watcher is attached, so a
 * valid one enables next at once. Other taps open the user agreement or password login. The close
 * icon is hidden, and the back key is swallowed, when VoiceUtils.isMainPageLogin reports a
 * main-page login.
 */
package com.alvevex.tmap.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.view.activity.MainActivity;
import com.alvevex.tmap.view.activity.setting.AboutWeUserProtolActivity;

/**
 * 输入手机号码的登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    private EditText phoneEt;           // 输入手机号码
    private ImageView closeIv;           // 右上角关闭按钮
    private Button nextBtn;              // 下一步
    private String phoneNum;            // 手机号码
    private TextView protocolSummaryTv; // 协议概要
    private TextView passwordLoginTv;   // 密码登录
    private TextView quickRegistrationTv;

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.activity_login;
        setLayout(layoutId);
        super.onCreate(savedInstanceState);

        LogManager.info(TAG, "登录界面2-onCreate--");
        initViews();
        onInit();
        // Sets the shared GlobalState flag; nothing in this class clears it again.
        GlobalState.loginPageOpened = true;
        Intent intent = getIntent();
        // initViews has already attached the watcher, so this setText runs the same check as
        // typing and can enable next straight away.
        if (intent.hasExtra("phoneNum")) {
            String phoneNum = intent.getStringExtra("phoneNum");
            phoneEt.setText(phoneNum);
        }
    }


    protected void initViews() {
        closeIv = (ImageView) findViewById(R.id.login_close_iv);
        passwordLoginTv = (TextView) findViewById(R.id.login_passwordLogin_tv);
        quickRegistrationTv = (TextView) findViewById(R.id.login_quickRegistration_tv);
        phoneEt = (EditText) findViewById(R.id.login_inputPhone_et);
        protocolSummaryTv = (TextView) findViewById(R.id.login_protocol_summary_tv);
        nextBtn = (Button) findViewById(R.id.login_next_btn);
        nextBtn.setEnabled(false);
        nextBtn.setTextColor(getResources().getColor(R.color.white));

        protocolSummaryTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        passwordLoginTv.setOnClickListener(this);

        // 当输入完毕并符合要求时激活下一步
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Re-checked on every change, so deleting a digit from a valid number disables
                // next again.
                if (ValidationUtils.isMobilePhone(charSequence.toString())) {
                    nextBtn.setEnabled(true);
                    nextBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                    hideSoftKeyboard();
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 主页登录时隐藏关闭按钮
        if (VoiceUtils.isMainPageLogin()) {
            closeIv.setVisibility(View.INVISIBLE);
        } else {
            closeIv.setVisibility(View.VISIBLE);
        }
    }

    protected void onInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 用户协议
            case R.id.login_protocol_summary_tv:
                Intent intent = new Intent(this, AboutWeUserProtolActivity.class);
                startActivity(intent);
                break;

            case R.id.login_passwordLogin_tv:  // 密码登录
                EventReporter.reportEvent("LR_PasswordLogin");
                EventReporter.reportEvent("RR_MiMa");
                intent = new Intent(this, PasswordLoginActivity.class);
                startActivity(intent);
                // This screen finishes when leaving for password login or the code screen, so
                // going back from those does not return here.
                finish();
                break;

            case R.id.login_next_btn:  // 下一步
                EventReporter.reportEvent("LR_NetStep");
                // The watcher enables the button on the untrimmed text, but the value is trimmed
                // and checked again before it is passed on.
                phoneNum = phoneEt.getText().toString().trim();
                if (!ValidationUtils.isMobilePhone(phoneNum)) {
                    ToastUtil.showToastRes(R.string.input_mobile_error);
                    return;
                }
                intent = new Intent(this, CaptchaActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                startActivity(intent);
                finish();
                break;
            case R.id.login_close_iv:

                finish();

                break;
        }
    }

    // 返回键：主页登录时拦截，否则回到主界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogManager.info(TAG, "登录界面2-onKeyDown---keyCode=" + keyCode + ",event=" + event);
        LogManager.info(TAG, "登录界面2-onKeyDown---Utils.isMainPageLogin()=" + VoiceUtils.isMainPageLogin());
        LogManager.info(TAG, "登录界面2-onKeyDown---Utils.isMainPageLogin()=" + VoiceUtils.isMainPageLogin() + ",Constants.isNaving=" + GlobalState.isNaving);
        // With a main-page login the back key is consumed and nothing happens. Otherwise
        // mainPageIndex is set to 0 and MainActivity is started, and the key still reaches the
        // base handler afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (VoiceUtils.isMainPageLogin()) {
                return true;
            } else {
                GlobalState.mainPageIndex=0;
                startActivity(new Intent(this, MainActivity.class));

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        LogManager.info(TAG, "登录界面2-返回键-onBackPressed--");
        super.onBackPressed();
    }

    private void onRefresh() {
    }
}

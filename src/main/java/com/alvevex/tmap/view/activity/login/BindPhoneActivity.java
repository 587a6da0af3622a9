/*
 * Lets the user attach a phone number to the WeChat identity passed in through the intent extras,
 * by requesting an SMS code and then submitting the phone and the 4-digit code. Text watchers on
 * both inputs restyle the next button and the get-code label as the user types, and the click
 * handlers repeat the same checks before calling requestCaptcha or submitLogin. A successful code
 * request starts a 60-second countdown that rewrites the get-code label. That label's text doubles
 * as shared state: only while it reads "获取验证码" can a new code be requested or the label turn
 * black. A successful bind stores the session in UserPrefs and AppConfig, fetches user info,
 * replaces the local address table and hands off to LoginHelper.
 */
package com.alvevex.tmap.view.activity.login;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.AddressApi2;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.AddressBeanNew;
import com.alvevex.tmap.bean.AddressesBean;
import com.alvevex.tmap.bean.LoginResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.OneClickLoginResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;
import com.alvevex.tmap.utils.VoiceUtils;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class BindPhoneActivity extends AppCompatActivity {

    private static final String TAG="BindPhoneActivity";

    private ImageView closeImage;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeView;
    private Button nextButton;
    private TextView phoneTipsView;
    private TextView codeTipsView;
    private LinearLayout currentPhoneLayout;
    private TextView currentPhoneTips;
    private RelativeLayout clearPhoneLayout;

    /**
     * Replaced on every startCountdown, because a cancelled Timer cannot be scheduled again;
     * cancelled by stopCountdown.
     */
    private Timer countdownTimer;
    /**
     * Decremented on the Timer's background thread and read on the UI thread inside posted
     * runnables.
     */
    private int secondsLeft = 60;

    /**
     * Filled from the "avatar", "wechatId" and "nickname" extras in onCreate and passed unchanged
     * to bindWechatPhone; each is null when its extra is absent.
     */
    String avatarUrl;
    String wechatId;
    String nickname;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature such as no-title can only be
        // requested before the content is set.
        setupStatusBar();
        setContentView(R.layout.activity_wx_bind_phone);
        closeImage = findViewById(R.id.login_close_iv);
        phoneInput = findViewById(R.id.login_inputPhone_et);
        codeInput = findViewById(R.id.login_inputCode_et);
        getCodeView = findViewById(R.id.tv_get_code);
        nextButton = findViewById(R.id.login_next_btn);
        phoneTipsView = findViewById(R.id.tv_tips_phone);
        codeTipsView = findViewById(R.id.tv_tips_code);
        currentPhoneLayout = findViewById(R.id.ll_cur_phone);
        currentPhoneTips = findViewById(R.id.tv_current_tips);
        clearPhoneLayout = findViewById(R.id.rl_delect);
        avatarUrl=getIntent().getStringExtra("avatar");
        wechatId=getIntent().getStringExtra("wechatId");
        nickname=getIntent().getStringExtra("nickname");


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Clearing the text also fires the phone watcher, which would hide this layout anyway;
        // hiding it here just makes that immediate.
        clearPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneInput.setText("");
                clearPhoneLayout.setVisibility(View.GONE);
            }
        });

        // Gaining focus shows both tip labels and blanks both hints; losing focus hides only this
        // field's own tip label.
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    phoneTipsView.setVisibility(View.VISIBLE);
                    codeTipsView.setVisibility(View.VISIBLE);
                    codeInput.setHint("");
                    phoneInput.setHint("");
                }else{
                    phoneTipsView.setVisibility(View.INVISIBLE);
                    phoneTipsView.setHint(getResources().getString(R.string.login_inputPhone));

                }
            }
        });
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    codeTipsView.setVisibility(View.VISIBLE);
                    phoneTipsView.setVisibility(View.VISIBLE);
                    codeInput.setHint("");
                    phoneInput.setHint("");
                }else{
                    codeTipsView.setVisibility(View.INVISIBLE);
                    codeTipsView.setHint(getResources().getString(R.string.forgetPassword_captcha));

                }
            }
        });

        // Runs on every edit of the phone field, so the clear button, the get-code colour and the
        // next-button style always match the current text.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    clearPhoneLayout.setVisibility(View.VISIBLE);

                } else{
                    clearPhoneLayout.setVisibility(View.GONE);
                }
                // The label turns black only when the number is valid and no countdown is showing;
                // for example, during "42s后可再次获取" it stays grey even for a valid number.
                if(ValidationUtils.isMobilePhone(phoneInput.getText().toString().trim()) && "获取验证码".equals(getCodeView.getText().toString())) {
                    getCodeView.setTextColor(getResources().getColor(R.color.color_000));
                }else{
                    getCodeView.setTextColor(getResources().getColor(R.color.color_6E7580));
                }
                LogManager.info("codeEt==", s.toString()+" "+ValidationUtils.isMobilePhone(s.toString())+" "+codeInput.getText().toString().trim().length());
                // Active style needs a valid phone and a trimmed code of exactly 4 characters:
                // with a valid phone, "123" keeps the greyed style and typing a fourth digit
                // switches it and hides the keyboard. This is styling only, and the button stays
                // clickable.
                if(ValidationUtils.isMobilePhone(phoneInput.getText().toString()) && codeInput.getText().toString().trim().length() == 4){
                    nextButton.setBackground(getResources().getDrawable(R.drawable.btn_ghost_login));
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    hideSoftKeyboard();
                }else{
                    nextButton.setBackground(getResources().getDrawable(R.drawable.btn_unlogin));
                    nextButton.setTextColor(getResources().getColor(R.color.color_000) );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Repeats the phone watcher's next-button check so that editing either field updates the
        // button.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogManager.info("codeEt==", s.toString()+" "+ValidationUtils.isMobilePhone(s.toString())+" "+codeInput.getText().toString().trim().length());
                if(ValidationUtils.isMobilePhone(phoneInput.getText().toString()) && codeInput.getText().toString().trim().length() == 4){
                    nextButton.setBackground(getResources().getDrawable(R.drawable.btn_ghost_login));
                    nextButton.setTextColor(getResources().getColor(R.color.white));
                    hideSoftKeyboard();
                }else{
                    nextButton.setBackground(getResources().getDrawable(R.drawable.btn_unlogin));
                    nextButton.setTextColor(getResources().getColor(R.color.color_000) );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clicks do nothing while the label shows the countdown text, which is what limits how
        // often codes can be requested.
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("获取验证码".equals(getCodeView.getText().toString())) {
                    if (!ValidationUtils.isMobilePhone(phoneInput.getText().toString().trim())) {
                        ToastUtil.showToastRes(R.string.input_mobile_error);
                        return;
                    }
                    requestCaptcha(phoneInput.getText().toString());
                }
            }
        });
        // The checks are repeated here because the watchers only restyle the button and never
        // disable it.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ValidationUtils.isMobilePhone(phoneInput.getText().toString().trim())){
                    ToastUtil.showToastRes(R.string.input_mobile_error);
                    return ;
                }
                if(codeInput.getText().toString().trim().length()!=4){
                    ToastUtil.showToast("请输入4位短信验证码");
                    return ;
                }
                submitLogin();

            }
        });
    }


    /**
     * Sends the WeChat extras with the trimmed phone and code; the outcome reaches the user only
     * as toasts and, on success, the LoginHelper handoff.
     */
    private void submitLogin(){
        LoginApi.bindWechatPhone(avatarUrl, nickname, wechatId, phoneInput.getText().toString().trim(), codeInput.getText().toString().trim(), new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String resultJson) {
                // The envelope's data field has a generic type, so it is serialised back to JSON
                // and parsed again as OneClickLoginResponseBean.
                final MyResult result = JsonUtils.fromJson(resultJson, MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(TAG, "login 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String data = JsonUtils.toJson(result.data);
                    final OneClickLoginResponseBean loginResponseBean = JsonUtils.fromJson(data, OneClickLoginResponseBean.class);
                    // Persists the session in UserPrefs and mirrors it into the static AppConfig
                    // fields that the rest of the app reads.
                    UserPrefs.setLogin(true);
                    UserPrefs.setId(loginResponseBean.getId());
                    UserPrefs.setAuthToken(loginResponseBean.getAuth_token());
                    UserPrefs.setPhoneNumber(loginResponseBean.getPhoneNumber());
                    AppConfig.deviceImei= loginResponseBean.getPhoneNumber();
                    // StringUtils.isEmpty is true for both null and "", so a missing id or token
                    // is stored in AppConfig as "".
                    AppConfig.userId =  !StringUtils.isEmpty((CharSequence) loginResponseBean.getId())?loginResponseBean.getId():"";
                    AppConfig.authToken=!StringUtils.isEmpty((CharSequence) loginResponseBean.getAuth_token())?loginResponseBean.getAuth_token():"";
                    UserPrefs.setExpiresIn(loginResponseBean.getExpires_in());
                    LogManager.errorTagged(TAG, "URLConstant.getTOKEN( ====");
                    // Order of steps: fetch user info and start the address reload, pause the
                    // current thread for one second, then call loginWithPhoneAuth.
                    LoginHelper.fetchUserInfo();
                    loadAddresses();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LoginHelper.loginWithPhoneAuth(BindPhoneActivity.this,false,  null );


                } else {

                    // Non-success codes are turned into a message through Integer.valueOf, so a
                    // code that is not numeric throws NumberFormatException here.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));

                }

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("网络走丢了，等会再试试吧！");
                LogManager.errorTagged(TAG, "请求失败：" + errorMsg);
                resetAfterError();
            }

            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(TAG, "onError----1----errorCode=" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                resetAfterError();
            }
        }));
    }



    /**
     * Requests the server's address list and, on success, makes the local AddressBeanNew table
     * match it; it uses the application context rather than this activity.
     */
    private void loadAddresses() {
        AddressApi2.getAddressList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String resultJson) {
                final AddressesBean result = JsonUtils.fromJson(resultJson, AddressesBean.class);

                if (result.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged("@@@@", "获取地址 请求成功!!!");
                    // replace the locally stored addresses with the server list
                    for (Iterator iterator = new Select().from(AddressBeanNew.class).queryList().iterator(); iterator.hasNext(); ) {
                        AddressBeanNew addressLocal = (AddressBeanNew) iterator.next();
                        addressLocal.delete();
                    }
                    // A null address list would throw NullPointerException in this for-each after
                    // the local rows are already gone.
                    for (AddressBeanNew addr : result.getAddresses()) {
                        addr.save();
                    }
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged("@@@@", "请求失败：" + errorMsg);
            }

            // Error codes are ignored here, so a failed reload leaves the local table unchanged
            // without telling the user.
            @Override
            public void onError(int errorCode) {
            }
        }, TMapApplication.getAppContext()));

    }

    /**
     * Uses the window token of whichever view has focus; when no view has focus or it is not
     * attached, nothing is hidden.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = getCurrentFocus();
            if (view !=  null && view.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * On success starts the countdown and toasts; on a non-success code, a network fault or an
     * error it toasts and calls resetAfterError.
     */
    private void requestCaptcha(String mobileText) {

        LoginApi.requestWechatBindCode(mobileText, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String resultJson) {
                final MyResult result = JsonUtils.fromJson(resultJson, MyResult.class);
                LogManager.errorTagged(TAG, "Captcha 请求成功!!!");
                if (result.getCode().equals(AppConfig.successCode)) {
                    String data = JsonUtils.toJson(result.data);
                    LoginResponseBean loginResponseBean = JsonUtils.fromJson(data, LoginResponseBean.class);
                    startCountdown();

                    LogManager.errorTagged(TAG, "Captcha 请求成功!!!");
                    ToastUtil.showToast("验证码已发送");
                } else {
                    LogManager.errorTagged(TAG, "Captcha 失败!!!");
                    // Code 24001 gets its own fixed message, and every other code goes through
                    // Constant.getErrorMessage; a non-numeric code makes Integer.valueOf throw.
                    int result1 = Integer.valueOf(result.getCode());
                    if(24001 == result1)
                    {
                        ToastUtil.showToast("当前手机号已被绑定");
                    }else {
                        ToastUtil.showToast(Constant.getErrorMessage(result1));
                    }
                    resetAfterError();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("网络走丢了，等会再试试吧！");
                LogManager.errorTagged(TAG, "请求失败：" + errorMsg);
                resetAfterError();

            }

            @Override
            public void onError(int errorCode) {
                LogManager.warn(TAG, "onError----1----errorCode=" + errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                resetAfterError();
            }
        }, this));

    }

    private void noOpCleanup() {

    }

    private void resetAfterError() {

    }

    /**
     * Cancels any running timer first, so two tasks never decrement secondsLeft together, then
     * restarts from 60.
     */
    private void startCountdown() {
        stopCountdown();
        getCodeView.setTextColor(getResources().getColor(R.color.color_6E7580));
        countdownTimer = new Timer();
        secondsLeft = 60;
        // TimerTask runs on the Timer's own thread, so every view change is posted to the UI
        // thread through getCodeView.post.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs at once (delay 0), so the label shows "59s…" immediately,
                // and about 59 seconds later the 60th tick reaches 0.
                secondsLeft--;
                // The timer is not cancelled at zero: later ticks take this branch again and
                // repost the idle label once a second until stopCountdown runs.
                if (secondsLeft <= 0) {
                    getCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            getCodeView.setText("获取验证码");
                            // At the end of the countdown the label colour follows the phone
                            // field, matching the rule the phone watcher applies.
                            if(ValidationUtils.isMobilePhone(phoneInput.getText().toString().trim()))
                                getCodeView.setTextColor(getResources().getColor(R.color.color_000));
                            else
                                getCodeView.setTextColor(getResources().getColor(R.color.color_6E7580));


                        }
                    });


                } else {
                    getCodeView.post(new Runnable() {
                        @Override
                        public void run() {
                            // secondsLeft is read when the runnable runs, not when it is posted,
                            // so the text shows the counter's value at that moment.
                            getCodeView.setText(secondsLeft + "s后可再次获取");


                        }
                    });
                }
            }
        };
        countdownTimer.schedule(task, 0, 1000);
    }

    /**
     * Resets the counter and cancels the timer but leaves the label text as it is; it does nothing
     * when no timer was ever started.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            secondsLeft = 60;
            countdownTimer.cancel();
        }
    }


    /**
     * Requests no-title on every ROM except Vivo, makes the window format translucent and sets
     * light navigation-bar icons. When there is no navigation bar it also makes the bar
     * transparent and hidden.
     */
    private void setupStatusBar() {
        if (!RomUtils.isVivo()) {
            this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if(VoiceUtils.hasNavigationBar((Context) this)) {
            ImmersionBar.with(this).navigationBarDarkIcon(false).init();
        } else {
            ImmersionBar.with(this).navigationBarDarkIcon(false).transparentNavigationBar().hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
    }

    /**
     * Cancels the countdown so its thread stops posting label updates to views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
    }


}

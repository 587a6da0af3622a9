/*
 * Drives a two-part password reset screen. The user gets an SMS code for a phone number, then
 * types a new password twice and submits it with that code. initViews wires text watchers that
 * keep the shared fields phoneNum, captcha, newPassword and confirmPassword current, and enable
 * the next and ok buttons only when their inputs pass ValidationUtils. Tapping the send prompt
 * calls requestCaptcha and starts a one-second Timer countdown, whose ticks are posted back to the
 * UI thread. A clipboard listener forwards copied text through a Handler into the code field, and
 * submitNewPassword sends the reset.
 */
package com.alvevex.tmap.view.activity.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.LoginResponseBean;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private FrameLayout inputPhoneFl;        // 输入手机号码的总布局
    private EditText phoneEt;               // 手机号码
    private TextView promptSendTv;           // 发送验证码
    private RelativeLayout promptTimeRl;     // 验证码发送后提示等待
    private TextView promptTimeTv;           // 倒计时
    private TextView promptTimeTv1;          // 提示文字
    private EditText captchaEt;              // 验证码
    private Button nextBtn;                 // 下一步
    private String phoneNum;                // 手机号码
    private String captcha;                 // 验证码

    /**
     * Captures the first three and the last four digits of an 11-digit run around a middle group
     * of four, so 13812345678 gives the groups 138 and 5678; the masking in initViews builds the
     * same shape with substring instead.
     */
    public static final String HIDE_PHONE = "(\\d{3})\\d{4}(\\d{4})";

    private EditText newPassEt;             // 新密码
    private EditText confirmPassEt;         // 密码确认输入框
    private Button okBtn;                   // 输入完成按钮

    /**
     * Seconds left before the send prompt returns. It is decremented on the Timer thread, and
     * reset to 60 by stopCountdown and again when it reaches zero.
     */
    private int countdown = 60; // 60秒倒计时
    /**
     * Non-null only while a countdown runs; stopCountdown cancels and clears it so that a fresh
     * Timer can be started.
     */
    private Timer timer;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener; // 剪贴板监听
    private ImageView closeIv;           // 右上角关闭按钮
    /**
     * Starts empty rather than null so the ok-button check in each watcher can run before the user
     * has typed into both password fields.
     */
    private String newPassword = "";
    private String confirmPassword = "";

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutId = R.layout.activity_forgetpassword;
        setLayout(layoutId);
        super.onCreate(savedInstanceState);
        // Read from the launching intent, but initViews then replaces it with the number stored in
        // UserPrefs.
        phoneNum = getIntent().getStringExtra("phoneNum");
        initViews();
        onInit();
        listenClipboard();
    }

    protected void initViews() {
        closeIv =  findViewById(R.id.access_dialogBack_iv);
        titleTv =  findViewById(R.id.setPassword_title);

        inputPhoneFl =  findViewById(R.id.forgetPassword_inputPhone_fl);
        phoneEt =  findViewById(R.id.forgetPassword_inputPhone_et);
        promptSendTv =  findViewById(R.id.forgetPassword_promptSend_tv);
        promptTimeRl =  findViewById(R.id.forgetPassword_promptTime_rl);
        promptTimeTv =  findViewById(R.id.forgetPassword_promptTime_tv);
        promptTimeTv1 =  findViewById(R.id.forgetPassword_promptTime_tv1);
        captchaEt =  findViewById(R.id.forgetPassword_inputCaptcha_et);
        nextBtn =  findViewById(R.id.forgetPassword_next);

        confirmPassEt =findViewById(R.id.setPassword_confirmPass_et);
        newPassEt =  findViewById(R.id.setPassword_newPass_et);

        okBtn =  findViewById(R.id.setPassword_ok);
        okBtn.setEnabled(false);
        okBtn.setTextColor(getResources().getColor(R.color.white));
        okBtn.setOnClickListener(this);

        nextBtn.setEnabled(false);
        nextBtn.setTextColor(getResources().getColor(R.color.white));

        titleTv.setText(getResources().getString(R.string.setPassword_title));
        promptSendTv.setVisibility(View.VISIBLE);
        promptTimeRl.setVisibility(View.GONE);
        closeIv.setOnClickListener(this);
        promptSendTv.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        phoneNum = UserPrefs.getPhoneNumber();

        // A logged-in user sees the stored number masked: the first three characters and
        // everything from index 7 on are kept, so 13812345678 shows as 138****5678.
        if (!TextUtils.isEmpty(phoneNum) && UserPrefs.isLogin()) {
            String phoneAfterAddMi = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
            phoneEt.setText(phoneAfterAddMi);
        } else {
            // Otherwise the field starts empty and the number has to be typed in.
            phoneEt.setText("");
        }

        // Attached after the masked text is set, so that setText does not fire it and phoneNum
        // keeps the full stored number instead of the starred one; from then on phoneNum mirrors
        // whatever the user types.
        phoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Closes the keyboard as soon as the text forms a valid mobile number.
                if (ValidationUtils.isMobilePhone(charSequence.toString())) {
                    ForgetPasswordActivity.this.hideSoftKeyboard();
                }
                phoneNum = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // 当输入完毕并符合要求时激活下一步
        captchaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // A four-digit code enables next, stops any running countdown and brings back the
                // send prompt, since the code has already arrived.
                if (ValidationUtils.isFourDigits(charSequence.toString())) {

                    hideSoftKeyboard();
                    nextBtn.setEnabled(true);
                    stopCountdown();
                    promptSendTv.setVisibility(View.VISIBLE);
                    promptTimeRl.setVisibility(View.GONE);

                    nextBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                } else {
                    nextBtn.setEnabled(false);
                    nextBtn.setTextColor(getResources().getColor(R.color.white));
                }
                captcha = charSequence.toString();


                // The same three-part check appears in all three watchers, so whichever field
                // changes last decides the ok button: both passwords must pass isValidPassword and
                // the code must be four digits.
                if (ValidationUtils.isValidPassword(confirmPassword)&&ValidationUtils.isValidPassword(newPassword) && ValidationUtils.isFourDigits(captcha)) {
                    okBtn.setEnabled(true);
                    okBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                } else {
                    okBtn.setEnabled(false);
                    okBtn.setTextColor(getResources().getColor(R.color.white));
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        newPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Stored before the check so that the check sees the value just typed.
                newPassword = charSequence.toString();

                if (ValidationUtils.isValidPassword(confirmPassword)&&ValidationUtils.isValidPassword(newPassword) && ValidationUtils.isFourDigits(captcha)) {
                    okBtn.setEnabled(true);
                    okBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                } else {
                    okBtn.setEnabled(false);
                    okBtn.setTextColor(getResources().getColor(R.color.white));
                }
                // Input over 16 characters is cut back, and the setText call fires this watcher
                // again with the 16-character text, which updates newPassword and the ok button.
                // Pasting 20 characters keeps the first 16, puts the cursor at the end and shows
                // the length toast.
                if (charSequence.length() > 16) {
                    newPassEt.setText(charSequence.toString().substring(0, 16));
                    newPassEt.setSelection(16);
                    ToastUtil.showToast("密码长度为8到16位");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        confirmPassEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                confirmPassword = charSequence.toString();
                if (ValidationUtils.isValidPassword(confirmPassword)&&ValidationUtils.isValidPassword(newPassword) && ValidationUtils.isFourDigits(captcha)) {
                    okBtn.setEnabled(true);
                    okBtn.setTextColor(getResources().getColor(R.color.login_next_button_enable_color));
                } else {
                    okBtn.setEnabled(false);
                    okBtn.setTextColor(getResources().getColor(R.color.white));
                }
                // Same 16-character cap as the new-password field, with the same re-entry through
                // setText.
                if (charSequence.length() > 16) {
                    confirmPassEt.setText(charSequence.toString().substring(0, 16));
                    confirmPassEt.setSelection(16);
                    ToastUtil.showToast("密码长度为8到16位");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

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
        // Cancels the Timer so no tick posts to the views of a destroyed activity, then
        // unregisters the clipboard listener from the system service.
        stopCountdown();
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetPassword_promptSend_tv:

                // phoneNum holds either the stored number or what was typed; an invalid value
                // stops here with an error toast and no request is made.
                if (!ValidationUtils.isMobilePhone(phoneNum)) {
                    ToastUtil.showToastRes(R.string.input_mobile_error);
                    return;
                }

                requestCaptcha(phoneNum);

                // Any running Timer is cancelled before a new one starts, so repeated taps never
                // leave two countdowns ticking against the same counter.
                stopCountdown();
                countdown = 60;
                promptSendTv.setVisibility(View.GONE);
                promptTimeRl.setVisibility(View.VISIBLE);
                startCountdown();
                break;

            case R.id.forgetPassword_next:
                stopCountdown();
                // Only the typed code travels to the next screen, in the verifyCode extra.
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("verifyCode", captcha);
                startActivity(intent);
                break;

            case R.id.access_dialogBack_iv:
                stopCountdown();
                finish();
                break;

            case R.id.setPassword_ok:
                String passwordRe1 = confirmPassEt.getText().toString();
                String passwordRe2 = newPassEt.getText().toString();


                // Both fields must match exactly. The confirmation text is what gets sent as the
                // password, together with the current captcha and phoneNum.
                if (passwordRe1.equals(passwordRe2)) {
                    submitNewPassword(confirmPassEt.getText().toString(), captcha,phoneNum);
                } else {
                    ToastUtil.showLongToast(this, "两次密码输入不一致");
                }
                break;

        }
    }

    /**
     * Ticks start at once and repeat every 1000 ms on the Timer's own thread, and the first tick
     * takes 60 to 59, so the label starts at 59s. View changes are posted through promptTimeTv so
     * they run on the UI thread. At zero the counter goes back to 60 and the send prompt is shown
     * again.
     */
    private void startCountdown() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    promptTimeTv.post(new Runnable() {
                        @Override
                        public void run() {
                            countdown = 60;
                            promptSendTv.setVisibility(View.VISIBLE);
                            promptTimeRl.setVisibility(View.GONE);
                        }
                    });
                } else {
                    promptTimeTv.post(new Runnable() {
                        @Override
                        public void run() {
                            promptTimeTv.setText(countdown + "s");
                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * With no running Timer this leaves countdown unchanged and does nothing.
     */
    private void stopCountdown() {
        if (timer != null) {
            countdown = 60;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Used by the request failure paths so the user can tap send again right away.
     */
    private void resetPromptState() {
        stopCountdown();
        promptSendTv.setVisibility(View.VISIBLE);
        promptTimeRl.setVisibility(View.GONE);
    }

    private void onRefresh() {
    }

    /**
     * The first clip item's text, when it has any, is wrapped in a message with what 1000 and
     * handed to handler rather than written to the view here.
     */
    private void listenClipboard() {
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {

                System.out.println("onPrimaryClipChanged()");
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    CharSequence text = clipData.getItemAt(0).getText();
                    if (text == null) {
                        return;
                    }
                    LogUtils.e("text: " + text);
                    Message message = new Message();
                    message.what = 1000;
                    message.obj = text.toString();
                    handler.sendMessage(message);
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the activity
     * and handleMessage runs there. Setting captchaEt fires the code watcher, so copying a
     * four-digit code fills the field and enables next.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1000){
                captchaEt.setText((String) msg.obj);
            }
        }
    };

    /**
     * 获取短信验证码
     *
     * @param phone String类型，移动电话号码
     */
    private void requestCaptcha(String phone) {
        LoginApi.sendVerifyCode(phone, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {

                // The body is parsed into MyResult. A code equal to AppConfig.successCode means
                // the SMS was sent; any other code is parsed as an integer and mapped to a message
                // by Constant.getErrorMessage.
                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    LoginResponseBean loginResponseBean = JsonUtils.fromJson(JsonUtils.toJson(myResult.data), LoginResponseBean.class);
                    Log.e("@@@@", "Captcha 请求成功!!!");
                    ToastUtil.showToast("验证码已发送");
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }

            }

            @Override
            public void onFault(String error) {
                // The countdown was already started in onClick, so a failed request stops it and
                // brings back the send prompt.
                resetPromptState();
                ToastUtil.showToast("请求失败：" + error);
                Log.e("@@@@", "请求失败：" + error);
            }

            @Override
            public void onError(int fault) {
                resetPromptState();
                ToastUtil.showToast(Constant.getErrorMessage(fault));
            }
        }, this));
    }

    private void submitNewPassword(String password, String captcha,String mobile) {
        LoginApi.resetPassword(password, captcha, mobile, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String data) {

                MyResult myResult = JsonUtils.fromJson(data, MyResult.class);
                // On success the logged-in flag is cleared and every activity is finished before
                // PasswordLoginActivity opens, so the user signs in again with the new password.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@", "login 请求成功!!!");
                    ToastUtil.showToast("设置密码成功");
                    VoiceUtils.setLoggedIn(TMapApplication.getAppContext(), false);
                    TMapApplication.getInstance().finishAllActivity();
                    Intent intent = new Intent(ForgetPasswordActivity.this, PasswordLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));
                }
            }

            @Override
            public void onFault(String error) {
                // Failures here only report the error; fields, buttons and the captcha keep their
                // state for another attempt.
                ToastUtil.showToast("onFault--->" + "请求失败：" + error);
                Log.e("@@@@", "请求失败：" + error);
            }

            @Override
            public void onError(int fault) {
                Log.e("@@@@", "onError--->" + "请求失败：" + fault);
                ToastUtil.showToast(Constant.getErrorMessage(fault));
            }
        }, this));
    }

}

/*
 * Lets a user move their account to a new mobile number using two server calls. First a
 * verification code is requested for the typed number, then the number and code are sent together
 * to bind it. The phone field records the number and shows a clear button, and the code field
 * enables Next only while it holds four digits. Sending a code swaps the send prompt for a
 * 60-second countdown; a Timer drives it, and its ticks post view updates back to the views. A
 * clipboard listener, added in onCreate and removed in onDestroy, copies any copied text into the
 * code field through a Handler. A successful bind stores the new number as the current user name
 * and closes the screen.
 */
package com.alvevex.tmap.view.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.ValidationUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 更换手机号
 */
public class ChangePhoneNumberActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backButton;
    private TextView titleText, sendCodeText, countdownText;
    private ImageView clearButton; // 清除按钮
    private EditText phoneInput, captchaInput;//手机号输入框、验证码输入框
    /**
     * These hold the latest field text; pressing Next sends whatever the watchers last recorded,
     * whether it was typed or pasted.
     */
    private String phoneNumber, captchaCode;
    private Button nextButton; // 下一步按钮

    private Timer timer; // 定时任务
    private ClipboardManager.OnPrimaryClipChangedListener clipListener; // 剪贴板监听
    /**
     * Seconds left in the countdown. The Timer thread decrements it, and stopCountdown and the
     * zero-reached step reset it to 60.
     */
    private int count=60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_change_phone_number);
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // that initView looks up.
        initView();
        initEvent();
        listenClipboard();
    }

    private void initView() {
        backButton = findViewById(R.id.banner_back_iv);
        titleText = findViewById(R.id.banner_txt_name);
        clearButton = findViewById(R.id.img_change_clear);
        phoneInput = findViewById(R.id.change_number_inputPhone_et);
        sendCodeText = findViewById(R.id.change_number_promptSend_tv);
        countdownText = findViewById(R.id.change_number_promptTime_tv);
        captchaInput = findViewById(R.id.change_number_inputCaptcha_et);
        nextButton = findViewById(R.id.change_number_next);
        // Next starts disabled and is enabled only by the code watcher.
        nextButton.setEnabled(false);
    }

    private void initEvent() {
        titleText.setText(getResources().getString(R.string.setting_change_phone_number_title));
        sendCodeText.setVisibility(View.VISIBLE);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard hides once the text forms a valid mobile number. phoneNumber is
                // stored untrimmed on every change, but the send step re-reads and trims the
                // field.
                if (ValidationUtils.isMobilePhone(s.toString())) {
                    hideSoftKeyboard();
                }
                phoneNumber = s.toString();
                if(s.length() > 0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "123" keeps Next disabled, while "1234" enables it and hides the
                // keyboard. Any later text that isFourDigits rejects disables it again.
                if (ValidationUtils.isFourDigits(s.toString())) {
                    hideSoftKeyboard();
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
                captchaCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });

        setClickListeners();
    }

    /**
     * 设置点击事件
     */
    private void setClickListeners() {
        backButton.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks from posting to this screen's views. Unregistering the
        // listener stops the clipboard service from calling into a finished activity.
        super.onDestroy();
        stopCountdown();
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.banner_back_iv:
                finish();
                break;
            case R.id.img_change_clear:
                phoneInput.setText("");
                break;
            case R.id.change_number_promptSend_tv://获取验证码
                // The field is re-read and trimmed here rather than taken from phoneNumber. An
                // invalid number shows a toast and sends nothing.
                phoneNumber = phoneInput.getText().toString().trim();
                if (!ValidationUtils.isMobilePhone(phoneNumber)) {
                    ToastUtil.showToastRes(R.string.input_mobile_error);
                    return;
                }
                // The countdown starts at once, without waiting for the response. If the request
                // fails, the callbacks call resetSendState to bring the prompt back.
                sendCode(phoneNumber);

                // Any earlier timer is cancelled first so two timers never decrement count
                // together.
                stopCountdown();
                count = 60;
                //计时器效果
                countdownText.setVisibility(View.VISIBLE);
                sendCodeText.setVisibility(View.GONE);
                startCountdown();

                break;
            case R.id.change_number_next:
                // The countdown stops before the bind request goes out.
                stopCountdown();
                bindNewPhone(phoneNumber, captchaCode);
                break;
        }
    }

    @Override
    public void recordingContent(String resultContent) {

    }

    /**
     * 监听剪贴板内容变化
     */
    private void listenClipboard() {
        final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                // This fires on every change to the system primary clip, not only when a code is
                // copied.
                System.out.println("onPrimaryClipChanged()");
                ClipData clip = clipboardManager.getPrimaryClip();
                // Only the first clip item is read.
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence text = clip.getItemAt(0).getText();
                    LogUtils.e("text: " + text);
                    // 非文本内容时 getText() 为 null
                    if (text != null) {
                        // The text travels as a message with what 1000 to clipboardHandler, which
                        // applies it to the code field.
                        Message msg = new Message();
                        msg.what = 1000;
                        msg.obj = text.toString();
                        clipboardHandler.sendMessage(msg);
                    }
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs there. Setting the code field triggers the code TextWatcher, so a pasted
     * four-digit code enables Next.
     */
    private Handler clipboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                captchaInput.setText((String)msg.obj);
            }
        }
    };

    /**
     * 开启倒计时
     */
    private void startCountdown(){
        // A new Timer is created on every call. Callers cancel the previous one first, as onClick
        // does through stopCountdown.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer thread, so each view change is posted to the main
                // thread through a view.
                count--;
                // Trace: count starts at 60, and the first tick, which runs at once, shows "59s".
                // About 59 seconds later count reaches 0, and the send prompt returns with count
                // reset to 60.
                if(count<=0){
                    sendCodeText.post(new Runnable() {
                        @Override
                        public void run() {
                            count = 60;
                            sendCodeText.setVisibility(View.VISIBLE);
                            countdownText.setVisibility(View.GONE);
                        }
                    });
                }else{
                    countdownText.post(new Runnable() {
                        @Override
                        public void run() {
                            countdownText.setText(count + "s");
                        }
                    });
                }
            }
        };
        // A delay of 0 and a period of 1000 ms give one tick immediately, then one per second.
        timer.schedule(task,0,1000);
    }

    /**
     * 取消倒计时
     */
    private void stopCountdown(){
        // count is reset only when a timer existed, so onClick also sets it to 60 before starting.
        if(timer != null){
            count = 60;
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 重置发送状态
     */
    private void resetSendState(){
        // Called from the send callbacks so the user can request another code after a failed send.
        stopCountdown();
        sendCodeText.setVisibility(View.VISIBLE);
    }

    /**
     * 发送验证码，用于更换手机号
     */
    private void sendCode(String phone){
            LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    // A response code other than AppConfig.successCode counts as a failure.
                    // Integer.valueOf is used to look up its message, so the code is expected to
                    // be numeric.
                    MyResult bean = JsonUtils.fromJson(result, MyResult.class);
                    if(bean.getCode().equals(AppConfig.successCode)){
                        Log.e("@@@@", "发送验证码，用于修改手机号 请求成功!!!");
                    }else {
                        //重置发送状态
                        resetSendState();

                        ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(bean.getCode())));
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    //重置发送状态
                    resetSendState();

                    ToastUtil.showToast("请求失败：" + errorMsg);
                    Log.e("@@@@", "请求失败：" + errorMsg);
                }

                @Override
                public void onError(int errorCode) {
                    //重置发送状态
                    resetSendState();

                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }, this);
            UserApi.sendVerifyCode(phone, subscriber);
    }

    /**
     * 绑定新手机号
     */
    private void bindNewPhone(String phone, String code){
            LoginGuardSubscriber subscriber = new LoginGuardSubscriber(new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    MyResult bean = JsonUtils.fromJson(result, MyResult.class);
                    if(bean.getCode().equals(AppConfig.successCode)){
                        Log.e("@@@@", "已绑定新手机号!!!");
                        ToastUtil.showToast("已绑定新手机号");

                        // The stored current user name becomes the new number before the screen
                        // closes.
                        UserPrefs.setCurrentUserName(phone);
                        finish();
                    }else {
                        // On failure the screen stays open with the countdown already stopped.
                        ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(bean.getCode())));
                    }
                }

                @Override
                public void onFault(String errorMsg) {
                    ToastUtil.showToast("请求失败：" + errorMsg);
                    Log.e("@@@@", "请求失败：" + errorMsg);
                }

                @Override
                public void onError(int errorCode) {
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                }
            }, this);
            // The bind request goes through changePhoneNumber with the new number and the code
            // typed or pasted in.
            UserApi.changePhoneNumber(phone, code, subscriber);
    }
}

/*
 * Logs a user in with a code sent by SMS to the phone number passed in the "phoneNum" extra. On
 * creation it requests a code, starts a 60-second resend countdown and listens to the clipboard.
 * Copied text goes through the handler into the code view, and a complete code triggers the
 * register-or-login call, but only while the activity is started. A successful login stores the
 * id, token and number in UserPrefs and AppConfig, refreshes user info and the local address
 * table, then passes control to LoginHelper. Failures of the code request or the login call
 * resetState so the user can resend and retype.
 */
package com.alvevex.tmap.view.activity.login;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.custom.VerificationCodeView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 通过"验证码"的方式登录
 */
public class CaptchaActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Tag used by every LogManager call in this class.
     */
    private String tag = CaptchaActivity.class.getName().toString();
    private ImageView backImage;
    private TextView titleText;
    private TextView promptText;
    private TextView promptNumText;
    private TextView sendTimeText;
    private LinearLayout sendTimeLayout;
    private TextView resendText;
    private VerificationCodeView codeView;

    private String phoneNumber;
    private String verifyCode;
    private String tempText;
    private String tempValue;
    private Timer timer;
    /**
     * Kept in a field so onDestroy can remove exactly the listener that was registered.
     */
    private ClipboardManager.OnPrimaryClipChangedListener clipListener; // 剪贴板监听
    /**
     * Seconds left before the resend link replaces the countdown text. The Timer thread decrements
     * it, and it is set back to 60 on stop, on resend, on reset and when it reaches zero.
     */
    private int countdown=60;
    /**
     * True between onStart and onStop. Both the clipboard fill and the automatic login check it,
     * so neither acts while the screen is not started.
     */
    private boolean isStarted=false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1000) {
                LogManager.errorTagged(tag,"=======mHandler=====");
                if(isStarted) {
                    // Whatever text was copied is handed to the code view. Filling it can complete
                    // the code and so start a login through onCodeFinish.
                    codeView.fillCode((String) msg.obj);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_captcha);
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // Must follow initView, which reads phoneNumber from the intent; otherwise the request
        // would be sent with a null number.
        requestCaptcha(phoneNumber);
        listenClipboard();
    }

    private void initView() {
        backImage = (ImageView) findViewById(R.id.action_bar_back_ll);
        titleText = (TextView) findViewById(R.id.action_bar_title_text);

        promptText = (TextView) findViewById(R.id.captcha_prompt_tv);
        promptNumText = (TextView) findViewById(R.id.captcha_promptNum_tv);
        sendTimeLayout = (LinearLayout) findViewById(R.id.captcha_prompt_send_time_lin);
        sendTimeText = (TextView) findViewById(R.id.captcha_prompt_send_time_tv);
        resendText = (TextView) findViewById(R.id.captcha_prompt_send_tv);

        codeView = (VerificationCodeView) findViewById(R.id.verificationcodeview);

        // The number comes only from this extra. It is reused for the code request, the login,
        // UserPrefs and the back navigation.
        phoneNumber = getIntent().getStringExtra("phoneNum");
        promptNumText.setText(phoneNumber);
        resendText.setVisibility(View.GONE);
        sendTimeLayout.setVisibility(View.VISIBLE);
        //添加点击事件
        resendText.setOnClickListener(this);
        backImage.setOnClickListener(this);

        //设置输入完成后的监听
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                verifyCode = code;
                // Cancels the timer and sets countdown to 60 but changes no visibility. The last
                // shown seconds stay on screen until a resend or resetState.
                stopCountdown();
                // runOnUiThread runs the block at once when already on the main thread, and
                // otherwise posts it. The login is sent with a null tokenId.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogManager.errorTagged(tag, "=======verificationcodeview 数据填充完毕 ===== isFront= "+isStarted);
                        if(isStarted) {
                            loginWithCode(phoneNumber, null, verifyCode);
                        }
                    }
                });
            }
        });
    }

    protected void initData(){
        startCountdown();
    }

    private void listenClipboard() {
        /**
         * 获取剪切板及其管理器
         */
        final ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                LogManager.errorTagged(tag,"=======剪贴板中的数据被改变=====");
                ClipData clipData = clipboardManager.getPrimaryClip();
                // Only the first clip item is read. Items whose getText returns null send no
                // message.
                if(clipData!=null && clipData.getItemCount()>0){
                    CharSequence clipText = clipData.getItemAt(0).getText();
                    LogManager.errorTagged(tag,"text: "+clipText);
                    // Routing through the handler makes fillCode run on the handler's looper, not
                    // on the listener's calling thread.
                    Message message = new Message();
                    message.what = 1000;
                    if (clipText != null) {
                        message.obj = clipText.toString();
                        handler.sendMessage(message);
                    }
                }
            }
        };
        // Registered once per onCreate and removed in onDestroy.
        clipboardManager.addPrimaryClipChangedListener(clipListener);

    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
        // Enables the clipboard fill and the login once the activity is started.
        isStarted=true;
    }

    protected void onStop(){
        super.onStop ();
        // From here on, a completed code or a clipboard change no longer logs in or fills the
        // view.
        isStarted=false;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread stops posting updates to this activity's views after
        // destruction.
        stopCountdown();
        if (clipListener != null) {
            ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
            clipListener = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back_ll:
                goToPhoneLogin();
                break;
            case R.id.captcha_prompt_send_tv:
                // startCountdown always creates a new Timer and overwrites the field. Cancelling
                // first keeps two timers from decrementing countdown at the same time.
                stopCountdown();
                countdown=60;
                resendText.setVisibility(View.GONE);
                sendTimeLayout.setVisibility(View.VISIBLE);
                requestCaptcha(phoneNumber);
                startCountdown();
                break;
            default:
                break;
        }
    }

    private void requestCaptcha(String phoneNumber) {
        // Each outcome is handled here. Only the success branch with a matching code keeps the
        // countdown running; every other path calls resetState.
        LoginApi.sendVerifyCode(phoneNumber,new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String res) {
                final MyResult result = JsonUtils.fromJson(res,MyResult.class);
                LogManager.errorTagged(tag, "Captcha 请求成功!!!" + result.toString());
                // Success means the response code string equals AppConfig.successCode. Any other
                // code is turned into a number and mapped to a message by Constant.
                if(result.getCode().equals(AppConfig.successCode)) {
                    String jsonData = JsonUtils.toJson(result.data);
                    LoginResponseBean data = JsonUtils.fromJson(jsonData, LoginResponseBean.class);
                    LogManager.errorTagged(tag, "Captcha 请求成功!!!");
                    ToastUtil.showToast("验证码已发送");
                }else{
                    LogManager.errorTagged(tag, "Captcha 失败!!!");
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                    // 发送失败，恢复状态
                    resetState();
                }
            }
            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag,"onFault----1----errorMsg="+errorMsg);
                ToastUtil.showToast("网络走丢了，等会再试试吧！");
                LogManager.errorTagged(tag, "请求失败：" + errorMsg);
                resetState();
            }
            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(tag,"onError----1----errorCode="+errorCode);
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                resetState();
            }
        },this));
    }

    private void loginWithCode(String phoneNumber , String tokenId, String verifyCode) {
        // Each callback path below dismisses this loading dialog: success, fault and error.
        VoiceUtils.showLoading(CaptchaActivity.this, "正在登录");
        LoginApi.registerOrLogin(phoneNumber, tokenId, verifyCode,"", "", new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String res) {
                // Set only when auth_type is 1. In that case LoginSuccessActivity is opened here,
                // and the flag is passed on to loginAfterOneClick.
                boolean jump=false;
                final MyResult result = JsonUtils.fromJson(res,MyResult.class);
                VoiceUtils.dismissLoading();
                LogManager.errorTagged(tag, "login 请求成功!!!");
                if(result.getCode().equals(AppConfig.successCode)){
                    String jsonData = JsonUtils.toJson(result.data);
                    LoginResponseBean data = JsonUtils.fromJson(jsonData, LoginResponseBean.class);
                    if(data.getAuth_type() == 1){
                        jump=true;
                        Intent intent = new Intent(TMapApplication.getAppContext(), LoginSuccessActivity.class);
                        startActivity(intent);
                    }
                    UserPrefs.setLogin(true);
                    UserPrefs.setId(data.getId());
                    UserPrefs.setAuthToken(data.getAuth_token());
                    UserPrefs.setPhoneNumber(phoneNumber);
                    AppConfig.deviceImei = phoneNumber;
                    // A missing id or token is stored in AppConfig as "" rather than null.
                    AppConfig.userId=StringUtils.isEmpty((CharSequence)data.getId())?"":data.getId();
                    AppConfig.authToken=StringUtils.isEmpty((CharSequence)data.getAuth_token())?"":data.getAuth_token();
                    UserPrefs.setExpiresIn(data.getExpires_in());
                    LogManager.errorTagged(tag,"URLConstant.getTOKEN( ====");

                    // Both calls start requests and return without waiting for their results.
                    LoginHelper.fetchUserInfo();
                    fetchAddresses();

                    try {
                        // Blocks whichever thread delivers this callback for one second before the
                        // hand-off to LoginHelper.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    LoginHelper.loginAfterOneClick(CaptchaActivity.this,jump);
                }else {
                    // Server rejection: the code is shown as a message and the screen goes back to
                    // the resend state.
                    int errorCode = Integer.valueOf(result.getCode());
                    LogManager.errorTagged(tag, "getLoginState------登录失败，errorCode=" + errorCode);
                    ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                    resetState();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                LogManager.errorTagged(tag,"onFault---2-----errorMsg="+errorMsg);
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("网络走丢了，等会再试试吧！");
                LogManager.errorTagged(tag, "请求失败：" + errorMsg);
                resetState();
            }
            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(tag,"onError----2----errorCode="+errorCode);
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                resetState();
            }
        },this));
    }

    private void fetchAddresses() {
        // Built with the application context instead of this activity.
        AddressApi2.getAddressList(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String res) {
                final AddressesBean bean = JsonUtils.fromJson(res,AddressesBean.class);
                if(bean.getCode().equals(AppConfig.successCode)) {
                    LogManager.errorTagged(tag, "获取地址 请求成功!!!");
                    // Replaces the whole local address table. Every stored row is deleted, then
                    // each returned address is saved. An empty list leaves the table empty, and a
                    // non-success code leaves the old rows as they were.
                    List<AddressBeanNew> oldAddressList = new Select()
                            .from(AddressBeanNew.class)
                            .queryList();
                    for (AddressBeanNew addressBean : oldAddressList) {
                        addressBean.delete();
                    }
                    for(AddressBeanNew newAddress:bean.getAddresses()){
                        newAddress.save();
                    }
                }else{
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(bean.getCode())));
                }
            }
            @Override
            public void onFault(String errorMsg) {
                // Network failures are only logged; the user sees no toast for this request.
                LogManager.errorTagged(tag,"onFault----3----errorMsg="+errorMsg);
            }
            @Override
            public void onError(int errorCode) {
                LogManager.errorTagged(tag,"onError----3----errorCode="+errorCode);
            }
        },TMapApplication.getAppContext()));
    }

    /**
     * The task starts with no delay and repeats every 1000 ms. So the first tick turns 60 into 59
     * and shows "59s", and tick 59 shows "1s". Tick 60 reaches 0, shows the resend link and sets
     * countdown back to 60 on the UI thread. The timer itself keeps ticking until stopCountdown
     * cancels it.
     */
    private void startCountdown(){
        timer= new Timer();
        TimerTask tt = new TimerTask() {  //设置任务
            @Override
            public void run() {
                countdown--;
                if (countdown <= 0) {
                    // The view changes are posted to the UI thread because TimerTask runs on the
                    // Timer's own thread.
                    resendText.post(new Runnable() { //提交到UI线程中去执行修改比如修改text，图片等
                        @Override
                        public void run() {
                            countdown = 60;
                            resendText.setVisibility(View.VISIBLE);
                            sendTimeLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    sendTimeText.post(new Runnable() { //提交到UI线程中去执行修改比如修改text，图片等
                        @Override
                        public void run() {
                            sendTimeText.setText(countdown + "s");
                        }
                    });
                }
            }
        };
        timer.schedule(tt, 0, 1000);
    }

    /**
     * Does nothing when no timer exists, so calling it twice is harmless. When a timer does exist,
     * it also resets countdown.
     */
    private void stopCountdown(){
        if(timer != null){
            countdown=60;
            timer.cancel();
            timer = null;
        }
    }

    private void resetState(){
        stopCountdown();
        // Needed even when no timer was running, because stopCountdown only resets countdown when
        // it cancels a timer.
        countdown=60;
        resendText.setVisibility(View.VISIBLE);
        sendTimeLayout.setVisibility(View.GONE);
        // Empties the entered digits so the user can type the code again.
        codeView.clearAll();
    }


    @Override
    public void recordingContent(String intentContent) {

    }

    /**
     * Stops the timer and returns the number to the phone entry screen, then finishes this
     * activity.
     */
    private void goToPhoneLogin(){
        stopCountdown();
        Intent intent = new Intent(this,phoneLogin.class);
        intent.putExtra("phoneNum",phoneNumber);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, navigation happens first and super.onKeyDown is still called. Other keys go
        // straight to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goToPhoneLogin();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}

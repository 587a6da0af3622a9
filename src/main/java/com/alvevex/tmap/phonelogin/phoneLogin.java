package com.alvevex.tmap.phonelogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.OneClickLoginResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.utils.VoiceUtils;
import com.alvevex.tmap.utils.WxUtil;
import com.alvevex.tmap.view.activity.login.LoginActivity;
import com.alvevex.tmap.view.activity.login.PasswordLoginActivity;
import com.alvevex.tmap.view.activity.setting.AboutWeUserProtolActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ResultCode;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 登录入口：需登录的按钮和 token 失效时都打开这里。先向运营商网关要本机号码的一键登录 token，
 * 拿到后一键登录；拿不到时给出其他登录方式：手机号加短信验证码（LoginActivity）、密码登录、微信登录
 * （授权结果由 wxapi.WXEntryActivity 接收）。
 */
public class phoneLogin extends BaseActivity implements View.OnClickListener, TokenResultListener {
    private PhoneNumberAuthHelper authHelper;

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_phone_login);
        // 登录页是否由主页打开，看此刻（本页尚未显示）最后显示的界面
        VoiceUtils.noteLoginOpener(TMapApplication.activeActivity);
        super.onCreate(savedInstanceState);
        // 登录页开着时，接口的 token 失效处理不再另开登录页；BaseActivity 在页面销毁时恢复
        TalkieLocationManager.enabledFlag = false;
        findViewById(R.id.phone_login_close_iv).setOnClickListener(this);
        findViewById(R.id.phone_login_phone_btn).setOnClickListener(this);
        findViewById(R.id.phone_login_password_tv).setOnClickListener(this);
        findViewById(R.id.phone_login_wechat_tv).setOnClickListener(this);
        findViewById(R.id.phone_login_protocol_tv).setOnClickListener(this);
        authHelper = PhoneNumberAuthHelper.getInstance(this, this);
        authHelper.getLoginToken(this, 5000);
    }

    @Override
    public void onTokenSuccess(String ret) {
        TokenRet tokenRet = TokenRet.fromJson(ret);
        // 授权页拉起等中间结果也从这里来，带 token 的才去登录
        if (tokenRet != null && ResultCode.CODE_SUCCESS.equals(tokenRet.getCode())) {
            oneClickLogin(tokenRet.getToken());
        }
    }

    @Override
    public void onTokenFailed(String ret) {
        showOtherWays();
    }

    private void showOtherWays() {
        authHelper.quitLoginPage();
        findViewById(R.id.phone_login_other_ways).setVisibility(View.VISIBLE);
    }

    private void oneClickLogin(String accessToken) {
        VoiceUtils.showLoading(this, "正在登录");
        LoginApi.oneClickLogin(accessToken, "", "", new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String res) {
                MyResult result = JsonUtils.fromJson(res, MyResult.class);
                VoiceUtils.dismissLoading();
                if (result.getCode().equals(AppConfig.successCode)) {
                    saveLogin(JsonUtils.fromJson(JsonUtils.toJson(result.data), OneClickLoginResponseBean.class));
                    LoginHelper.fetchUserInfo();
                    LoginHelper.loginWithPhoneAuth(phoneLogin.this, false, authHelper);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                    showOtherWays();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast("网络走丢了，等会再试试吧！");
                showOtherWays();
            }

            @Override
            public void onError(int errorCode) {
                VoiceUtils.dismissLoading();
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                showOtherWays();
            }
        }, this));
    }

    /** 一键登录、微信登录的应答：记下账号和 token，之后的接口都带它 */
    public static void saveLogin(OneClickLoginResponseBean bean) {
        UserPrefs.setLogin(true);
        UserPrefs.setId(bean.getId());
        UserPrefs.setAuthToken(bean.getAuth_token());
        UserPrefs.setPhoneNumber(bean.getPhoneNumber());
        AppConfig.deviceImei = bean.getPhoneNumber();
        AppConfig.userId = !TextUtils.isEmpty(bean.getId()) ? bean.getId() : "";
        AppConfig.authToken = !TextUtils.isEmpty(bean.getAuth_token()) ? bean.getAuth_token() : "";
        UserPrefs.setExpiresIn(bean.getExpires_in());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_login_phone_btn:
                // 从验证码页返回时带着刚才的号码
                Intent intent = new Intent(this, LoginActivity.class);
                if (getIntent().hasExtra("phoneNum")) {
                    intent.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
                }
                startActivity(intent);
                finish();
                break;
            case R.id.phone_login_password_tv:
                EventReporter.reportEvent("LR_PasswordLogin");
                startActivity(new Intent(this, PasswordLoginActivity.class));
                finish();
                break;
            case R.id.phone_login_wechat_tv:
                if (!WxUtil.isWxInstalled(this)) {
                    ToastUtil.showToast("请先安装微信");
                    break;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "tmap_login";
                WxUtil.createWxApi(this).sendReq(req);
                break;
            case R.id.phone_login_protocol_tv:
                startActivity(new Intent(this, AboutWeUserProtolActivity.class));
                break;
            case R.id.phone_login_close_iv:
                finish();
                break;
            default:
                break;
        }
    }
}

package com.alvevex.tmap.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.LoginApi;
import com.alvevex.tmap.api2.LoginHelper;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.bean.WechatLoginResponseBean;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.WxUtil;
import com.alvevex.tmap.view.activity.login.BindPhoneActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口：登录页发出的微信授权，其结果由微信送到这里。拿授权 code 请求微信登录：
 * 微信号已绑定手机号的直接登录，未绑定的打开绑定手机号页（BindPhoneActivity）。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WxUtil.createWxApi(this);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 用户拒绝或取消授权时回到登录页
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginByWechat(((SendAuth.Resp) resp).code);
        } else {
            finish();
        }
    }

    private void loginByWechat(String code) {
        LoginApi.loginByWechat(code, new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String res) {
                MyResult result = JsonUtils.fromJson(res, MyResult.class);
                if (result.getCode().equals(AppConfig.successCode)) {
                    WechatLoginResponseBean bean = JsonUtils.fromJson(JsonUtils.toJson(result.data), WechatLoginResponseBean.class);
                    if (!TextUtils.isEmpty(bean.getAuth_token())) {
                        phoneLogin.saveLogin(bean);
                        LoginHelper.fetchUserInfo();
                        LoginHelper.loginWithPhoneAuth(WXEntryActivity.this, false, null);
                        return;
                    }
                    Intent intent = new Intent(WXEntryActivity.this, BindPhoneActivity.class);
                    intent.putExtra("avatar", bean.getAvatar());
                    intent.putExtra("wechatId", bean.getWechatId());
                    intent.putExtra("nickname", bean.getNickname());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(result.getCode())));
                }
                finish();
            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtil.showToast("网络走丢了，等会再试试吧！");
                finish();
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast(Constant.getErrorMessage(errorCode));
                finish();
            }
        }, this));
    }
}

package com.alvevex.tmap.phonelogin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvevex.tmap.EMCore.TalkieLocationManager;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.EventReporter;
import com.alvevex.tmap.view.activity.login.LoginActivity;
import com.alvevex.tmap.view.activity.login.PasswordLoginActivity;
import com.alvevex.tmap.view.activity.setting.AboutWeUserProtolActivity;

/**
 * 登录入口：需登录的按钮和 token 失效时都打开这里。本机号码一键登录要运营商网关，这里没有，
 * 用手机号加短信验证码（LoginActivity）或密码登录。
 */
public class phoneLogin extends BaseActivity implements View.OnClickListener {

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_phone_login);
        super.onCreate(savedInstanceState);
        // 登录页开着时，接口的 token 失效处理不再另开登录页；BaseActivity 在页面销毁时恢复
        TalkieLocationManager.enabledFlag = false;
        findViewById(R.id.phone_login_close_iv).setOnClickListener(this);
        findViewById(R.id.phone_login_phone_btn).setOnClickListener(this);
        findViewById(R.id.phone_login_password_tv).setOnClickListener(this);
        findViewById(R.id.phone_login_protocol_tv).setOnClickListener(this);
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

/*
 * Lets the user manage account security. It shows a masked phone number, opens the password reset
 * and authorization screens, and offers account deletion. onResume refreshes the masked number on
 * every return. onClick routes the rows to their screens or, for deletion, to a confirmation
 * dialog whose confirm button calls logoutAccount. That method posts the delete request through
 * UserApi and shows a toast for each of its three outcomes; on success it also clears the auth
 * token and opens the phone login screen.
 */
package com.alvevex.tmap.view.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.api2.UserApi;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.bean.MyResult;
import com.alvevex.tmap.netutils.JsonUtils;
import com.alvevex.tmap.netutils.LoginGuardSubscriber;
import com.alvevex.tmap.netutils.ResultCallback;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.utils.Constant;
import com.alvevex.tmap.utils.ToastUtil;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.login.ForgetPasswordActivity;
import com.alvevex.tmap.view.dialog.TipDialog3;

/**
 * @ClassName AccountSafeActivity
 * @Description: 账号安全
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener{


    private ImageView backIv,rightIv;
    private TextView titleTv, subtitleTv;
    private TextView part1Tv,part1DetailTv,
            part2Tv;
    private View divider1,divider2;
    private ImageView part1Iv,part2Iv;
    private RelativeLayout part1Layout,part2Layout
            ,part3Layout,logoutLayout;


    private String phoneNumber;
    private TextView zxTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is: layout, then super.onCreate, then lookups, then listeners. initListeners
        // dereferences the fields that initViews sets, so it has to run second.
        setLayout(R.layout.activity_account_safe);
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    private void initViews() {
        backIv = findViewById(R.id.topBar_back_iv);
        titleTv = findViewById(R.id.topBar_title_tv);
        subtitleTv = findViewById(R.id.topBar_subTitle_tv);
        rightIv = findViewById(R.id.topBar_right_iv);
        part1Layout = findViewById(R.id.account_safe_rel1);
        part1Tv = findViewById(R.id.account_safe_part1_tv);
        part1DetailTv = findViewById(R.id.account_safe_part1_detail_tv);
        part1Iv = findViewById(R.id.account_safe_part1_iv);
        divider1 = findViewById(R.id.account_safe_divider1);
        part2Layout = findViewById(R.id.account_safe_rel2);
        part2Tv = findViewById(R.id.account_safe_part2_tv);
        part2Iv = findViewById(R.id.account_safe_part2_iv);
        divider2 = findViewById(R.id.account_safe_divider2);
        logoutLayout=findViewById(R.id.account_logout);
        part3Layout = findViewById(R.id.account_safe_rel3);
        titleTv.setText(getResources().getString(R.string.home_setting_account_safe));
        zxTv = findViewById(R.id.tv_zx);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The number is reread on every resume, so a change made on another screen shows up when
        // the user comes back.
        phoneNumber = UserPrefs.getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)&&UserPrefs.isLogin()) {
            // Masking keeps the first three characters and everything from index seven on, so the
            // number needs at least seven characters. For example, an 11-digit 12345678901 becomes
            // 123****8901.
            String front = phoneNumber.substring(0,3);
            String end = phoneNumber.substring(7,phoneNumber.length());
            part1DetailTv.setText(front+"****"+end);
        }else{
            // A missing number or a logged-out state leaves the field blank rather than showing
            // earlier text.
            part1DetailTv.setText("");
        }
    }

    private void initListeners() {
        backIv.setOnClickListener(this);
        part1Layout.setOnClickListener(this);
        part2Layout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        part3Layout.setOnClickListener(this);
        zxTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topBar_back_iv:
                finish();
                break;
            case R.id.account_safe_rel2:
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;
            // The logout row and the tv_zx text both fall through to the same confirmation dialog.
            // Only confirming runs logoutAccount; the other dialog callback does nothing.
            case R.id.account_logout:
            case R.id.tv_zx:
                TipDialog3 tipDialog3 = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
                    @Override
                    public void callBack() {
                        logoutAccount();
                    }

                    @Override
                    public void naviCallBack() {

                    }
                });
                tipDialog3.setContent("确认注销账号吗？");
                tipDialog3.setCancelColor(R.color.color_a9afb8);
                tipDialog3.setConfirmColor(R.color.color_699FFE);
                tipDialog3.show();

                break;
            case R.id.account_safe_rel3:
                startActivity(new Intent(this, AuthManagerActivity.class));
                break;
        }
    }

    //账户注销
    private void logoutAccount() {
        UserApi.deleteUserInfo(new LoginGuardSubscriber(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                MyResult myResult = JsonUtils.fromJson(result, MyResult.class);
                // The result code is compared with AppConfig.successCode as a string. On a match,
                // the stored auth token is cleared before the phone login screen starts, and this
                // activity itself is not finished.
                if (myResult.getCode().equals(AppConfig.successCode)) {
                    Log.e("@@@@","账号成功注销!!!");
                    ToastUtil.showToast("注销成功！");
                    AppConfig.setAuthToken(null);

                    Intent intent = new Intent(AccountSafeActivity.this, phoneLogin.class);
                    startActivity(intent);
                }else {
                    // Any other code is parsed with Integer.valueOf to look up its message, so the
                    // server's code has to be numeric text here.
                    ToastUtil.showToast(Constant.getErrorMessage(Integer.valueOf(myResult.getCode())));

                }
            }

            @Override
            public void onFault(String errorMsg) {
                // onFault shows the raw error text, while onError maps a numeric error code
                // through Constant.getErrorMessage.
                ToastUtil.showToast("请求失败："+errorMsg);
                Log.e("@@@@","请求失败："+errorMsg);
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showToast( Constant.getErrorMessage(errorCode));
            }
        }));
    }


    @Override
    public void recordingContent(String content) {

    }

    private void refresh() {

    }
}

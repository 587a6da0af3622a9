/*
 * Shows whether the user has authorized the Ximalaya SDK and lets them revoke that authorization.
 * initData reads the stored access token and builds the SDK auth info and SSO handler. initViews
 * then shows either the authorized row or the no-authorization text, depending on that token.
 * Tapping the row opens a confirmation dialog, and confirming calls the SDK's loginOut, whose
 * success path clears the stored token and swaps the visible views.
 */
package com.alvevex.tmap.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.dialog.TipDialog3;

/**
 * Class Description: 账号安全 - 授权管理
 */
public class AuthManagerActivity extends BaseActivity {

    /**
     * Used as the tag for every LogManager call in this activity.
     */
    private String logTag = AuthManagerActivity.class.getName().toString();

    private ImageView backIv;
    private TextView titleTv;
    private RelativeLayout authListLayout;
    private TextView noAuthTv;
    private TipDialog3 tipDialog;
    private XmlyAuthInfo authInfo;
    private XmlySsoHandler ssoHandler;
    private XmlyAuth2AccessToken accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_auth_manager);
        super.onCreate(savedInstanceState);
        // initData must run before initViews, because initViews calls isSessionValid on the
        // accessToken field that initData sets.
        initData();
        initViews();
        initListeners();
    }

    private void initViews() {
        backIv = findViewById(R.id.topBar_back_iv);
        titleTv = findViewById(R.id.topBar_title_tv);
        titleTv.setText("授权管理");
        noAuthTv = findViewById(R.id.tv_auth_manager_no);
        authListLayout = findViewById(R.id.rv_auth_manager_xm);
        if (accessToken.isSessionValid()) {
            authListLayout.setVisibility(View.VISIBLE);
            noAuthTv.setVisibility(View.GONE);
        } else {
            authListLayout.setVisibility(View.GONE);
            noAuthTv.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        accessToken = AccessTokenKeeper.readAccessToken(this);
        if (accessToken.isSessionValid()) {
            LogManager.errorTagged(logTag, "initData---已授权---mAccessToken.isSessionValid()->" + accessToken.isSessionValid());
        } else {
            LogManager.errorTagged(logTag, "initData---还没有授权---mAccessToken.isSessionValid()->" + accessToken.isSessionValid());
        }
        // A XimalayaException here is printed and swallowed. That leaves authInfo null when it is
        // passed to the XmlySsoHandler constructor below.
        try {
            authInfo = new XmlyAuthInfo(this,
                    CommonRequest.getInstanse().getAppKey(),
                    CommonRequest.getInstanse().getPackId(),
                    "http://api-test.example:8002/api/music/get_access_token",
                    CommonRequest.getInstanse().getAppKey());
        } catch (XimalayaException e) {
            e.printStackTrace();
        }
        ssoHandler = new XmlySsoHandler(this, authInfo);
    }

    private void initListeners() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        authListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindDialog("喜马拉雅");
            }
        });
    }

    /**
     * Dismisses any open dialog and drops the reference, so showUnbindDialog never leaves an older
     * dialog on screen behind a new one. When no dialog exists, the null check skips dismiss.
     */
    private void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        tipDialog = null;
    }

    /**
     * The name passed in is only inserted into the dialog text. Confirming calls unbindAuth, and
     * the other button only writes a log line.
     */
    private void showUnbindDialog(String ph) {
        dismissTipDialog();
        tipDialog = new TipDialog3(this, R.style.styleTipDialog, new TipDialog3.TipDialogListener() {
            @Override
            public void callBack() {
                unbindAuth();
            }

            @Override
            public void naviCallBack() {
                LogManager.errorTagged(logTag, "naviCallBack==================");
            }
        });
        tipDialog.setContent("确定接触 " + ph + " 授权关系？");
        tipDialog.setContentBold(true);
        tipDialog.setCancelText("取消");
        tipDialog.setConfirmText("解除");
        tipDialog.show();
    }

    private void unbindAuth() {
        AccessTokenManager.getInstanse().loginOut(new ILoginOutCallBack() {
            @Override
            public void onSuccess() {
                // A successful loginOut is not enough on its own: the local token must also still
                // be valid before the stored token is cleared and the views switch to the
                // no-authorization state. Otherwise only a log line is written.
                if (accessToken != null && accessToken.isSessionValid()) {
                    LogManager.errorTagged(logTag, "退出成功==================");
                    AccessTokenKeeper.clear(AuthManagerActivity.this);
                    // The field is replaced with a new empty token object, so later checks in this
                    // activity no longer see the old one.
                    accessToken = new XmlyAuth2AccessToken();
                    authListLayout.setVisibility(View.GONE);
                    noAuthTv.setVisibility(View.VISIBLE);
                } else {
                    LogManager.errorTagged(logTag, "退出失败 未登录==================");
                }
                // Both the success and the failure callbacks unregister the application's login
                // token change listener, whatever the outcome.
                TMapApplication.getInstance().unregisterLoginTokenChangeListener();
            }

            @Override
            public void onFail(int code, String message) {
                TMapApplication.getInstance().unregisterLoginTokenChangeListener();
            }
        });
    }

    @Override
    public void recordingContent(String content) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}

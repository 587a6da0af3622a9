/*
 * Shows a web page whose URL comes from the "html" intent extra. The page sits under a title bar
 * that changes with the page being loaded, plus back and share buttons. onCreate binds the views,
 * configures the WebView, exposes JsBridge to page script as "AndroidView", installs a client that
 * sets the title, and then loads the URL. Back navigation from both the toolbar and the hardware
 * key steps back through WebView history before leaving the activity. Actions that need a session
 * send the user to phone login when UserPrefs reports no login.
 */
package com.alvevex.tmap.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.phonelogin.phoneLogin;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.utils.UserPrefs;
import com.alvevex.tmap.view.activity.IM.FriendActivity;
import com.alvevex.tmap.view.activity.userInfo.UserInfoActivity;
import com.alvevex.tmap.view.dialog.ShareDialog3;

/**
 * 用于活动及规则加载
 *
 */

public class ActiveWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String url;
    private TextView titleView;
    private ShareDialog3 shareDialog;

    /**
     * 返回按键
     */
    private ImageView backButton;

    /**
     * 分享按键
     */
    private ImageView shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_active_webview);
        super.onCreate(savedInstanceState);
        // initViews must come before the settings block, because that block dereferences webView.
        initViews();
        url = getIntent().getStringExtra("html");
        WebSettings settings = webView.getSettings();
        //支持javascript
        settings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setBuiltInZoomControls(false);
        // 设置是否使用WideViewport（true点放大反应的是Viewport的缩，false则相反）
        settings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //设置支持DomStorage
        settings.setDomStorageEnabled(true);
        //支持数据库
        settings.setDatabaseEnabled(true);
        // 设置缓存模式：不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // SINGLE_COLUMN makes the WebView reflow content into one column that fits the view width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持javascript
        settings.setJavaScriptEnabled(true);
        //设置默认编码方式
        settings.setDefaultTextEncodingName("utf-8");
        // Page script can call the @JavascriptInterface methods of JsBridge as window.AndroidView;
        // only methods with that annotation are exposed.
        webView.addJavascriptInterface(new JsBridge(), "AndroidView");
        // 构建一个webviewClient帮助webview处理各种通知、请求事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("url=====", url);
                // Returning super's result leaves loading to the WebView itself, so this override
                // only logs.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("url+++++++++", url);
                super.onPageFinished(view, url);
            }

            // The title is set from the first substring test that matches, so the order of the
            // tests matters. A URL containing "Lottery" and "History" skips the lottery test and
            // becomes "中奖历史", while "Exchange" with "Reward" becomes "我的奖励". When nothing matches,
            // the previous title stays.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //登录Login
                //抽奖Lottery History
                //汽油兑换Exchange Reward
                //中奖历史History
                //我的奖励Reward
                //活动详情home   userId  Login
                if (url.contains("Login")) {
                    titleView.setText("登录");

                } else if (url.contains("Lottery") && !url.contains("History")) {
                    titleView.setText("抽奖");

                } else if (url.contains("Exchange") && !url.contains("Reward")) {
                    titleView.setText("汽油兑换");


                } else if (url.contains("Reward")) {
                    titleView.setText("我的奖励");

                } else if (url.contains("History")) {
                    titleView.setText("中奖历史");

                } else if (url.contains("home") && !url.contains("Login")) {
                    titleView.setText("活动详情");

                } else if (url.contains("home") && !url.contains("userId")) {
                    titleView.setText("活动详情");
                }
                Log.e("url---------", url);
                super.onPageStarted(view, url, favicon);
            }
        });
        // The page is loaded last, after the client and bridge are in place, so the first page's
        // onPageStarted sets the title and its script can reach the bridge.
        webView.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 跳转登陆界面
     */
    private void goToLogin() {
        // Login is started on top of this activity, which is not finished here.
        startActivity(new Intent(this, phoneLogin.class));
    }

    /**
     * Bridge object reached from page script. The script passes plain strings, and each method
     * maps them to app actions.
     */
    public class JsBridge {


        @JavascriptInterface
        public void goAppView(String url) {
            LogManager.errorTagged("GXW", "============" + url);
            // Values are matched exactly, and unknown values are ignored. "home" sets
            // GlobalState.mainPageIndex to 0 before MainActivity starts.
            if ("home".equals(url)) {
                GlobalState.mainPageIndex = 0;
                Intent intent = new Intent(ActiveWebViewActivity.this, MainActivity.class);
                startActivity(intent);
            } else if ("userInfo".equals(url)) {//个人中心
                // The user-center and friend-list screens both require a login and return early to
                // the login screen without one.
                if (!UserPrefs.isLogin()) {
                    goToLogin();
                    return;
                }
                Intent intent = new Intent(ActiveWebViewActivity.this, UserInfoActivity.class);
                startActivity(intent);
            } else if ("friend".equals(url)) {//好友列表
                if (!UserPrefs.isLogin()) {
                    goToLogin();
                    return;
                }
                Intent intent = new Intent(ActiveWebViewActivity.this, FriendActivity.class);
                startActivity(intent);
            }

        }

        @JavascriptInterface
        public void invite(String value) {
            // 脚本接口在 WebView 的线程上调用，对话框回主线程建
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current dialog is dismissed before a new one is built, so only one share
                    // dialog is on screen at a time.
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    shareDialog = new ShareDialog3(ActiveWebViewActivity.this, R.style.shareTipDialog);
                    shareDialog.setDialogTitle("邀请方式");
                    shareDialog.setWebShare(true);
                    shareDialog.setQqVisibility(View.VISIBLE);
                    shareDialog.setWeixinCircleVisibility(View.VISIBLE);
                    shareDialog.setWeixinVisibility(View.VISIBLE);
                    shareDialog.setAlvevexVisibility(View.GONE);
                    shareDialog.show();
                }
            });
        }

    }


    /**
     * 功能
     * 布局控件初始化
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.active_back);
        backButton.setOnClickListener(this);

        shareButton = (ImageView) findViewById(R.id.active_share);
        shareButton.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.active_webview);

        titleView = (TextView) findViewById(R.id.active_title);

        // A dialog is created here up front; each share or invite later dismisses the current
        // instance and replaces it with a fresh one.
        shareDialog = new ShareDialog3(this, R.style.shareTipDialog);
    }

    /**
     * 点击触发
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回键点击：网页可后退则后退，否则关闭页面
            case R.id.active_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
                break;
            //分享键点击
            case R.id.active_share:
                // Sharing requires a login; without one the method returns before any dialog work.
                if (!UserPrefs.isLogin()) {
                    goToLogin();
                    return;
                }

                if (null != shareDialog) {
                    shareDialog.dismiss();
                }
                shareDialog = new ShareDialog3(this, R.style.shareTipDialog);
                shareDialog.setDialogTitle("分享至");
                shareDialog.setWebShare(true);
                shareDialog.setQqVisibility(View.VISIBLE);
                shareDialog.setWeixinCircleVisibility(View.VISIBLE);
                shareDialog.setWeixinVisibility(View.VISIBLE);
                shareDialog.setAlvevexVisibility(View.GONE);
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, the hardware back key is consumed by stepping back;
        // otherwise default handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Override of the base class hook; it does nothing here.
     */
    @Override
    public void recordingContent(String submit) {

    }
}

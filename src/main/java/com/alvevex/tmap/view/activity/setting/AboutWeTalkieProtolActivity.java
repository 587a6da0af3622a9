/*
 * Shows one protocol page inside a WebView under a top bar whose title comes from a string
 * resource. The page is loaded on the first onResume. The back key walks back through the
 * WebView's history before it leaves the screen.
 */
package com.alvevex.tmap.view.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.base.BaseActivity;

public class AboutWeTalkieProtolActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backIv,rightIv;
    private View divider;
    private TextView titleTv,subtitleTv;

    private WebView protocolWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is: layout id, then super.onCreate, then view lookup, then listeners, which
        // read fields that initViews set.
        setLayout(R.layout.activity_about_we_protocol);
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
    }

    protected void initViews() {
        backIv = findViewById(R.id.topBar_back_iv);
        titleTv = findViewById(R.id.topBar_title_tv);
        subtitleTv = findViewById(R.id.topBar_subTitle_tv);
        rightIv = findViewById(R.id.topBar_right_iv);
        divider = findViewById(R.id.protocol_divider);
        protocolWebView = findViewById(R.id.protocol_webview);
    }

    protected void initListeners() {
        backIv.setOnClickListener(this);
        // Besides the click listener, this also sets the title text and its size, so it relies on
        // initViews having found titleTv first.
        titleTv.setTextSize(16);
        titleTv.setText(getResources().getString(R.string.activity_about_we_protocol2_detail));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the page only when nothing has been loaded yet, so coming back from the background
        // keeps the page the user had navigated to.
        if (protocolWebView.getUrl() == null) {
            loadContent();
        }
    }

    private void loadContent() {
        loadWeb();
    }


    @Override
    public void recordingContent(String content) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.topBar_back_iv:
                finish();
                break;
        }
    }

    public void loadWeb() {
        // Installing a plain WebViewClient keeps links tapped in the page loading inside this
        // WebView instead of handing them to an external browser.
        protocolWebView.setWebViewClient(new WebViewClient());
        protocolWebView.loadUrl(AppConfig.talkieServiceUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, back steps one page back and the event is consumed. On the
        // first page it falls through to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && protocolWebView.canGoBack()) { // 表示按返回键 时的操作
            protocolWebView.goBack();   // 后退
            return true;    // 已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows an activity-details web page in a WebView under a top bar whose title is set in code.
 * onCreate finds the views and sets up the bar. The start URL from AppConfig.activityHost is
 * loaded on the first onResume. The back key steps through the WebView's history before leaving
 * the screen, while the top-bar back icon closes the screen directly.
 */
package com.alvevex.tmap.view.activity.alvevexActive;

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

public class AlvevexActiveDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView subTitleText;
    private ImageView rightIcon;
    private View divider;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_alvevex_active_detail);
        super.onCreate(savedInstanceState);
        initViews();
        setupContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the start URL only when nothing has been loaded yet, so coming back to this screen
        // keeps the page the user had navigated to.
        if (webView.getUrl() == null) {
            reloadWeb();
        }
    }

    private void reloadWeb(){
        loadWeb();
    }

    @Override
    public void recordingContent(String content) {

    }

    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.topBar_back_iv);
        titleText = (TextView) findViewById(R.id.topBar_title_tv);
        subTitleText = (TextView) findViewById(R.id.topBar_subTitle_tv);
        rightIcon = (ImageView) findViewById(R.id.topBar_right_iv);
        divider = findViewById(R.id.alvevex_active_detail_divider);
        webView = (WebView) findViewById(R.id.alvevex_active_detail_webview);
    }

    protected void setupContent() {
        backButton.setOnClickListener(this);
        // A single-argument setTextSize takes scaled pixels.
        titleText.setTextSize(18);
        titleText.setText("活动详情");
    }

    public void loadWeb() {

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to another app, and it is set again on each load.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppConfig.activityHost);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is history, back returns to the previous page and the key is consumed. On the
        // first page the key falls through to the default handling, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.topBar_back_iv:
                finish();
                break;
        }
    }
}

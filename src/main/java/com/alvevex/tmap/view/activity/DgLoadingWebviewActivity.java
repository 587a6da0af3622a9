package com.alvevex.tmap.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.ShareUtils;
import com.alvevex.tmap.utils.VoiceUtils;

/**
 * Web page of a home banner ("url"), titled "Title". A loading indicator shows until the page has
 * loaded. "share" shows a share button that shares the page with "ImgUrl" as thumbnail and
 * "Content" as description; "isNeedLocation" lets the page ask for the location. Links to other
 * apps (non-http schemes) open in those apps; back goes back in the page history first.
 */
public class DgLoadingWebviewActivity extends BaseActivity {

    protected WebView webView;
    private ProgressBar progressBar;
    private boolean loadingShown;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_dg_webview);
        super.onCreate(savedInstanceState);
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("Title");
        final String imgUrl = getIntent().getStringExtra("ImgUrl");
        final String content = getIntent().getStringExtra("Content");
        boolean needLocation = getIntent().getBooleanExtra("isNeedLocation", false);

        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        View shareIcon = findViewById(R.id.iv_web_share);
        if (getIntent().getBooleanExtra("share", false)) {
            shareIcon.setVisibility(View.VISIBLE);
            shareIcon.setOnClickListener(v -> ShareUtils.shareWebPage(this, title, url, imgUrl, content, null));
        }
        progressBar = findViewById(R.id.pb_web);
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(needLocation);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link.startsWith("http://") || link.startsWith("https://")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception ignored) {
                    // no app for this link
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                if (showLoading() && !loadingShown) {
                    loadingShown = true;
                    VoiceUtils.showLoading(DgLoadingWebviewActivity.this, "加载中...");
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                hideLoading();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, needLocation, false);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Whether a loading dialog covers the page until it has loaded.
     */
    protected boolean showLoading() {
        return true;
    }

    private void hideLoading() {
        if (loadingShown) {
            loadingShown = false;
            VoiceUtils.dismissLoading();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void recordingContent(String content) {
    }
}

/*
 * Hosts a Tencent X5 WebView for charging pages, opened with "url", "seq" and "type" extras.
 * JavaScript, DOM storage and geolocation are on, and a WebJsBridge2 object is exposed to page
 * scripts as "dadaInfo". Pages can store a header name and value in the bridge, and the
 * WebViewClient then adds that header to later in-page navigations. seq is appended to the user
 * agent before the first load. WeChat, Alipay and Amap links go to external apps instead of
 * loading here, and back actions walk the web history before closing.
 */
package com.alvevex.tmap.view.activity.interests;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情：type=1
 */
public class ChargeWebViewActivity extends BaseActivity implements View.OnClickListener {

    ImageView backIcon;
    TextView titleView;

    WebView webView;
    String url, seq;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_charge_webview);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The back control is the view with id iv_agree, which is the id onClick checks.
        backIcon = findViewById(R.id.iv_agree);
        backIcon.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        webView = findViewById(R.id.web_view);

        url = getIntent().getStringExtra("url");
        seq = getIntent().getStringExtra("seq");

        // Only type 1 changes the title; any other value, including the default 0, keeps the
        // layout's title.
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleView.setText("订单详情");
        }

        WebSettings webSettings = webView.getSettings();
        //js设置

        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        WebJsBridge2 bridge = new WebJsBridge2(this);
        // The bridge is registered before loadUrl, so page scripts can reach "dadaInfo" from the
        // first load.
        webView.addJavascriptInterface(bridge, "dadaInfo");
        // The callback body is empty, so a getScancode call from the page has no visible effect.
        bridge.setCallback(new ScanCallback() {
            @Override
            public void onScanned() {

            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                Log.e("url=", newUrl);
                // For WeChat and Alipay links the WebView first steps back one page, then hands
                // the link to an external app through ACTION_VIEW. If no app handles it,
                // startActivity throws and the catch shows a toast instead.
                if (newUrl.startsWith("weixin://")
                        || newUrl.contains("alipays://platformapi")) {
                    view.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(newUrl));
                        startActivity(intent);

                    } catch (Exception e) {
                        ToastUtil.showToast("未安装相应的客户端");
                    }
                    return true;
                }

                // Amap route links are launched externally the same way but without stepping back.
                if (newUrl.startsWith("androidamap://route")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(newUrl));
                        startActivity(intent);

                    } catch (Exception e) {
                        ToastUtil.showToast("未安装相应的客户端");
                    }
                    return true;
                }
                // After the page has called setExtraInfoHead, each navigation reloads with that
                // one header; before then it loads plainly. Both branches return true, so this
                // client always performs the load itself.
                if (bridge != null && bridge.getHeaderName() != null) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put(bridge.getHeaderName(),
                            bridge.getHeaderValue());
                    Log.e(TAG, "url==1" + newUrl + " " + seq);
                    view.loadUrl(newUrl, extraHeaders);
                } else {
                    Log.e(TAG, "url==2" + newUrl + " " + seq);
                    view.loadUrl(newUrl);
                }
                return true;
            }
        });

        // A space separates the default agent from seq; a missing seq extra appends the text
        // "null".
        String userAgent = webSettings.getUserAgentString() + " ";

        userAgent = userAgent + seq;
        webSettings.setUserAgentString(userAgent);

        // The first load comes after settings, bridge, client and user agent are in place, so it
        // already carries the changed user agent.
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_agree) {
            // The on-screen back button first pops web history and closes the activity only when
            // there is none left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while there is web history; otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void recordingContent(String content) {

    }

    /**
     * Receives the bridge's scan notification from getScancode.
     */
    public interface ScanCallback {
        void onScanned();
    }

    public class WebJsBridge2 {

        private Context context;
        private ScanCallback callback;
        private String headerName;
        private String headerValue;

        public WebJsBridge2(Context context) {
            this.context = context;
        }

        public void setCallback(ScanCallback callback) {
            this.callback = callback;
        }

        /**
         * Callable from the page; it forwards to the callback only when one has been set.
         */
        @JavascriptInterface
        public void getScancode(String context) {
            if (callback != null)
                callback.onScanned();
        }

        //网页请求设置 header
        @JavascriptInterface
        public void setExtraInfoHead(String name, String value) {
            // The setters are private, so only this page-callable method changes the header; each
            // call replaces both the name and the value.
            setHeaderName(name);
            setHeaderValue(value);
        }

        public String getHeaderName() {
            return headerName;
        }

        private void setHeaderName(String headerName) {
            this.headerName = headerName;
        }

        public String getHeaderValue() {
            return headerValue;
        }

        private void setHeaderValue(String headerValue) {
            this.headerValue = headerValue;
        }

    }
}

/*
 * Hosts a full-screen X5 web page opened with a serialized parameter map, signs a code from that
 * map and appends it to the start URL, then routes every in-page navigation itself. App and phone
 * schemes go to external activities. Same-host links carry the header the page registered through
 * WebJsBridge, and other links load in place. File inputs and QR scans start other activities, and
 * their results return to the page through a stored ValueCallback or a javascript: call. onCreate
 * binds views first, then initWebView registers the bridge and clients before loadInitialUrl loads
 * the first page.
 */
package com.kd.charge.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.kd.charge.R;
import com.hyphenate.easeui.model.EaseCompat;
import com.kd.charge.utils.JwtUtils;
import com.kd.charge.web.widget.WebJsBridge;
import com.kd.charge.web.widget.X5WebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {
    private X5WebView mWebView;
    private static final int FILE_CHOOSER_RESULT_CODE = 10001;
    private FrameLayout mContainer;
    /**
     * Pending file-chooser callback, kept between the page's request and onActivityResult. It is
     * typed raw so it can hold either the Uri[] form or the single-Uri form, and it is cleared
     * after each answer so a value is delivered only once.
     */
    private ValueCallback mFileUploadCallback;
    private ProgressBar bar;
    private TextView tv_title;
    /**
     * Host of the start URL, set in loadInitialUrl. While it is null, isBaseHost is false for
     * every URL, so no extra header is ever attached.
     */
    private String baseHost;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (this.mFileUploadCallback == null) {
                return;
            }

            Uri selectedUri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                selectedUri = data.getData();
            }

            if (selectedUri == null) {
                this.mFileUploadCallback.onReceiveValue((Object)null);
                this.mFileUploadCallback = null;
            } else {
                String path = EaseCompat.getPath(this, selectedUri);
                if (TextUtils.isEmpty(path)) {
                    this.mFileUploadCallback.onReceiveValue((Object)null);
                    this.mFileUploadCallback = null;
                } else {
                    Uri originalUri = Uri.fromFile(new File(path));
                    // The Lollipop-and-later callback from onShowFileChooser expects an array; the
                    // older openFileChooser callback expects a single Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        this.mFileUploadCallback.onReceiveValue(new Uri[]{originalUri});
                    } else {
                        this.mFileUploadCallback.onReceiveValue(originalUri);
                    }

                    this.mFileUploadCallback = null;
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_activity_webview);
        // On Lollipop and later the content is laid out under a colored status bar; KitKat only
        // offers a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.charge_color_ffac54));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout extends under the status bar, so this placeholder is padded by the bar's
        // height to keep the title row below it.
        View view = this.findViewById(R.id.view_status_bar);
        view.setPadding(0,this.getStatusBarHeight(this),0,0);
        this.mWebView = (X5WebView)this.findViewById(R.id.x5WebView);
        this.bar = (ProgressBar)this.findViewById(R.id.progress);
        this.tv_title = (TextView)this.findViewById(R.id.web_title);
        this.mContainer = (FrameLayout)this.findViewById(R.id.frameLayout);
        this.mContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.charge_color_ffac54));
        // initWebView must run before loadInitialUrl so the bridge and both clients are in place
        // when the first page starts loading.
        this.bindNavButtons();
        this.initWebView();
        this.loadInitialUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first and closes the activity only when there is none
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Reads the "hashMap" extra. Nothing is loaded unless platformType and baseUrl are both
     * present and non-empty, which leaves the web view blank.
     */
    private void loadInitialUrl() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            HashMap<String,String> hashMaps = (HashMap)extras.getSerializable("hashMap");
            if (hashMaps == null) {
                return;
            }
            String platformType = hashMaps.get("platformType");
            String url = hashMaps.get("baseUrl");
            if (!TextUtils.isEmpty(platformType) && !TextUtils.isEmpty(url)) {

                // Every entry of the extra, including platformType and baseUrl themselves, is
                // copied into the map that signUp signs.
                HashMap<String, String> header = new HashMap(16);
                Iterator<Map.Entry<String,String>> iterator = hashMaps.entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String,String> next = iterator.next();
                    header.put(next.getKey(), next.getValue());
                }

                WebSettings settings = this.mWebView.getSettings();
                // For platformType "android" at 12345 ms, the body is "gokuaidian-android-12345".
                // It is appended to the user agent after a tab and is also signed into the code
                // parameter.
                String s = settings.getUserAgentString() + "\t";
                String jwtBody = "gokuaidian-" + platformType + "-" + System.currentTimeMillis();
                settings.setUserAgentString(s + jwtBody);
                this.baseHost = Uri.parse(url).getHost();
                // The code is joined with "?", so baseUrl must not carry a query string of its
                // own, or the URL ends up with two.
                url += "?code=" + JwtUtils.sign(jwtBody, JwtUtils.signUp(jwtBody, header));
                this.mWebView.loadUrl(url);
            }
        }
    }

    /**
     * The back icon behaves like the hardware back key; the close icon finishes immediately,
     * regardless of history.
     */
    private void bindNavButtons() {
        ImageView imageBack = (ImageView)this.findViewById(R.id.web_back);
        ImageView imageClose = (ImageView)this.findViewById(R.id.web_close);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.goBackOrFinish();
            }
        });
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
    }

    private void initWebView() {
        final WebJsBridge jsBridge = new WebJsBridge(this);
        // The page reaches the bridge as window.dadaInfo, and its scan requests are forwarded to
        // startQrScan.
        this.mWebView.addJavascriptInterface(jsBridge, "dadaInfo");
        jsBridge.setStartScanQr(new WebJsBridge.ScanQrListener() {
            @Override
            public void onScanRequested() {
                WebViewActivity.this.startQrScan();
            }
        });
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100; any other value shows it with that progress.
                if (newProgress == 100) {
                    WebViewActivity.this.bar.setVisibility(View.GONE);
                } else {
                    WebViewActivity.this.bar.setVisibility(View.VISIBLE);
                    WebViewActivity.this.bar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String viewUrl = view.getUrl();
                // One fixed navigation URL prefix gets a blank title. Other non-empty titles are
                // cut to 13 characters, so a 20-character title shows only its first 13.
                if (viewUrl.startsWith("https://m.amap.com/navigation/carmap/")) {
                    WebViewActivity.this.tv_title.setText(" ");
                } else if (title != null && !TextUtils.isEmpty(title)) {
                    if (title.length() > 13) {
                        title = title.substring(0, 13);
                    }

                    WebViewActivity.this.tv_title.setText(title);
                }

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A callback still pending from an earlier request is answered with null before it
                // is replaced. Only the first accepted MIME type is used; with no types, or an
                // empty first one, every type is offered.
                if (WebViewActivity.this.mFileUploadCallback != null) {
                    WebViewActivity.this.mFileUploadCallback.onReceiveValue((Object)null);
                }

                WebViewActivity.this.mFileUploadCallback = filePathCallback;
                Intent content = new Intent("android.intent.action.GET_CONTENT");
                content.addCategory("android.intent.category.OPENABLE");
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0 && !"".equals(fileChooserParams.getAcceptTypes()[0])) {
                    content.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    content.setType("*/*");
                }

                WebViewActivity.this.startActivityForResult(Intent.createChooser(content, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (WebViewActivity.this.mFileUploadCallback != null) {
                    WebViewActivity.this.mFileUploadCallback.onReceiveValue((Object)null);
                }

                WebViewActivity.this.mFileUploadCallback = valueCallback;
                Intent i = new Intent("android.intent.action.GET_CONTENT");
                i.addCategory("android.intent.category.OPENABLE");
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                WebViewActivity.this.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
            }
        });
        this.mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.startsWith("weixin://") && !url.contains("alipays://platformapi") && !url.startsWith("tel:")) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                        WebViewActivity.this.mWebView.goBack();
                        return true;
                    } else {
                        Intent intent;
                        // Map-app route links step back and open the app through a VIEW intent.
                        // When no app handles the link, the thrown exception is caught and a toast
                        // is shown.
                        if (url.startsWith("androidamap://route")) {
                            WebViewActivity.this.mWebView.goBack();

                            try {
                                intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(url));
                                WebViewActivity.this.startActivity(intent);
                            } catch (Exception ex) {
                                Toast.makeText(WebViewActivity.this, "未安装高德地图客户端", Toast.LENGTH_LONG).show();
                            }

                            return true;
                        } else if (!url.startsWith("http://ditu.amap.com") && !url.startsWith("https://ditu.amap.com")) {
                            // Only URLs whose host matches the start URL's host, ignoring case,
                            // get the header set through setExtraInfoHead, and only once a key has
                            // been set.
                            if (jsBridge != null && jsBridge.getKey() != null && WebViewActivity.this.isBaseHost(url)) {
                                Map<String, String> extraHeaders = new HashMap();
                                extraHeaders.put(jsBridge.getKey(), jsBridge.getValue());
                                webView.loadUrl(url, (Map) extraHeaders);
                            } else {
                                webView.loadUrl(url);
                            }

                            return true;
                        } else {
                            return true;
                        }
                    }
                } else {
                    WebViewActivity.this.mWebView.goBack();

                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(WebViewActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }

                    return true;
                }
            }
        });
    }

    private void startQrScan() {
        // The scanner is styled in the app's orange and shows a title bar. On success, the scanned
        // text is passed to the page's showCodeResult function.
        QrConfig options = (new QrConfig.Builder()).setDesText("").setShowDes(true).setShowLight(true).setShowTitle(true).setShowAlbum(false).setNeedCrop(false).setCornerColor(Color.parseColor("#FFAC54")).setLineColor(Color.parseColor("#FFAC54")).setLineSpeed(2000).setScanType(1).setScanViewType(1).setCustombarcodeformat(13).setPlaySound(true).setDingPath(R.raw.qrcode).setIsOnlyCenter(false).setTitleText("扫一扫").setTitleBackgroudColor(Color.parseColor("#FFAC54")).setTitleTextColor(Color.WHITE).setShowZoom(false).setAutoZoom(false).setScreenOrientation(1).create();
        QrManager.getInstance().init(options).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(ScanResult scanResult) {
                JSONObject code = null;

                try {
                    // Building the argument with JSONObject escapes the scanned text, so quotes
                    // inside it do not end the javascript: argument early. For example, abc
                    // becomes {"result":"abc"}.
                    code = new JSONObject();
                    code.put("result", scanResult.getContent());
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                WebViewActivity.this.mWebView.loadUrl("javascript: showCodeResult(" + code.toString() + ")");
            }
        });
    }

    private boolean isBaseHost(String url) {
        String host = Uri.parse(url).getHost();
        // False when the URL has no host or when no start URL has been loaded yet.
        return host != null && this.baseHost != null && host.equalsIgnoreCase(this.baseHost);
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the system status_bar_height dimension by name and returns it in pixels.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public void goBackOrFinish() {
        // After one step back, if the current URL is on one of the map hosts, a second step is
        // taken so that back skips over it. With no history, the activity finishes.
        if (this.mWebView.canGoBack()) {
            this.mWebView.goBack();
            if (this.mWebView.getUrl().startsWith("http://m.amap.com") || this.mWebView.getUrl().startsWith("http://ditu.amap.com/") || this.mWebView.getUrl().startsWith("https://m.amap.com") || this.mWebView.getUrl().startsWith("https://ditu.amap.com/")) {
                this.mWebView.goBack();
            }
        } else {
            this.finish();
        }

    }
}

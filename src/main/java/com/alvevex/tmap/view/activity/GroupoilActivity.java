/*
 * Hosts a web page in an X5 web view and connects it to native code. onCreate loads the start page
 * with the device IMEI appended, registers a WebJsBridge2 under the name czb, and installs a
 * WebViewClient that intercepts navigations. Page script stores a header name and value in the
 * bridge, and the client reads them back, attaching them only when the target is https on the
 * start page's host. WeChat and Alipay links are handed to an external app instead of being
 * loaded. The on-screen back view and the hardware back key both step back through web history
 * before leaving.
 */
package com.alvevex.tmap.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.alvevex.tmap.R;
import com.alvevex.tmap.api.AppConfig;
import com.alvevex.tmap.bean.LocationDetailInfo;
import com.alvevex.tmap.bean.LocationDetailInfo_Table;
import com.alvevex.tmap.utils.VoiceUtils;
import com.kd.charge.web.widget.X5WebView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupoilActivity extends Activity implements View.OnClickListener {
    /**
     * Base of the first page. onCreate appends the device IMEI as the value of the last query
     * parameter, and isStartPageHost compares other URLs against this URL's host.
     */
    private static final String START_PAGE_URL = "https://open.czb365.com/redirection/todo/?platformType=YOUR_PLATFORM_TYPE&platformCode=";
    private X5WebView webView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuanyou_webview);
        webView = findViewById(R.id.active_tuanyou_webview);
        backButton = findViewById(R.id.active_tuanyou_back);
        backButton.setOnClickListener(this);


        // This first load passes no extra headers. Headers are only added inside
        // shouldOverrideUrlLoading below, once page script has supplied them.
        webView.loadUrl(START_PAGE_URL + AppConfig.getDeviceImei());
        Log.e("phone", AppConfig.getDeviceImei());
        WebJsBridge2 bridge = new WebJsBridge2(this);
        // Page script reaches the bridge's @JavascriptInterface methods through the global object
        // czb. The same instance is captured by the client below so it can read the stored header.
        webView.addJavascriptInterface(bridge, "czb");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True is returned on every path, so the web view never loads a URL by itself.
                // Each URL is either handed to another app or loaded again explicitly.
                Log.e("url=", url);
                if (url.startsWith("weixin://") //微信
                        || url.contains("alipays://platformapi")) //支付宝
                {
                    // The web view steps back in its history before the intent is fired. If no
                    // installed app handles the scheme, startActivity throws and the toast reports
                    // that the client is missing.
                    view.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(GroupoilActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // The header is attached only once page script has set a name and the URL is
                    // https on the start host. For example, after setExtraInfoHead("X","1"), an
                    // https link on that host loads with X: 1, while a link on any other host
                    // loads without it.
                    if (bridge != null && bridge.getHeaderName() != null && isStartPageHost(url)) {
                        Map<String, String> map = new HashMap<>();
                        map.put(bridge.getHeaderName(), bridge.getHeaderValue());
                        view.loadUrl(url, map);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });

    }


    /**
     * Host comparison ignores case. A URL with no host, or one using http, returns false.
     */
    private static boolean isStartPageHost(String url) {
        Uri target = Uri.parse(url);
        Uri start = Uri.parse(START_PAGE_URL);
        return "https".equalsIgnoreCase(target.getScheme())
                && target.getHost() != null
                && target.getHost().equalsIgnoreCase(start.getHost());
    }

    //界面控制
    @Override
    public void onClick(View v) {
        // The back view steps back in web history when it can. Otherwise it falls through to the
        // activity's default back handling.
        switch (v.getId()) {
            case R.id.active_tuanyou_back:
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    super.onBackPressed();
                }
                break;
            default:
                break;
        }
    }



    /**
     * Object exposed to page script. headerName and headerValue are state shared with the
     * WebViewClient, which reads them on each intercepted navigation.
     */
    public class WebJsBridge2 {
        private Activity activity;
        private String headerName;
        private String headerValue;

        public WebJsBridge2(Activity activity) {
            this.activity = activity;
        }

        //清除历史位置后发起导航
        @JavascriptInterface
        public void startNavigate(String startLat, String startLng, String endLat, String endLng) {
            // All four coordinate strings must be non-empty. Otherwise a toast is shown and
            // nothing is deleted or started.
            if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLng) ||
                    TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLng)) {
                Toast.makeText(activity, "有不正确的数据", Toast.LENGTH_LONG).show();
                return;
            }
            // Every stored LocationDetailInfo row is loaded, ordered by id descending, and deleted
            // one at a time before navigation begins.
            List<LocationDetailInfo> locationDetailInfos = new Select().from(LocationDetailInfo.class)
                    .orderBy(LocationDetailInfo_Table.id, false).queryList();
            for (LocationDetailInfo info : locationDetailInfos) {
                info.delete();
            }
            // Start and end are wrapped as Poi values with empty names, built latitude first, and
            // passed to VoiceUtils.startNavigation.
            VoiceUtils.startNavigation(GroupoilActivity.this, new Poi(null, new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLng)), ""), new Poi(null, new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLng)), ""), null, 0, true);
        }

        //设置加载页面时附加的请求头
        @JavascriptInterface
        public void setExtraInfoHead(String name, String value) {
            // Each call overwrites the previous pair, so only one extra header is kept at a time.
            // The next intercepted navigation on the start host uses it.
            setHeaderName(name);
            setHeaderValue(value);
            Log.e("添加头信息", name + "," + value);
        }

        public String getHeaderName() {
            return headerName;
        }

        public void setHeaderName(String headerName) {
            this.headerName = headerName;
        }

        public String getHeaderValue() {
            return headerValue;
        }

        public void setHeaderValue(String headerValue) {
            this.headerValue = headerValue;
        }

        @JavascriptInterface
        public void requestPayment(String outTradeNo, String totalAmount) {
            // Both values must be non-empty. The dialog only displays the order number and amount,
            // and confirming just dismisses it.
            if (TextUtils.isEmpty(outTradeNo) || TextUtils.isEmpty(totalAmount)) {
                Toast.makeText(activity, "有不正确的数据", Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("订单号：" + outTradeNo + "\n金额:" + totalAmount);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Because the dialog is not cancelable, back or an outside tap cannot close it; only
            // the confirm button does.
            builder.setCancelable(false);
            builder.show();
        }
    }

    //物理键返回事件响应
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the value of KeyEvent.KEYCODE_BACK. The hardware back key therefore goes through
        // goBack and the event is consumed.
        int KEYCODE_BACK = 4;
        if (keyCode == KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps back in web history while any history remains, then finishes the activity. Unlike
     * onClick, this calls finish directly rather than the default back handling.
     */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

}

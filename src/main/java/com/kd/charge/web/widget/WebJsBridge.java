/*
 * Exposes two methods to page JavaScript. One stores a header name and value that WebViewActivity
 * attaches to same-host loads; the other forwards a scan request to the registered listener. The
 * key and value are plain fields, read back through getKey and getValue.
 */
package com.kd.charge.web.widget;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class WebJsBridge {

    private Activity activity;

    public String getKey() {
        return key;
    }

    @JavascriptInterface
    public void getScancode(String type) {

        if (startScanQr != null) {
            startScanQr.onScanRequested();
        }
    }

    private ScanQrListener startScanQr;

    public WebJsBridge(Activity activity) {
        this.activity = activity;
    }

    public ScanQrListener getStartScanQr() {
        return startScanQr;
    }

    public String getValue() {
        return value;
    }

    @JavascriptInterface
    public void setExtraInfoHead(String key, String value) {
        setKey(key);
        setValue(value);
        // The header value may carry credentials, so only the key is logged
        Log.e("添加头信息", key);
    }

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setStartScanQr(ScanQrListener startScanQr) {
        this.startScanQr = startScanQr;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public interface ScanQrListener {
        void onScanRequested();
    }
}

// Stand-in for the yzq zxing library's CaptureActivity: scans with the camera (through the
// BGAQRCode stand-in's ZXingView) and finishes with RESULT_OK and the code's text in the
// "codedContent" extra, beeping first when the ZxingConfig extra asks for it. It finishes with
// RESULT_CANCELED when the camera cannot be opened. It must be declared in the app's manifest.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;

import com.yzq.zxinglibrary.bean.ZxingConfig;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class CaptureActivity extends Activity implements QRCodeView.Delegate {
    private ZXingView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanView = new ZXingView(this, null);
        scanView.setDelegate(this);
        setContentView(scanView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (result == null) {
            scanView.startSpot();
            return;
        }
        ZxingConfig config = (ZxingConfig) getIntent().getSerializableExtra("zxingConfig");
        if (config == null || config.isPlayBeep()) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, 80).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        setResult(RESULT_OK, new Intent().putExtra("codedContent", result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

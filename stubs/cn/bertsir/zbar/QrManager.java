// Stand-in for zBarLibary's QrManager, with its OnScanResultCallback.
// startScan opens a full-screen scan dialog (title bar, camera preview through the BGAQRCode
// stand-in's ZXingView, the des text as tip); the first code read is handed to the callback, with
// the ding sound when asked for, and the dialog closes.
package cn.bertsir.zbar;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

public class QrManager {
    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private static final QrManager INSTANCE = new QrManager();
    private QrConfig config = new QrConfig.Builder().create();

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(final Activity activity, final OnScanResultCallback callback) {
        final QrConfig cfg = config;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (cfg.showTitle) {
            TextView title = new TextView(activity);
            title.setText(cfg.titleText);
            title.setTextColor(cfg.titleTextColor);
            title.setBackgroundColor(cfg.titleBackgroundColor);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(18);
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final ZXingView scanView = new ZXingView(activity, null);
        scanView.getScanBoxView().setCornerColor(cfg.cornerColor);
        scanView.getScanBoxView().setTipText(cfg.showDes ? cfg.desText : null);
        root.addView(scanView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        scanView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                if (result == null) {
                    scanView.startSpot();
                    return;
                }
                if (cfg.playSound && cfg.dingPath != 0) {
                    MediaPlayer ding = MediaPlayer.create(activity, cfg.dingPath);
                    if (ding != null) {
                        ding.setOnCompletionListener(MediaPlayer::release);
                        ding.start();
                    }
                }
                dialog.dismiss();
                callback.onScanSuccess(new ScanResult(result));
            }

            @Override
            public void onCameraAmbientBrightnessChanged(boolean isDark) {
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> scanView.onDestroy());
        dialog.show();
        scanView.startSpotAndShowRect();
    }
}

// Stand-in for BGAQRCode's QRCodeView: shows the back camera's preview under a ScanBoxView and,
// while spotting, decodes preview frames until one holds a code, which goes to the Delegate (with
// the dark / bright changes of the picture). decodeQRCode reads a picture file; the Delegate gets
// its code, or null.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean spotting;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The code in the luminance picture, or null.
     */
    protected abstract String processData(byte[] data, int width, int height);

    /**
     * The code in the bitmap, or null.
     */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no back camera");
            }
            camera.setDisplayOrientation(90);
            startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
        }
    }

    private void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.startPreview();
                if (spotting) {
                    camera.setOneShotPreviewCallback(this);
                }
            } catch (Exception e) {
                if (delegate != null) {
                    delegate.onScanQRCodeOpenCameraError();
                }
            }
        }
    }

    public void stopCamera() {
        spotting = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpot() {
        spotting = true;
        startCamera();
        if (camera != null && surfaceReady) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    public void startSpotAndShowRect() {
        scanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(() -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            String result = bitmap == null ? null : processBitmapData(bitmap);
            main.post(() -> {
                if (delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                }
            });
        }).start();
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera frameCamera) {
        if (!spotting || camera == null) {
            return;
        }
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        new Thread(() -> {
            long sum = 0;
            int samples = 0;
            for (int i = 0; i < size.width * size.height; i += 97) {
                sum += data[i] & 0xFF;
                samples++;
            }
            boolean isDark = samples > 0 && sum / samples < 60;
            String result = processData(data, size.width, size.height);
            main.post(() -> {
                if (!spotting || delegate == null) {
                    return;
                }
                if (dark == null || dark != isDark) {
                    dark = isDark;
                    delegate.onCameraAmbientBrightnessChanged(isDark);
                }
                if (result != null) {
                    spotting = false;
                    delegate.onScanQRCodeSuccess(result);
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(this);
                }
            });
        }).start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}

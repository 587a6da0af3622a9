package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjt2325.cameralibrary.camera.CameraConfig;
import com.cjt2325.cameralibrary.camera.FocusListener;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.cjt2325.cameralibrary.state.CameraStateManager;
import com.cjt2325.cameralibrary.view.CameraView;

/**
 * Camera view: the live preview with a tip, a record timer and a bottom bar (left button, capture
 * button, right button). Pictures and videos go to the JCameraListener; the camera work is done by
 * the state manager over CameraConfig.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback, CameraView {
    /** Feature bits: the capture button takes pictures (0x001) and/or records on long press (0x002). */
    public static final int BUTTON_FEATURE_CAPTURE = 0x001;
    public static final int BUTTON_FEATURE_RECORD = 0x002;

    private final SurfaceView surfaceView;
    private final TextView tipView;
    private final Chronometer chronometer;
    private final Button captureButton;
    private final CameraStateManager machine;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private int features = BUTTON_FEATURE_CAPTURE | BUTTON_FEATURE_RECORD;
    private boolean surfaceReady;
    private float screenProp = 16f / 9f;
    private long recordStart;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        chronometer = new Chronometer(context);
        chronometer.setTextColor(Color.WHITE);
        chronometer.setVisibility(GONE);
        addView(chronometer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        Button leftButton = new Button(context);
        leftButton.setText("返回");
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) leftClickListener.onClick();
            }
        });
        captureButton = new Button(context);
        captureButton.setText("拍照");
        captureButton.setVisibility(GONE);
        captureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((features & BUTTON_FEATURE_CAPTURE) != 0) takePic();
            }
        });
        captureButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((features & BUTTON_FEATURE_RECORD) != 0 && recordStart > 0
                        && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
                    stopRecord(SystemClock.elapsedRealtime() - recordStart < 1500);
                    stopTime();
                }
                return false;
            }
        });
        captureButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((features & BUTTON_FEATURE_RECORD) == 0) return false;
                startRecord();
                startTime();
                return true;
            }
        });
        Button rightButton = new Button(context);
        rightButton.setText("更多");
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) rightClickListener.onClick();
            }
        });
        bar.addView(leftButton);
        bar.addView(captureButton);
        bar.addView(rightButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        tipParams.bottomMargin = (int) (64 * getResources().getDisplayMetrics().density);
        addView(tipView, tipParams);
        updateTip();

        machine = new CameraStateManager(context, this, CameraConfig.getInstance());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            screenProp = (float) Math.max(w, h) / Math.min(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            machine.focus(event.getX(), event.getY(), new FocusListener() {
                @Override
                public void focusSuccess() {
                }
            });
        }
        return true;
    }

    public void setSaveVideoPath(String path) {
        CameraConfig.getInstance().setSaveVideoPath(path);
    }

    /** BUTTON_FEATURE_* bits; any other bits are ignored. */
    public void setFeatures(int features) {
        this.features = features;
        updateTip();
    }

    private void updateTip() {
        boolean capture = (features & BUTTON_FEATURE_CAPTURE) != 0;
        boolean record = (features & BUTTON_FEATURE_RECORD) != 0;
        tipView.setText(capture && record ? "轻触拍照，长按摄像" : record ? "长按摄像" : "轻触拍照");
    }

    public void setMediaQuality(int quality) {
        CameraConfig.getInstance().setMediaQuality(quality);
    }

    public void setNeedCameraVoice(boolean needVoice) {
        CameraConfig.getInstance().setNeedCameraVoice(needVoice);
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        CameraConfig.getInstance().setErrorListener(errorListener);
    }

    public void setJCameraLisenter(JCameraListener jCameraListener) {
        this.jCameraListener = jCameraListener;
    }

    public void setLeftClickListener(ClickListener clickListener) {
        this.leftClickListener = clickListener;
    }

    public void setRightClickListener(ClickListener clickListener) {
        this.rightClickListener = clickListener;
    }

    public void showTip() {
        tipView.setVisibility(VISIBLE);
    }

    public void hideTip() {
        tipView.setVisibility(GONE);
    }

    public void showChronometer() {
        chronometer.setVisibility(VISIBLE);
    }

    public void hideChronometer() {
        chronometer.setVisibility(GONE);
    }

    /** Starts the record timer from zero. */
    public void startTime() {
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }

    public void stopTime() {
        chronometer.stop();
    }

    public void showbtnCapture() {
        captureButton.setVisibility(VISIBLE);
    }

    /** Starts the preview again once the surface exists. */
    public void onResume() {
        if (surfaceReady) {
            machine.startPreview(surfaceView.getHolder(), screenProp);
        }
    }

    /** Stops the preview and releases the camera. */
    public void onPause() {
        machine.stopPreview(surfaceView.getHolder(), screenProp);
    }

    /** Takes a picture; it arrives in captureSuccess. */
    public void takePic() {
        machine.stop();
    }

    public void startRecord() {
        recordStart = SystemClock.elapsedRealtime();
        machine.startRecord(surfaceView.getHolder().getSurface(), screenProp);
    }

    /** Ends the recording; a short one is thrown away, any other arrives in recordSuccess. */
    public void stopRecord(boolean isShort) {
        int seconds = recordStart > 0 ? (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000) : 0;
        recordStart = 0;
        machine.stopRecord(isShort, seconds);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        machine.startPreview(holder, screenProp);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        machine.stopPreview(holder, screenProp);
    }

    @Override
    public void showPicture(Bitmap bitmap, boolean isVertical) {
        if (jCameraListener != null && bitmap != null) {
            jCameraListener.captureSuccess(bitmap);
        }
    }

    @Override
    public void playVideo(Bitmap firstFrame, String url) {
        if (jCameraListener != null) {
            jCameraListener.recordSuccess(url, firstFrame);
        }
    }

    @Override
    public void resetState() {
        chronometer.stop();
    }
}

package com.alvevex.tmap.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alvevex.tmap.R;

/**
 * Shows a draggable call icon as a system overlay window.
 */
public class Call114ShowService extends Service {

    private ImageView imageView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set true in onCreate; this class does not clear it.
     */
    public static boolean isShowing;

    @Override
    public void onCreate() {
        super.onCreate();
        isShowing = true;
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From API 26 apps cannot use TYPE_PHONE, so TYPE_APPLICATION_OVERLAY is needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        // Not focusable and not touch-modal, so key input and touches outside the icon go to the
        // windows beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatView();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view may never have been added, or a tap may already have removed it and nulled
        // windowManager.
        if (windowManager != null && imageView != null) {
            windowManager.removeView(imageView);
        }
    }

    private void showFloatView() {
        // Without overlay permission no view is created or shown.
        if (Settings.canDrawOverlays(this)) {
            // Each start replaces any ImageView still shown with a new one.
            if (windowManager != null && imageView != null) {
                windowManager.removeView(imageView);
            }
            imageView = new ImageView(getApplicationContext());
            imageView.setImageResource(R.mipmap.call);
            if (windowManager == null) {
                windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            }
            if (windowManager != null) {
                windowManager.addView(imageView, layoutParams);
            }
            imageView.setOnTouchListener(new DragTouchListener());
        }
    }

    private class DragTouchListener implements View.OnTouchListener {

        private int lastX;
        private int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - lastX;
                    int movedY = nowY - lastY;
                    lastX = nowX;
                    lastY = nowY;
                    // Moves by the change since the last event, e.g. lastX 100 then rawX 130
                    // shifts x by 30; with CENTER gravity, x and y are offsets from the screen
                    // centre.
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    if (windowManager != null) {
                        windowManager.updateViewLayout(v, layoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // A short tap removes the floating view
                    if (upTime - downTime <= 100) {
                        if (windowManager != null) {
                            windowManager.removeView(v);
                            // Nulling it keeps later moves and onDestroy from touching the removed
                            // view.
                            windowManager = null;
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Wall-clock milliseconds; a gap of 100 ms or less between down and up counts as a tap.
     */
    private long downTime;
    private long upTime;
}

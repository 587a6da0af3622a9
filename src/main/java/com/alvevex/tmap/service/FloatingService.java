/*
 * Shows a FloatView for a voice call and, when the view calls back, reopens the outgoing-call
 * screen if the call was outgoing. Each start reads callState and callDirect from the intent,
 * builds a new FloatView with that call state, and shows it; callDirect is kept for onCallback.
 * The class also holds a path that inflates a 60 by 60 overlay straight into the WindowManager
 * when overlay permission is granted. DragTouchListener moves that overlay by the distance the
 * finger travels.
 */
package com.alvevex.tmap.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvevex.tmap.R;
import com.alvevex.tmap.TMapApplication;
import com.alvevex.tmap.utils.LogManager;
import com.alvevex.tmap.view.activity.voiceCall.VoiceCallOutingActivity;
import com.alvevex.tmap.view.custom.FloatView;

public class FloatingService extends Service implements FloatView.FloatViewListener {

    private WindowManager windowManager;
    /**
     * Shared by addFloatWindow and DragTouchListener. The drag code updates the same object that
     * was passed to addView.
     */
    private android.view.WindowManager.LayoutParams layoutParams;
    private boolean isInCalling;
    /**
     * "outing", compared without case, marks an outgoing call in onCallback; null or any other
     * value is handled as incoming.
     */
    private String callDirect;
    private final String tag = this.getClass().getSimpleName();

    /**
     * 悬浮控制类
     */
    private FloatView floatView;

    public FloatingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        // A null intent falls back to not in a call and no direction.
        isInCalling = intent != null && intent.getBooleanExtra("callState", false);
        callDirect = intent != null ? intent.getStringExtra("callDirect") : null;
        LogManager.errorTagged(tag, "onStartCommand-------isInCalling=" + isInCalling + ",callDirect=" + callDirect);
        if (callDirect != null) {
            callDirect.equalsIgnoreCase("outing");
        }
        // Each start builds a fresh FloatView and makes the service its listener, so onCallback
        // reaches this instance.
        floatView = new FloatView(FloatingService.this, isInCalling);
        floatView.setListener(FloatingService.this);
        showFloat();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 添加「通话中」状态的浮窗
     *
     * @param inCalling 是否通话中
     */
    private void addFloatWindow(boolean inCalling) {
        // 检查是否已赋予浮窗权限
        if (Settings.canDrawOverlays(FloatingService.this)) {
            // 执行需要浮窗权限的操作
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            // 创建浮窗布局并添加至 WindowManager 窗口中
            View floatView = LayoutInflater.from(TMapApplication.getAppContext()).inflate(R.layout
                    .float_window, null);
            // Reached only when overlay permission is granted; otherwise the method adds nothing.
            // The label shows the calling or waiting string according to the flag.
            TextView tvState = floatView.findViewById(R.id.float_window_state_tv);
            if (inCalling) {
                tvState.setText(getResources().getString(R.string.float_windows_calling));
            } else {
                tvState.setText(getResources().getString(R.string.float_windows_waiting));
            }
            // The drag listener sits on the inflated root, so touching any part of the small
            // window moves it.
            floatView.setOnTouchListener(new DragTouchListener());
            layoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            // The window is 60 by 60 pixels and starts at x 300, y 300. The drag listener then
            // changes those offsets.
            layoutParams.width = 60;
            layoutParams.height = 60;
            layoutParams.x = 300;
            layoutParams.y = 300;
            windowManager.addView(floatView, layoutParams);
        }
    }

    public void showFloat() {
        if (floatView != null) {
            floatView.show();
        }
    }

    /**
     * 浮窗拖动
     */
    private class DragTouchListener implements View.OnTouchListener {
        /**
         * Last pointer position in screen coordinates. Each move measures its distance from this
         * position.
         */
        private int lastRawX;
        private int lastRawY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are relative to the screen, so they stay steady while the
                    // window moves under the finger. Coordinates relative to the view would shift
                    // with it.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    int currentRawX = (int) event.getRawX();
                    int currentRawY = (int) event.getRawY();

                    // A move from (100, 200) to (112, 195) gives a delta of +12 and -5, which is
                    // added to x and y. The last position is then updated, so the next move
                    // measures from (112, 195).
                    int deltaX = currentRawX - lastRawX;
                    int deltaY = currentRawY - lastRawY;

                    lastRawX = currentRawX;
                    lastRawY = currentRawY;

                    // 通过移动的距离修改浮窗的坐标值
                    layoutParams.x += deltaX;
                    layoutParams.y += deltaY;

                    // 更新浮窗布局
                    windowManager.updateViewLayout(view, layoutParams);
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }

    @Override
    public void onCallback() {
        // Only an outgoing call opens VoiceCallOutingActivity; the fromFloat extra tells it the
        // launch came from the float. An incoming call is only logged.
        if (callDirect != null && callDirect.equalsIgnoreCase("outing")) {
            Log.e(tag, "onFinish  ----  outing");
            Intent voiceOutingIntent = new Intent(FloatingService.this, VoiceCallOutingActivity.class);
            voiceOutingIntent.putExtra("fromFloat", true);
            startActivity(voiceOutingIntent);
        } else {
            Log.e(tag, "onFinish  ----  incoming");
        }
    }
}

package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvevex.tmap.R;

/**
 * Floating bubble shown over other apps while a voice call screen is left: it says whether the
 * call is connected or still waiting, can be dragged, and a tap closes it and asks the listener
 * to bring the call screen back.
 */
public class FloatView extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final int touchSlop;
    private FloatViewListener listener;
    private boolean added;
    private float downRawX, downRawY;
    private int downX, downY;
    private boolean dragging;

    public FloatView(Context context, boolean isInCalling) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.float_window, this, true);
        TextView stateText = findViewById(R.id.float_window_state_tv);
        stateText.setText(isInCalling ? R.string.float_windows_calling : R.string.float_windows_waiting);

        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = getResources().getDisplayMetrics().heightPixels / 3;
    }

    public void setListener(FloatViewListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!added) {
            windowManager.addView(this, params);
            added = true;
        }
    }

    private void dismiss() {
        if (added) {
            windowManager.removeView(this);
            added = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    params.x = downX + (int) dx;
                    params.y = downY + (int) dy;
                    if (added) {
                        windowManager.updateViewLayout(this, params);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    dismiss();
                    if (listener != null) {
                        listener.onCallback();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface FloatViewListener {
        void onCallback();
    }
}

/*
 * Stops child views from getting a touch gesture once the finger has moved sideways past the
 * system touch slop, so the layout handles that gesture itself. It records where the finger went
 * down, both in view-local and in raw screen coordinates. The raw coordinates are public fields
 * that the floating bar reads and advances while it drags its window.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

//事件冲突
//横向滑动超过系统阈值时拦截子View的事件

public class MyTouchRelativeLayout extends RelativeLayout {

    private OnSlideListener slideListener;

    /**
     * View-local x at ACTION_DOWN. Every later move is measured against it, so the distance adds
     * up over the whole gesture instead of counting only the step since the last event.
     */
    public float touchDownX;
    /**
     * Raw screen coordinates at the time of the press. Another class reads these and overwrites
     * them on every move, so they become a moving reference point for per-event drag deltas.
     */
    public int rawDownX;
    public int rawDownY;
    float touchStartX = 0;
    float touchUpX = 0;


    public MyTouchRelativeLayout(Context context) {
        this(context,null);
    }

    public MyTouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTouchRelativeLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Holds the intercept decision, which is also the return value. It is reset to false on every
     * down and up, so each gesture starts out not intercepted.
     */
    public boolean isScrolling;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() is not masked here, so secondary-pointer actions match no case and the
        // previous isScrolling value is returned.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                /*按下时记录坐标*/
                rawDownX = (int) ev.getRawX();
                rawDownY = (int) ev.getRawY();
                isScrolling = false;
                Log.e("事件冲突=onInterceptTouchEvent===ACTION_DOWN=", "touchDownX=" + touchDownX);
                break;

            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, so a purely vertical drag is never intercepted.
                // Example: with a 24 px slop, a press at x=100 that moves to x=76 gives 24 ≥ 24,
                // and the gesture is intercepted.
                if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
                Log.e("事件冲突=onInterceptTouchEvent===ACTION_MOVE=", "mScrolling=" + isScrolling);
                break;

            case MotionEvent.ACTION_UP:
                isScrolling = false;
                break;

        }

        // Once this returns true, the framework sends ACTION_CANCEL to the child, and the rest of
        // the gesture goes to this layout's onTouchEvent.
        return isScrolling; // 滑动时拦截事件
    }

    //ACTION_DOWN时消费事件返回true
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("事件冲突=onTouchEvent===ACTION_DOWN=", "ACTION_DOWN=" + true);
                // Claiming the down makes this layout the target for the rest of the gesture when
                // no child took it. Without this, later move and up events would not arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                break;
        }
        return super.onTouchEvent(event);
    }

    public OnSlideListener getmSetOnSlideListener() {
        return slideListener;
    }

    public void setmSetOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public interface OnSlideListener {
        public void onSlide(View view, MotionEvent event);
    }
}

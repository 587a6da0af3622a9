/*
 * A ScrollView that can stop intercepting touches and tells a listener when a drag or fling has
 * settled. Lifting a finger records the scroll position and posts a check 100 ms later. While the
 * position keeps changing, the check reports a start and posts itself again, so polling ends only
 * when two readings match.
 */
package com.alvevex.tmap.view.activity.didi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollLayout extends ScrollView {

    /**
     * Polls getScrollY every 100 ms after release: readings 0, 300, 450, 450 report started twice
     * and then stopped. A release with no movement reports stopped alone.
     */
    private Runnable scrollCheckTask;

    private int currentScroll;

    private boolean canScroll = true;

    public interface OnScrollListener {
        void onScrollStarted();

        void onScrollStopped();

        void onScrollChanged(int x, int y, int oldX, int oldY);

    }

    private OnScrollListener onScrollListener = null;

    public ScrollLayout(Context context) {
        super(context);
        init();
    }

    public ScrollLayout(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollLayout(Context context,
                        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With scrolling disabled nothing is intercepted, so touches go on to the children.
        if (isCanScroll()) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    private void init() {
        scrollCheckTask = new Runnable() {

            public void run() {
                int newScroll = getScrollY();
                if (currentScroll == newScroll) {
                    if (onScrollListener != null)
                        onScrollListener.onScrollStopped();
                } else {
                    if (onScrollListener != null)
                        onScrollListener.onScrollStarted();
                    currentScroll = getScrollY();
                    postDelayed(scrollCheckTask, 100);
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    currentScroll = getScrollY();
                    postDelayed(scrollCheckTask, 100);
                }
                // Returning false leaves the touch to the ScrollView's own handling.
                return false;
            }
        });
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ScrollLayout setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
}

package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可上拉/下拉翻页的列表：列表已在顶部时继续下拉回调 onPullDown，已在底部时继续上拉回调 onPullUp
 */
public class FlexibleListView extends ListView {

    public interface OnPullListener {
        void onPullDown();

        void onPullUp();
    }

    private OnPullListener onPullListener;
    private float downY;
    private boolean atTop;
    private boolean atBottom;

    public FlexibleListView(Context context) {
        super(context);
    }

    public FlexibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPullListener(OnPullListener onPullListener) {
        this.onPullListener = onPullListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                atTop = !canScrollVertically(-1);
                atBottom = !canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (onPullListener != null) {
                    if (atTop && dy > slop) {
                        onPullListener.onPullDown();
                    } else if (atBottom && -dy > slop) {
                        onPullListener.onPullUp();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}

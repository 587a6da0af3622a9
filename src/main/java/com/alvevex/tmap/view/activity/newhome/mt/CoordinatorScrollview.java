package com.alvevex.tmap.view.activity.newhome.mt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * Home page scroller: title, tab bar and a pager of lists. Scrolling up first collapses the part
 * above the tabs (up to maxScrollY, the title's height), then the list in the pager scrolls;
 * scrolling down brings the list back to its top before the title comes back.
 */
public class CoordinatorScrollview extends NestedScrollView {

    private int maxScrollY;

    public CoordinatorScrollview(Context context) {
        super(context);
    }

    public CoordinatorScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatorScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0 && getScrollY() < maxScrollY) {
            int step = Math.min(dy, maxScrollY - getScrollY());
            scrollBy(0, step);
            consumed[1] += step;
        }
    }
}

/*
 * Wraps ViewPager with a switch that turns off swiping between pages.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以通过函数控制是否横向swipe
 *
 */

public class CustomViewPager extends ViewPager {
    //是否可以进行滑动
    private boolean scanScrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置是否可以滑动
     */
    public void setScanScroll(boolean enabled) {
        scanScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, returning false here and in onTouchEvent means the pager neither takes
        // touches from its pages nor scrolls on them; setCurrentItem is not overridden and still
        // changes pages.
        return scanScrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scanScrollEnabled && super.onTouchEvent(event);
    }
}

/*
 * A RelativeLayout whose touch handling and touch interception both hand straight back to
 * RelativeLayout, so it lays out and dispatches touches exactly as its parent class does.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomReleviteLayout extends RelativeLayout {


    public CustomReleviteLayout(Context context) {
        super(context);
    }

    public CustomReleviteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomReleviteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomReleviteLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

}

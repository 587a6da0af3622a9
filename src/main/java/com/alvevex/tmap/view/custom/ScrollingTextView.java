/*
 * Keeps a text view permanently in its focused state. isFocused always returns true, and
 * focus-loss callbacks from both the view and its window never reach the superclass.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollingTextView extends AppCompatTextView {
    public ScrollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollingTextView(Context context) {
        super(context);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Only gaining focus is passed on, so TextView never runs its own focus-loss handling.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean isFocused() {
        // Reported regardless of real focus, so TextView logic that checks focus behaves as if the
        // view were focused.
        return true;
    }
}

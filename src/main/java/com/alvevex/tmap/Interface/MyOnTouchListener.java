/*
 * A touch hook that takes a MotionEvent and returns a boolean result to the caller.
 */
package com.alvevex.tmap.Interface;

import android.view.MotionEvent;

public interface MyOnTouchListener {
    boolean onTouch(MotionEvent ev);
}

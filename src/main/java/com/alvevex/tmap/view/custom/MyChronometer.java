package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * The call timer of the voice-call screens and floating call views (MM:SS from its base).
 */
public class MyChronometer extends Chronometer {

    public MyChronometer(Context context) {
        super(context);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

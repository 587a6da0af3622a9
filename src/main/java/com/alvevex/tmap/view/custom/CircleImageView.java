package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round avatar view: the CircleImageView library's view under the app's own name, so
 * layouts may use either name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * A TextView whose text is drawn with a line through it.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * description  有横线的textview
 *
 */

public class DrawLineTextView extends TextView {

    public DrawLineTextView(Context context) {
        this(context,null);
    }

    public DrawLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //设置中划线
        getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG |Paint. ANTI_ALIAS_FLAG);
    }



}

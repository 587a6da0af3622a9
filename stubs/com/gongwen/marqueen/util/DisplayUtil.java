// Stand-in for gongwen's dp helper in its util package: dp2px turns dp into px.
package com.gongwen.marqueen.util;

import android.content.Context;

public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

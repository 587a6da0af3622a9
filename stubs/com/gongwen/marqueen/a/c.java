// Stand-in for gongwen's dp helper, under the shrunk name the callers use (a.c, with b = dp to px).
package com.gongwen.marqueen.a;

import android.content.Context;

public class c {
    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

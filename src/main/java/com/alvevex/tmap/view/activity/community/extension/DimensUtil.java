package com.alvevex.tmap.view.activity.community.extension;

import android.content.res.Resources;

/**
 * 不需要 Context 的 dp 转 px（按系统屏幕密度）。
 */
public class DimensUtil {

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

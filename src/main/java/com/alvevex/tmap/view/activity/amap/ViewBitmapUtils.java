package com.alvevex.tmap.view.activity.amap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把一个 View 按它的布局参数量好、排好后画成 Bitmap（水印条这类不在屏幕上完整显示的 View 也能截）。
 */
public class ViewBitmapUtils {

    public static Bitmap captureView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = view.getWidth();
        if (width <= 0 || (lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT)) {
            View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
            width = parent != null && parent.getWidth() > 0 ? parent.getWidth()
                    : view.getResources().getDisplayMetrics().widthPixels;
        }
        int heightSpec = lp != null && lp.height > 0
                ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap out = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }
}

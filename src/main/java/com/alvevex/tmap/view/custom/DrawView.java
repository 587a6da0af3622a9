/*
 * Draws one bitmap at a position that callers set through the public offsetX and offsetY fields,
 * shifted further by a fixed amount. A change to the offsets shows on the next draw. With no
 * bitmap supplied, it loads a fallback drawable on the first draw.
 */
package com.alvevex.tmap.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.ScreenshotUtils;

/**
 * 画画板
 */
@SuppressLint("ViewConstructor")
public class DrawView extends View {
    //绘制的位置
    public float offsetX = -50, offsetY = -50;
    public Bitmap bitmap = null;

    private Context context;

    public DrawView(Context context) {
        super(context);

        this.context = context;
    }

    public DrawView(Context context, Bitmap b) {
        super(context);
        bitmap = b;

        this.context = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            // Stored in the field, so the fallback is loaded once and reused on later draws.
            bitmap = ScreenshotUtils.scaleBitmap(ScreenshotUtils.getBitmapFromResource(context, R.drawable.bottom_bar_mic_enable), (float) 1);
        }
        Canvas cv = canvas;
        Paint p = new Paint();
        // 图片相对绘制位置向左偏移160、向上偏移180
        cv.drawBitmap(bitmap, offsetX - (float) 160, offsetY - (float) 180, p);

    }

}

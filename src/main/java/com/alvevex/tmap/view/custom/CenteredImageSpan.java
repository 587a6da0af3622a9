/*
 * An ImageSpan that draws its drawable centred on the middle of the line's text instead of resting
 * on the baseline, by moving the canvas before drawing.
 */
package com.alvevex.tmap.view.custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * @function: textview中文字与图片垂直居中
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenteredImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // Sums two copies of the baseline y with ascent (negative) and descent: for y 100, ascent
        // -40 and descent 10 this gives 170, and half of it, 85, is midway between the text top 60
        // and bottom 110.
        int fontHeight = fmPaint.descent + y + y + fmPaint.ascent;
        int centerY = fontHeight / 2;
        // Uses bounds.bottom as the height, which assumes the drawable's bounds start at 0.
        int drawableHeight = drawable.getBounds().bottom;
        // Top edge that centres the image: a 30 px drawable with centerY 85 is drawn from 70 to
        // 100.
        int transY = centerY - drawableHeight / 2;
        // 保存当前画布状态
        canvas.save();
        // 平移画布，将原点移动到(x, transY)
        canvas.translate(x, transY);

        // 在平移后的原点开始绘制Drawable
        drawable.draw(canvas);

        // 恢复画布状态到调用translate之前的原点和变换状态
        canvas.restore();
    }


}

package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar in coloured stretches, e.g. a route's traffic from start (left) to destination:
 * stretch i takes values[i] / total of the width in colors[i]. The bar has round ends.
 */
public class MultistageProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private int total;
    private int[] colors = new int[0];
    private int[] values = new int[0];

    public MultistageProgress(Context context) {
        this(context, null);
    }

    public MultistageProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int total, int[] colors, int[] values) {
        this.total = total;
        this.colors = colors;
        this.values = values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (total <= 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        rect.set(0, 0, width, height);
        clip.reset();
        clip.addRoundRect(rect, height / 2, height / 2, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        float left = 0;
        for (int i = 0; i < values.length && i < colors.length && left < width; i++) {
            float right = Math.min(width, left + width * values[i] / total);
            paint.setColor(colors[i]);
            canvas.drawRect(left, 0, right, height, paint);
            left = right;
        }
        canvas.restore();
    }
}

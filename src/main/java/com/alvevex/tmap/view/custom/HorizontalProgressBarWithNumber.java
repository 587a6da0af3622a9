package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws the reached part (in a gradient once setStartAndEndColor is
 * called), the progress in percent after it, and the unreached part in grey.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;
    private int startColor = Color.parseColor("#FF6A3D");
    private int endColor = Color.parseColor("#FF6A3D");

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setStartAndEndColor(String start, String end) {
        startColor = Color.parseColor(start);
        endColor = Color.parseColor(end);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        float textWidth = paint.measureText(text);
        float reached = (width - textWidth - 2 * textOffset) * getProgress() / Math.max(getMax(), 1);
        float centerY = getHeight() / 2f;
        canvas.save();
        canvas.translate(getPaddingLeft(), centerY);
        paint.setStrokeWidth(barHeight);
        if (reached > 0) {
            paint.setShader(new LinearGradient(0, 0, reached, 0, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawLine(0, 0, reached, 0, paint);
            paint.setShader(null);
        }
        paint.setColor(endColor);
        canvas.drawText(text, reached + textOffset, -(paint.descent() + paint.ascent()) / 2, paint);
        float unreachedStart = reached + textWidth + 2 * textOffset;
        if (unreachedStart < width) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(unreachedStart, 0, width, 0, paint);
        }
        canvas.restore();
    }
}

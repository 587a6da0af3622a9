package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring around the talk button with the current chat's name written along its upper arc. The
 * ring and the text can be hidden on their own.
 */
public class CircleText extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arcPath = new Path();
    private final RectF arcRect = new RectF();
    private String circleText = "";
    private int mTextColor = Color.parseColor("#0F1826");
    private int mRingWidth = 16;
    private boolean textHidden;
    private boolean circleVisible = true;
    /**
     * Diameter of the ring in px; 0 fits it to the view.
     */
    private int circleSize;

    public CircleText(Context context) {
        this(context, null);
    }

    public CircleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#80FFFFFF"));
        textPaint.setTextAlign(Paint.Align.LEFT);
        setSize(12f);
    }

    public void setCircleText(String text) {
        circleText = text == null ? "" : text;
        invalidate();
    }

    public void setTextHidden(boolean hidden) {
        textHidden = hidden;
        invalidate();
    }

    public void setCircleVisible(boolean visible) {
        circleVisible = visible;
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    /**
     * Ring width in px.
     */
    public void setmRingWidth(int ringWidth) {
        mRingWidth = ringWidth;
        invalidate();
    }

    /**
     * A colour value (not a resource id).
     */
    public void setmTextColor(int color) {
        mTextColor = color;
        invalidate();
    }

    public void setCricleImageSize(int size) {
        circleSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewSize = Math.min(getWidth(), getHeight());
        int size = circleSize > 0 ? Math.min(circleSize, viewSize) : viewSize;
        float radius = size / 2f - mRingWidth / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (circleVisible) {
            ringPaint.setStrokeWidth(mRingWidth);
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }
        if (!textHidden && circleText.length() > 0) {
            textPaint.setColor(mTextColor);
            arcPath.reset();
            arcPath.addArc(arcRect, 180, 180);
            float arcLength = (float) (Math.PI * radius);
            float hOffset = Math.max(0, (arcLength - textPaint.measureText(circleText)) / 2);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float vOffset = -(metrics.ascent + metrics.descent) / 2;
            canvas.drawTextOnPath(circleText, arcPath, hOffset, vOffset, textPaint);
        }
    }
}

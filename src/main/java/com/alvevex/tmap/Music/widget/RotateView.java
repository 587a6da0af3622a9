package com.alvevex.tmap.Music.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The floating player's spinning record: the cover as a round label inside a dark rim, with the
 * play progress (0-100) drawn as an arc on the rim.
 */
public class RotateView extends View {

    private static final long TURN_MS = 12000;

    private final Paint coverPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private final RectF arcRect = new RectF();
    private Bitmap cover;
    /**
     * Share of the radius taken by the rim.
     */
    private double rimRatio = 0.15;
    private int progress;
    private float angle;
    private ValueAnimator rotator;

    public RotateView(Context context) {
        this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rimPaint.setColor(Color.parseColor("#222222"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#FFC107"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * rimRatio is the share of the radius the dark rim takes, e.g. 0.15.
     */
    public void setCdImage(Bitmap bitmap, double rimRatio) {
        this.cover = bitmap;
        this.rimRatio = rimRatio;
        coverPaint.setShader(bitmap == null ? null : new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /**
     * Spins the record once every 12 s until the view is detached.
     */
    public void startRotate() {
        if (rotator != null && rotator.isRunning()) {
            return;
        }
        rotator = ValueAnimator.ofFloat(0f, 360f);
        rotator.setDuration(TURN_MS);
        rotator.setInterpolator(new LinearInterpolator());
        rotator.setRepeatCount(ValueAnimator.INFINITE);
        rotator.addUpdateListener(animation -> {
            angle = (float) animation.getAnimatedValue();
            invalidate();
        });
        rotator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotator != null) {
            rotator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        float rim = (float) (radius * rimRatio);
        canvas.drawCircle(cx, cy, radius, rimPaint);
        if (cover != null) {
            float inner = radius - rim;
            float scale = 2 * inner / Math.min(cover.getWidth(), cover.getHeight());
            shaderMatrix.reset();
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(cx - cover.getWidth() * scale / 2, cy - cover.getHeight() * scale / 2);
            shaderMatrix.postRotate(angle, cx, cy);
            coverPaint.getShader().setLocalMatrix(shaderMatrix);
            canvas.drawCircle(cx, cy, inner, coverPaint);
        }
        if (progress > 0) {
            float stroke = Math.max(2f, rim / 2);
            progressPaint.setStrokeWidth(stroke);
            float r = radius - rim / 2;
            arcRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arcRect, -90, 360f * progress / 100, false, progressPaint);
        }
    }
}

/*
 * Draws a horizontal seek bar with a text label floating above its thumb, and handles dragging it.
 * Drawables and sizes come from XML attributes or setters, and onSizeChanged turns them into track
 * and thumb geometry. Each draw positions the label and thumb at progress / max along trackLength
 * and sets clip levels on the progress layers. Touch input starts a drag only when the press lands
 * on the thumb. Each move is then converted into a progress value and passed to setProgress, which
 * repaints and notifies the listener.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvevex.tmap.R;

public class TextSeekBar extends View {
    private static final String TAG = "TextSeekBar";
    /**
     * Top of the drawable level range: a ClipDrawable reveals its full width at this level and
     * nothing at 0.
     */
    private static final int MAX_LEVEL = 10000;
    private static final int DEFAULT_TEXT_SIZE = 16;
    private static final int DEFAULT_MAX = 100;

    // 绘制相关
    private Paint textPaint;
    private Paint blackPaint;

    private float textSize = DEFAULT_TEXT_SIZE;
    private int textColor = Color.BLACK;
    private String text = "";
    private int textPaddingTop;
    private int textWidth;
    private int textHeight;
    /**
     * Length of the text last measured. The label is re-measured only when the length differs, so
     * new text of the same length reuses the old width and height.
     */
    private int lastTextLength = 0;
    /**
     * 文字背景
     */
    private Drawable textBgDrawable;
    private int textBgWidth = 0;
    private int textBgHeight = 0;

    /**
     * The setters do not clamp it to 0..max; drawing and touch mapping use it as a fraction of
     * max.
     */
    private int progress;
    private int secondaryProgress;
    private int max;
    private Drawable backDrawable;
    private float backHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * Usable horizontal span: progress 0 maps to trackLeft, and progress max maps to trackLeft +
     * trackLength.
     */
    private float trackLength;
    private float trackLeft;
    private float trackRight;
    private float backTop;

    private float backBottom;
    private ClipDrawable secondaryDrawable;

    private ClipDrawable progressDrawable;


    /**
     * 拖拽
     */
    private Drawable thumbDrawable;
    private int thumbWidth = 0;
    private int thumbHeight = 0;
    /**
     * Shifts the thumb right when the label is wider, so the two share a center at progress 0.
     */
    private int thumbLeftOffset;
    private int thumbTop;
    private int thumbRight;
    private int thumbBottom;
    /**
     * True from a press on the thumb until the touch ends; it is passed to the listener as
     * fromUser.
     */
    private boolean dragging;

    private float reserved;
    private OnSeekBarChangeListener listener;

    public TextSeekBar(Context context) {
        super(context);
        initPaints();
    }

    public TextSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBar);
            // The intrinsic size is only a fallback; explicit thumbWidth and thumbHeight
            // attributes below override it.
            if (typedArray.hasValue(R.styleable.TextSeekBar_thumbObject)) {
                thumbDrawable = typedArray.getDrawable(R.styleable.TextSeekBar_thumbObject);
                if (this.thumbDrawable != null) {
                    thumbWidth = this.thumbDrawable.getIntrinsicWidth();
                    thumbHeight = this.thumbDrawable.getIntrinsicHeight();
                }
            }
            thumbWidth = (int) typedArray.getDimension(R.styleable.TextSeekBar_thumbWidth, thumbWidth);
            thumbHeight = (int) typedArray.getDimension(R.styleable.TextSeekBar_thumbHeight, thumbHeight);

            // Expects a layer list using the platform background, secondaryProgress and progress
            // ids. The two progress layers are kept only if they are ClipDrawables, and a drawable
            // that is not a layer list leaves all three unset.
            if (typedArray.hasValue(R.styleable.TextSeekBar_seekbarBackground)) {
                Drawable drawable = typedArray.getDrawable(R.styleable.TextSeekBar_seekbarBackground);
                if (drawable instanceof LayerDrawable) {
                    LayerDrawable layerDrawable = (LayerDrawable) drawable;
                    backDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                    drawable = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
                    if (drawable instanceof ClipDrawable) {
                        secondaryDrawable = (ClipDrawable) drawable;
                    }
                    drawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                    if (drawable instanceof ClipDrawable) {
                        progressDrawable = (ClipDrawable) drawable;
                        Log.d(TAG, "TextSeekBar: mProgressDrawable instanceof Clip");
                    }
                }
            }
            // getDimension returns pixels, and the fallback of 16 is also taken as pixels.
            textSize = typedArray.getDimension(R.styleable.TextSeekBar_textSize, DEFAULT_TEXT_SIZE);
            textPaddingTop = (int) typedArray.getDimension(R.styleable.TextSeekBar_textPaddingTop, 0);
            textColor = typedArray.getColor(R.styleable.TextSeekBar_textColor, Color.BLACK);
            if (typedArray.hasValue(R.styleable.TextSeekBar_textBgDrawable)) {
                textBgDrawable = typedArray.getDrawable(R.styleable.TextSeekBar_textBgDrawable);
                if (textBgDrawable != null) {
                    textBgHeight = textBgDrawable.getIntrinsicHeight();
                    textBgWidth = textBgDrawable.getIntrinsicWidth();
                }
            }
            textBgWidth = (int) typedArray.getDimension(R.styleable.TextSeekBar_textBgWidth, textBgWidth);
            textBgHeight = (int) typedArray.getDimension(R.styleable.TextSeekBar_textBgHeight, textBgHeight);
            typedArray.recycle();
            Log.d(TAG, "TextSeekBar: mTextBgDrawable " + (textBgDrawable == null));
            Log.d(TAG, "TextSeekBar: " + thumbWidth + " " + thumbHeight + " textPaddingTop " + textPaddingTop + " textSize" + textSize);
        }
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        blackPaint = new Paint();
        blackPaint.setAntiAlias(true);
        blackPaint.setColor(Color.BLACK);

        // Set here so that both constructors start with a max of 100.
        max = DEFAULT_MAX;
    }

    /**
     * 测量函数
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Log.d(TAG, "onMeasure:  " + width + " h " + height);
        // Without a thumb, the track fills the spec height; with one, it is limited to the thumb
        // height.
        backHeight = thumbDrawable == null ? height : Math.min(height, thumbHeight);
        int heightWithSpace = thumbHeight + textBgHeight;//高度
        // Label and thumb heights are added onto the spec height: height 50, textBgHeight 30,
        // thumbHeight 40 gives max(80, 70) = 80. The width stays the spec width, since
        // onSizeChanged already insets the track by half the thumb or label.
        int resultHeight = Math.max(height + textBgHeight, heightWithSpace);
        int resultWidth = width;
        Log.d(TAG, "onMeasure: width " + resultWidth + " height " + resultHeight + " backHeight " + backHeight);
        setMeasuredDimension(resultWidth, resultHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The track is inset by whichever of thumb or label is wider. Width 300, thumb 40 and
        // label 60 give trackLength min(260, 240) = 240, trackLeft max(20, 30) = 30, and
        // trackRight 270.
        trackLength = Math.min(viewWidth - thumbWidth, viewWidth - textBgWidth);
        trackLeft = Math.max(thumbWidth / 2, textBgWidth / 2);
        trackRight = trackLeft + trackLength;
        // Centers the track vertically on the thumb, which sits under the label: thumbHeight 40,
        // backHeight 10 and textBgHeight 30 give backTop 15 + 30 = 45.
        backTop = (thumbHeight - backHeight) / 2 + textBgHeight;
        backBottom = backTop + backHeight;

        // With a label of 60 and a thumb of 40, the offset is 10. The thumb then spans 10 to 50
        // and is centered at trackLeft 30, just as the label spanning 0 to 60 is.
        thumbLeftOffset = Math.max(textBgWidth / 2 - thumbWidth / 2, 0);
        thumbTop = textBgHeight;
        thumbRight = thumbLeftOffset + thumbWidth;
        thumbBottom = thumbTop + thumbHeight;

        // All three track layers share one rectangle; the progress layers show part of it through
        // their clip level.
        if (backDrawable != null) {
            backDrawable.setBounds((int) trackLeft, (int) backTop, (int) (trackRight), (int) backBottom);
        }
        if (progressDrawable != null) {
            progressDrawable.setBounds((int) trackLeft, (int) backTop, (int) (trackRight), (int) backBottom);
        }
        if (secondaryDrawable != null) {
            secondaryDrawable.setBounds((int) trackLeft, (int) backTop, (int) (trackRight), (int) backBottom);
        }
        Log.d(TAG, "onSizeChanged: " + viewWidth + " height " + viewHeight + " mBackHeight " + backHeight + " mTop " + backTop + " thumbWidth " + thumbWidth + " " + trackLeft + " " + backBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Later layers paint over earlier ones: progress covers secondary progress, which covers
        // the background, and the thumb is drawn on top.
        drawTextBg(canvas);
        drawBack(canvas);
        drawSecondary(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
    }

    private void drawTextBg(Canvas canvas) {
        if (textBgDrawable != null) {
            // The label moves with progress: at 50 of 100 on a 240-pixel track, it spans 120 to
            // 180.
            textBgDrawable.setBounds((int) (progressToFraction(progress) * trackLength), 0, (int) (progressToFraction(progress) * trackLength + textBgWidth), textBgHeight);
            textBgDrawable.draw(canvas);
            if (!TextUtils.isEmpty(text)) {
                if (text.length() != lastTextLength) {
                    lastTextLength = text.length();
                    textWidth = measureTextWidth(text, textPaint);
                    textHeight = measureTextHeight(text, textPaint);
                }
                // x is 120 + trackLeft 30 minus half the text width, which centers the text at
                // 150, the label's middle. y is a baseline made from integer halving of the spare
                // height plus textPaddingTop.
                canvas.drawText(text, (int) (progressToFraction(progress) * trackLength) + trackLeft - textWidth / 2, (textBgHeight - textHeight) / 2 + textPaddingTop, textPaint);
            }

        }
    }

    private void drawBack(Canvas canvas) {
        // A full secondary layer already covers the whole track, so the background is skipped.
        if (secondaryProgress == max && secondaryDrawable != null) {
            return;
        }
        if (backDrawable != null) {
            backDrawable.draw(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        if (progressDrawable != null) {
            // Level is the progress fraction of MAX_LEVEL: 25 of 100 gives 2500, which reveals a
            // quarter of the track.
            progressDrawable.setLevel((int) (MAX_LEVEL * progressToFraction(progress)));
            progressDrawable.draw(canvas);
        }
    }

    private void drawSecondary(Canvas canvas) {
        if (secondaryDrawable != null) {
            secondaryDrawable.setLevel((int) (MAX_LEVEL * progressToFraction(secondaryProgress)));
            secondaryDrawable.draw(canvas);
        }
    }

    private void drawThumb(Canvas canvas) {
        if (thumbDrawable != null) {
            // Uses the same shift as the label plus thumbLeftOffset, so thumb and label stay
            // centered together.
            thumbDrawable.setBounds((int) (progressToFraction(progress) * trackLength) + thumbLeftOffset, thumbTop, (int) (progressToFraction(progress) * trackLength + thumbRight), thumbBottom);
            thumbDrawable.draw(canvas);
        }
    }

    /**
     * 监听类
     */
    public interface OnSeekBarChangeListener {
        /**
         * fromUser is true when the change came from a thumb drag.
         */
        void onProgressChanged(TextSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TextSeekBar seekBar);

        void onStopTrackingTouch(TextSeekBar seekBar);
    }


    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void notifyProgressChanged() {
        final OnSeekBarChangeListener listener = this.listener;
        if (listener != null) {
            listener.onProgressChanged(this, progress, dragging);
        }
    }

    private float progressToFraction(int progress) {
        // Computed in double, so a max of 0 gives infinity or NaN instead of throwing.
        return (float) (progress * 1.0 / max);
    }

    public void setProgress(int progress) {
        // An unchanged value returns early, with no repaint and no listener call.
        if (this.progress == progress) {
            return;
        }

        this.progress = progress;
        invalidate();
        notifyProgressChanged();
    }

    public int getProgress() {
        return progress;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        // Repaints only; the listener is not told about secondary progress.
        if (this.secondaryProgress == secondaryProgress) {
            return;
        }

        this.secondaryProgress = secondaryProgress;
        invalidate();
    }

    public void setText(String text) {
        // No repaint is requested; the new text appears on the next draw.
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        // The label is measured again at the new size on the next draw.
        lastTextLength = 0;
    }

    public void setMax(int max) {
        // No repaint is requested; existing progress values are redrawn as fractions of the new
        // max on the next draw.
        this.max = max;
    }

    public void setThumbImage(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }

    public void setThumbWith(int thumbWidth) {
        // Track and thumb bounds derived from this and the following size setters are computed in
        // onSizeChanged, so those bounds change only when it runs again.
        this.thumbWidth = thumbWidth;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public void setTextBgDrawable(Drawable textBgDrawable) {
        this.textBgDrawable = textBgDrawable;
    }

    public void setTextBgWidth(int textBgWidth) {
        this.textBgWidth = textBgWidth;
    }

    public void setTextBgHeight(int textBgHeight) {
        this.textBgHeight = textBgHeight;
    }

    public void setTextPaddingTop(int textPaddingTop) {
        this.textPaddingTop = textPaddingTop;
    }


    public int getMax() {
        return max;
    }

    private int measureTextWidth(String text, Paint paint) {
        Rect rect = new Rect();
        // getTextBounds gives the tight box around the drawn glyphs, not the advance width.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    private int measureTextHeight(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    /**
     * 触摸事件处理 Down -> Move -> Up
     */

    private boolean isOnThumb(MotionEvent event) {
        // The hit test is horizontal only: with a center of 150 and a thumb width of 40, any x
        // from 130 to 170 starts a drag, at any y.
        float thumbCenter = trackLeft + progressToFraction(progress) * trackLength;
        float x = event.getX();
        return x >= thumbCenter - thumbWidth / 2 && x <= thumbCenter + thumbWidth / 2;
    }

    private boolean isOnTrack(MotionEvent event) {
        float x = event.getX();
        // Moves outside this span are ignored, leaving progress where it was.
        return x >= trackLeft - thumbLeftOffset && x <= trackLeft + trackLength + thumbRight;
    }

    private int progressFromTouch(MotionEvent event) {
        float x = event.getX();
        event.getY();

        // The fraction is clamped to 0..1 before scaling. x 90 gives (90 - 30) / 240 = 0.25, so
        // progress 25 of 100; x 10 gives 0.
        float progressFraction = Math.max(0.0F, ((x - trackLeft) / trackLength));
        progressFraction = Math.min(1.0F, progressFraction);

        return (int) (progressFraction * getMax());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            // Only a press on the thumb starts a drag; a press elsewhere goes to View's default
            // handling.
            case MotionEvent.ACTION_DOWN:
                boolean isOnThumb = isOnThumb(event);
                if (isOnThumb) {
                    dragging = true;
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    // 开始拖动，直接返回true，break会走到调用父类的处理，下面的move和up同理
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && isOnTrack(event)) {
                    final int progress = progressFromTouch(event);
                    setProgress(progress);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The stop callback fires only for a drag that actually started.
                if (listener != null && dragging) {
                    listener.onStopTrackingTouch(this);
                }
                dragging = false;
                break;
            default:
                break;
        }

        // Unhandled events, and the end of a gesture, fall through to View's default handling.
        return super.onTouchEvent(event);
    }

}

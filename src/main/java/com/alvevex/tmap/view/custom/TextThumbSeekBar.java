/*
 * Draws a time string (initially "00:00/00:00") on top of a seek bar and moves it horizontally
 * with the progress fraction. The constructor sets up a bold, white, center-aligned paint and
 * installs the bar's own change listener, which forwards only drag start and drag stop to the
 * registered ThumbDragListener. Each onDraw measures the text, places and draws it, then reports a
 * computed offset through onThumbPositionChanged. Position therefore reaches the listener on every
 * redraw, not on each progress change. setTimeContent swaps the text and requests a layout pass.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;

public class TextThumbSeekBar extends AppCompatSeekBar {
    private TextPaint textPaint;
    private String timeText;
    /**
     * Static, so a value set through setMix on any instance is shared by every instance of this
     * bar.
     */
    public static int mixStart;
    public static int mixEnd;
    /**
     * Converted to pixels once at construction; field initializers run after the superclass
     * constructor, so getResources is available to dpToPx here.
     */
    private int thumbWidth = dpToPx(220);
    private int trackLength = dpToPx(150);
    public TextThumbSeekBar(Context context){
        this(context, null);
        invalidate();
    }
    public TextThumbSeekBar(Context context, AttributeSet attrs){
        this(context, attrs, android.R.attr.seekBarStyle);
    }
    public TextThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        timeText = "00:00/00:00";
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);

        textPaint.setTextSize(getResources().getDimension(R.dimen.sp_12));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The bar keeps this listener for itself; any later setOnSeekBarChangeListener call would
        // replace it and end the drag callbacks to thumbListener.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度改变时的回调
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动时的回调
                if (thumbListener != null) {
                    thumbListener.onThumbDragStart(seekBar);
                }
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 停止拖动时的回调
                if (thumbListener != null) {
                    thumbListener.onThumbDragStop(seekBar);
                }
            }
        });
    }
    public void setTimeContent(String time){
        // The new string is only read in onDraw.
        this.timeText = time;
        requestLayout();
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int smallLineTextMarginLeft = mixStart;
        int largeLineTextMarginLeft = mixStart;
        Rect smallRect = new Rect();

        // 获取文字的边界信息
        if (!TextUtils.isEmpty(timeText)) {
            // For empty text smallRect stays all zero, so the label is placed using the thumb
            // width alone.
            textPaint.getTextBounds(timeText, 0, timeText.length(), smallRect);
        }
        LogManager.errorTagged("propresstext",timeText);
        // Progress as a fraction of max, from 0 at the start to 1 at the end.
        float progress = (float) getProgress() / getMax();
        // The baseline sits two thirds of the way down the view.
        float smallTextBaseline = getHeight() / 1.5f;

        // The paint is center-aligned, so this x is the text's center. At density 1 (thumbWidth
        // 220), text width 80, progress 0.5 and view width 300: (220-80)/2 = 70, minus 220*0.5/1.5
        // ≈ 73.3, gives -3.3, and adding 0.5*300 gives about 146.7.
        float smallTextLeft = (thumbWidth-smallRect.width())/2-thumbWidth*progress/1.5f;
        smallTextLeft += progress*getWidth();
        canvas.drawText(timeText, smallTextLeft, smallTextBaseline, textPaint);
        if(thumbListener!=null){
            // At density 1 (trackLength 150, thumbWidth 220), progress 0.5 and width 300: 150 -
            // (150-220)/2 - 110 = 150 + 35 - 110 = 75.
            float startX = progress*getWidth()-(trackLength-thumbWidth)/2 - progress*thumbWidth;
            thumbListener.onThumbPositionChanged(this,getProgress(),startX);
        }
    }

    private ThumbDragListener thumbListener;

    public void setMix(int start, int end){
        this.mixStart = start;
        this.mixEnd = end;
    }
    /**
     * Drag start and stop come from the internal change listener; onThumbPositionChanged comes
     * from onDraw with the raw progress and the startX computed there.
     */
    public interface ThumbDragListener {
        void onThumbDragStart(SeekBar seekBar);
        void onThumbPositionChanged(SeekBar seekBar, int progress, float startX);
        void onThumbDragStop(SeekBar seekBar);
    }
    /**
     * The int cast truncates toward zero, so fractional pixel results are dropped.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}

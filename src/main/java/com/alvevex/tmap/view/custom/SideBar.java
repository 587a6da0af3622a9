/*
 * Draws a vertical index strip of the letters A to Z plus "#", and maps touch positions to
 * letters. Each touch event computes a row index from its Y coordinate. When the row changes, the
 * letter goes to the listener and to an optional TextView, currentIndex is stored, and a redraw is
 * requested. onDraw then paints that row enlarged in blue, and vibrates when selectedLetter still
 * differs from lastLetter. Lifting or cancelling the touch clears the selection and hides the
 * TextView.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    private Vibrator vibrator;
    /**
     * Public and mutable. Row height and touch mapping both divide by its length, so the 27
     * entries set the row count.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means no letter is highlighted; touch handling sets it to the touched row.
     */
    private int currentIndex = -1;
    private Paint paint = new Paint();

    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    private float touchY; //当前Y坐标
    private int previousIndex; //前一个选中的下标

    /**
     * Set to the touched letter only when a listener is attached; onDraw compares it with
     * selectedLetter to decide whether to vibrate.
     */
    private String lastLetter = "";//末尾值
    private String selectedLetter = "";//用于记录当前选择值是否改变震动

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
        initVibrator(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVibrator(context);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVibrator(context);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    //初始化震动
    private void initVibrator(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 540 gives rows of 20 pixels, and any remainder is left
        // blank at the bottom.
        int singleHeight = height / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.rgb(0, 0, 0));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            paint.setFakeBoldText(false);
            // The first draw after a letter change finds selectedLetter behind lastLetter, so it
            // vibrates and copies the letter; later redraws of the same row then only highlight
            // it.
            if (i == currentIndex && !selectedLetter.equals(lastLetter)) {
                //i == currentIndex & selectedLetter不等于当前值
                selectedLetter = LETTERS[i];
                paint.setColor(Color.parseColor("#1875F0"));
                paint.setFakeBoldText(true);
                paint.setTextSize(80);
                vibrator.cancel();//取消之前震动
                // The pattern is no delay, then 100 ms of vibration; a repeat index of -1 plays it
                // once.
                vibrator.vibrate(new long[]{0, 100, 0, 0}, -1);
            } else if (i == currentIndex) {
                //i == currentIndex
                paint.setColor(Color.parseColor("#1875F0"));
                paint.setFakeBoldText(true);
                paint.setTextSize(80);
            }

            // Centers each letter horizontally by subtracting half its measured width from the
            // view's middle.
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of the letter's row: with 20-pixel rows, row 0 draws
            // at y 20 and row 1 at y 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // Reset clears the highlight settings so the next letter starts from the defaults.
            paint.reset();
        }

    }

    //处理点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        touchY = event.getY();
        previousIndex = currentIndex;
        final int oldIndex = previousIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        // Maps Y to a row by proportion: touchY 105 on a height of 540 gives 105 / 540 × 27 =
        // 5.25, truncated to 5, which is "F". A touch slightly above the top truncates toward zero
        // and still gives row 0.
        final int newIndex = (int) (touchY / getHeight() * LETTERS.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                currentIndex = -1;
                lastLetter = "";
                selectedLetter = "";
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                // Nothing happens while the finger stays in the same row, so the listener fires
                // only on row changes.
                if (oldIndex != newIndex) {
                    // Guards against touches below the last row, and against touches far enough
                    // above the view to give a negative index.
                    if (newIndex >= 0 && newIndex < LETTERS.length) { //防止超过范围越界
                        if (listener != null) {
                            lastLetter = LETTERS[newIndex];
                            listener.onTouchingLetterChanged(LETTERS[newIndex]);
                        }
                        if (textView != null) {
                            textView.setText(LETTERS[newIndex]);
                            textView.setVisibility(VISIBLE);
                        }
                        currentIndex = newIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Every event is consumed, so the bar keeps receiving the rest of the gesture.
        return true;
    }

    //添加监听事件
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}

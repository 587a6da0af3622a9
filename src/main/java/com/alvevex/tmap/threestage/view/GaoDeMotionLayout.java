/*
 * Snaps a MotionLayout's progress to fixed stops when the finger lifts, and only lets drags that
 * began on the content view move it. Touch handling latches whether the gesture hit the content
 * view, cancels any running snap, and on lift picks a target from drag direction and current
 * progress. animateProgress then steps progress toward it on the main thread through an RxJava
 * interval, kept in a shared field so a new touch or snap stops the old one.
 */
package com.alvevex.tmap.threestage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.alvevex.tmap.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class GaoDeMotionLayout extends MotionLayout {
    //控制bottomSheet展开的进度
    public static final float startProgress = 0;
    public static final float highProgress = 0.9f;
    public static final float lowProgress = 0.1f;
    public static final float middleProgress = 0.6f;
    public static final float endProgress = 1f;
    /**
     * Y of the last ACTION_DOWN, compared with the lift's Y to tell the drag direction.
     */
    private float touchStartY = 0;
    /**
     * Latched once the hit test passes; reset on cancel, on a lift that snaps to 0, or on any lift
     * without the middle stop.
     */
    private boolean touchInContent = false;
    private Disposable disposable;
    /**
     * Chooses three-stop snapping (0, 0.6, 1) over passing the lift to MotionLayout.
     */
    private boolean hasMiddle = false;

    public GaoDeMotionLayout(Context context) {
        super(context);
    }

    public GaoDeMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasMiddle(boolean hasMiddle) {
        this.hasMiddle = hasMiddle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentProgress = getProgress();

        //判断触摸点是否在内容布局内
        View contentView = this.findViewById(R.id.content);
        Rect viewRect = new Rect();
        // The hit test runs only while not latched, so moving outside the content view later keeps
        // the gesture.
        if (!touchInContent) {
            contentView.getHitRect(viewRect);
            touchInContent = viewRect.contains((int) event.getX(), (int) event.getY());
        }

        //停止正在进行的回弹动画
        if (disposable != null) {
            disposable.dispose();
        }

        if (hasMiddle) {
            //fling触发回弹
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getY();
                    break;
                // A growing Y means a downward drag: progress 0.7 snaps to 0.6 and 0.95 to 1; an
                // upward or zero drag from 0.7 snaps to 1 and from 0.3 to 0.6.
                case MotionEvent.ACTION_UP:
                    //判断滑动过程中是否进入中间值
                    if (event.getY() - touchStartY > 0) {
                        if (currentProgress >= highProgress) {
                            animateProgress(endProgress);
                        }
                        if (currentProgress < highProgress && currentProgress >= middleProgress) {
                            animateProgress(middleProgress);
                        }
                        if (currentProgress < middleProgress) {
                            touchInContent = false;
                            animateProgress(startProgress);
                        }
                    } else {
                        if (currentProgress <= lowProgress) {
                            touchInContent = false;
                            animateProgress(startProgress);
                        }
                        if (currentProgress > lowProgress && currentProgress <= middleProgress) {
                            animateProgress(middleProgress);
                        }
                        if (currentProgress > middleProgress) {
                            animateProgress(endProgress);
                        }
                    }
                    // The lift is not passed to MotionLayout; the snap animation alone moves the
                    // progress.
                    return touchInContent;
                // After the reset this falls through to the return below, which is then false.
                case MotionEvent.ACTION_CANCEL:
                    touchInContent = false;
            }

            //控制是否能触发onTouchEvent，防止页面滑动掀起
            return touchInContent && super.onTouchEvent(event);
        } else {
            //fling触发回弹
            if (event.getActionMasked() == MotionEvent.ACTION_CANCEL
                    || event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Lift and cancel reset the latch and always reach MotionLayout.
                touchInContent = false;
                return super.onTouchEvent(event);
            }
            //控制是否能触发onTouchEvent，防止页面滑动掀起
            return touchInContent && super.onTouchEvent(event);
        }

    }


    //手指抬起时进度回弹，使用rxjava实现回弹动画。每3毫秒间隔取一个值，进度变化0.005
    private void animateProgress(final float progress) {
        // Only exact equality returns; a target less than one step away gives a zero-length range
        // and sets nothing.
        if (progress == getProgress()) {
            return;
        }
        final float steps = 200.0f;
        float delta = progress - getProgress();

        long startValue = 0;
        long endValue = 0;
        // The range is kept low to high in steps of 1/200, truncated: 0.75 becomes 150 and 0.6
        // becomes 120.
        if (delta > 0) {
            startValue = (long) (getProgress() * steps);
            endValue = (long) (progress * steps);
        } else {
            endValue = (long) (getProgress() * steps);
            startValue = (long) (progress * steps);
        }
        if (disposable != null) {
            disposable.dispose();
        }

        final float finalDelta = delta;
        final long finalStartValue = startValue;
        final long finalEndValue = endValue;
        // Emits endValue-startValue numbers from startValue, one every 3 ms with no initial delay;
        // the second observeOn puts the map and setProgress on the main thread.
        disposable = Observable.intervalRange(startValue, endValue - startValue, 0, 3, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Long>() {
                         @Override
                         public Long apply(Long aLong) throws Exception {
                             long value=aLong;
                             //向下回弹时反转取值顺序
                             if(finalDelta<0){
                                // A downward snap from 0.75 to 0.6 emits 120..149 and maps them to
                                // 150..121, so progress falls from 0.75 to 0.605.
                                value=finalEndValue-(aLong-finalStartValue);
                             }
                             return value;
                         }
                     }
                )
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        applyProgress((Long) o);
                    }

                    public void applyProgress(Long num) throws Exception {
                        // Turns a step back into progress, e.g. 199 / 200 = 0.995 as the last
                        // value of an upward snap from 0.6 to 1.
                        float temp_progress = Float.valueOf(num.longValue()) / steps;

                        GaoDeMotionLayout.this.setProgress(temp_progress);
                    }
                });
    }
}

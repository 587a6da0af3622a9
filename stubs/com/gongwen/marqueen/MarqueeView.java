// Stand-in for gongwen's MarqueeView: a ViewFlipper over the factory's item views; every flip
// scrolls the next item in from below. A tap reports the item shown, its data and its position.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

public class MarqueeView<T extends View, E> extends ViewFlipper {
    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;
    private boolean changeBgWithChild;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setFlipInterval(3000);
        setOnClickListener(v -> {
            int position = getDisplayedChild();
            if (onItemClickListener != null && factory != null && position < factory.getData().size()) {
                onItemClickListener.onItemClickListener(factory.getMarqueeViews().get(position), factory.getData().get(position), position);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(1000);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        factory.attach(this);
        refresh();
    }

    void refresh() {
        removeAllViews();
        List<T> views = factory.getMarqueeViews();
        for (T view : views) {
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showChildBackground();
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> listener) {
        onItemClickListener = listener;
    }

    /**
     * When true, this view takes the background of the item it shows.
     */
    public void setChangeBgWithChild(boolean changeBgWithChild) {
        this.changeBgWithChild = changeBgWithChild;
        showChildBackground();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        showChildBackground();
    }

    private void showChildBackground() {
        if (changeBgWithChild && getCurrentView() != null && getCurrentView().getBackground() != null) {
            setBackground(getCurrentView().getBackground().getConstantState().newDrawable());
        }
    }
}

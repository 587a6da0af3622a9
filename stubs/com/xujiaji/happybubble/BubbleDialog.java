// Stand-in for HappyBubble's BubbleDialog: a dialog whose content sits in a BubbleLayout next to
// the clicked view, the arrow pointing at the view's centre. It shows below the view (arrow on top)
// unless the layout's Look says otherwise, or, with Auto.UP_AND_DOWN, above it when it does not
// fit below.
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class BubbleDialog extends Dialog {
    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private int relativeOffset;
    private Auto auto;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(context);
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T addContentView(View view) {
        contentView = view;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setTransParentBackground() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0f);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setRelativeOffset(int relativeOffset) {
        this.relativeOffset = relativeOffset;
        return (T) this;
    }

    /**
     * throughEvent lets touches outside the bubble reach the screen below; cancelable closes the
     * dialog on such a touch.
     */
    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setThroughEvent(boolean throughEvent, boolean cancelable) {
        if (throughEvent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        setCanceledOnTouchOutside(cancelable);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T autoPosition(Auto auto) {
        this.auto = auto;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends BubbleDialog> T setClickedView(View view) {
        clickedView = view;
        return (T) this;
    }

    @Override
    public void show() {
        if (contentView != null && contentView.getParent() != bubbleLayout) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            bubbleLayout.removeAllViews();
            bubbleLayout.addView(contentView);
        }
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout);
        }
        if (clickedView != null) {
            place();
        }
        super.show();
    }

    private void place() {
        DisplayMetrics screen = getContext().getResources().getDisplayMetrics();
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        int viewCenter = location[0] + clickedView.getWidth() / 2;
        int below = location[1] + clickedView.getHeight() + relativeOffset;
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        int width = bubbleLayout.getMeasuredWidth();
        int height = bubbleLayout.getMeasuredHeight();
        boolean up = bubbleLayout.getLook() == BubbleLayout.Look.BOTTOM;
        if (auto == Auto.UP_AND_DOWN) {
            up = below + height > screen.heightPixels && location[1] - relativeOffset - height >= 0;
            bubbleLayout.setLook(up ? BubbleLayout.Look.BOTTOM : BubbleLayout.Look.TOP);
        }
        int x = Math.max(0, Math.min(screen.widthPixels - width, viewCenter - width / 2));
        bubbleLayout.setLookPosition(viewCenter - x);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = up ? location[1] - relativeOffset - height : below;
        window.setAttributes(params);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

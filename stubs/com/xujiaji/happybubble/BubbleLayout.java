// Stand-in for HappyBubble's BubbleLayout: draws a rounded bubble in bubbleColor, with a shadow in
// shadowColor and an arrow on the side named by its Look, pointing at lookPosition (from the left,
// or from the top for LEFT / RIGHT). Its content sits inside the bubble.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    public enum Look {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrow;
    private final int radius;
    private final int shadow;
    private int bubbleColor = Color.WHITE;
    private int shadowColor = Color.GRAY;
    private Look look = Look.BOTTOM;
    private int lookPosition = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrow = (int) (10 * density);
        radius = (int) (8 * density);
        shadow = (int) (3 * density);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        updatePadding();
    }

    private void updatePadding() {
        setPadding(shadow + (look == Look.LEFT ? arrow : 0), shadow + (look == Look.TOP ? arrow : 0),
                shadow + (look == Look.RIGHT ? arrow : 0), shadow + (look == Look.BOTTOM ? arrow : 0));
    }

    public int getBubbleColor() {
        return bubbleColor;
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public Look getLook() {
        return look;
    }

    public void setLook(Look look) {
        this.look = look;
        updatePadding();
        invalidate();
    }

    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF body = new RectF(shadow + (look == Look.LEFT ? arrow : 0), shadow + (look == Look.TOP ? arrow : 0),
                getWidth() - shadow - (look == Look.RIGHT ? arrow : 0), getHeight() - shadow - (look == Look.BOTTOM ? arrow : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        float along = lookPosition >= 0 ? lookPosition : (horizontal ? getWidth() : getHeight()) / 2f;
        along = horizontal ? Math.max(body.left + radius + arrow, Math.min(body.right - radius - arrow, along))
                : Math.max(body.top + radius + arrow, Math.min(body.bottom - radius - arrow, along));
        Path tip = new Path();
        if (look == Look.TOP) {
            tip.moveTo(along - arrow, body.top);
            tip.lineTo(along, body.top - arrow);
            tip.lineTo(along + arrow, body.top);
        } else if (look == Look.BOTTOM) {
            tip.moveTo(along - arrow, body.bottom);
            tip.lineTo(along, body.bottom + arrow);
            tip.lineTo(along + arrow, body.bottom);
        } else if (look == Look.LEFT) {
            tip.moveTo(body.left, along - arrow);
            tip.lineTo(body.left - arrow, along);
            tip.lineTo(body.left, along + arrow);
        } else {
            tip.moveTo(body.right, along - arrow);
            tip.lineTo(body.right + arrow, along);
            tip.lineTo(body.right, along + arrow);
        }
        tip.close();
        path.op(tip, Path.Op.UNION);
        paint.setColor(bubbleColor);
        paint.setShadowLayer(shadow, 0, 0, shadowColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

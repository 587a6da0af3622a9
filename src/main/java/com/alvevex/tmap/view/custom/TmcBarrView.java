package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.navi.model.AMapTrafficStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical traffic bar of the route: the start at the bottom, the destination at the top, each
 * stretch coloured by its traffic status (0 unknown, 1 smooth, 2 slow, 3 jammed, 4 badly jammed).
 * The part already driven is grey, and the car view is moved to the cursor.
 */
public class TmcBarrView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<AMapTrafficStatus> statuses = new ArrayList<>();
    private int totalLength;
    /**
     * Distance driven from the start, in the same unit as the lengths.
     */
    private int cursorPos;
    private View carView;

    public TmcBarrView(Context context) {
        this(context, null);
    }

    public TmcBarrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<AMapTrafficStatus> statuses, int totalLength) {
        this.statuses = statuses == null ? new ArrayList<>() : statuses;
        this.totalLength = totalLength;
    }

    public void setCarView(View carView) {
        this.carView = carView;
    }

    public void setCursorPos(int cursorPos) {
        this.cursorPos = cursorPos;
        if (carView != null && totalLength > 0) {
            float y = getTop() + getHeight() * (1 - Math.min(1f, (float) cursorPos / totalLength));
            carView.setY(y - carView.getHeight() / 2f);
        }
    }

    private static int colorOf(int status) {
        switch (status) {
            case 1:
                return Color.parseColor("#05C300");
            case 2:
                return Color.parseColor("#FFD615");
            case 3:
                return Color.parseColor("#FF5D5B");
            case 4:
                return Color.parseColor("#B32D30");
            default:
                return Color.parseColor("#1A8CFF");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalLength <= 0) {
            return;
        }
        float height = getHeight();
        float scale = height / totalLength;
        float bottom = height;
        for (AMapTrafficStatus status : statuses) {
            float top = Math.max(0, bottom - status.getLength() * scale);
            paint.setColor(colorOf(status.getStatus()));
            canvas.drawRect(0, top, getWidth(), bottom, paint);
            bottom = top;
        }
        float driven = Math.min(height, cursorPos * scale);
        if (driven > 0) {
            paint.setColor(Color.parseColor("#C4C4C4"));
            canvas.drawRect(0, height - driven, getWidth(), height, paint);
        }
    }
}

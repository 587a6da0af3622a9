/*
 * Measures an ExpandableListView at the full height of all its content and stores that height in
 * its own layout params, so it can sit inside a scrolling parent without scrolling by itself.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class NestedExpandableListView extends ExpandableListView {
    public NestedExpandableListView(Context context) {
        super(context);
    }

    public NestedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 重写该方法，达到listview高度自适应的目的
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
        // AT_MOST, ListView-style measuring adds up every row, up to that size.
        int height2 = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, height2);
        ViewGroup.LayoutParams params = getLayoutParams();
        // Writes the measured height into the layout params so later layout passes keep the full
        // height.
        params.height = getMeasuredHeight();
    }
}

/*
 * Measures how far a ScrollView, ListView or RecyclerView has scrolled from its top, or how much
 * content remains below. Null views, empty or adapterless lists and any other view type give 0.
 */
package com.alvevex.tmap.view.activity.didi;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetCalculator {
    /**
     * 获取滚动view（如recyclerview等）的滚动偏移量
     *
     * @param v           view本体
     * @param isFromStart true返回距顶部已滚动的距离，false返回距底部剩余的距离
     */
    public int getScrollOffset(View v, boolean isFromStart) {
        if (v == null) return 0;
        if (v instanceof ScrollView) {
            // Remaining space is the content bottom minus the viewport's bottom edge: child bottom
            // 2000, height 800 and scrollY 500 give 700. The ScrollView must hold a child.
            if (isFromStart)
                return ((ScrollView) v).getScrollY();
            else
                return ((ScrollView) v).getChildAt(0).getBottom() - (v.getHeight() + ((ScrollView) v).getScrollY());
        }
        else if (v instanceof ListView) {
            ListView listView = (ListView) v;
            if (listView.getChildCount() <= 0) return 0;
            if (listView.getAdapter() == null) return 0;
            // List offsets assume every row is as tall as the visible child that is measured:
            // first visible position 3, row height 100 and top −40 give 340 scrolled.
            if (isFromStart) {
                View firstChild = listView.getChildAt(0);
                return listView.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
            } else {
                // Rows after the last visible one, times its height, plus its overhang past the
                // list bottom: 20 items, last visible 9, height 100, bottom 1050 and list height
                // 1000 give 1050.
                View lastChild = listView.getChildAt(listView.getChildCount() - 1);
                return (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * lastChild.getHeight() + lastChild.getBottom() - listView.getHeight();
            }
        } else  if (v instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)v;
            if (recyclerView.getChildCount() <= 0) return 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (recyclerView.getAdapter() == null) return 0;
            // Same estimate using decorated heights, so item decorations count; a layout manager
            // must be set.
            if (isFromStart) {
                View firstChild = recyclerView.getChildAt(0);
                int position = recyclerView.getChildLayoutPosition(firstChild);
                return  position * layoutManager.getDecoratedMeasuredHeight(firstChild)-layoutManager.getDecoratedTop(firstChild);
            } else {
                View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                return (recyclerView.getAdapter().getItemCount() - 1 - recyclerView.getChildLayoutPosition(lastChild)) * layoutManager.getDecoratedMeasuredHeight(lastChild)+ layoutManager.getDecoratedBottom(lastChild) - recyclerView.getHeight();
            }
        }
        return 0;
    }

}

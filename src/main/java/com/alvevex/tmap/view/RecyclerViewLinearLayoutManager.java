/*
 * Lays out list children like a normal LinearLayoutManager, except that any exception thrown
 * during a layout pass is caught and logged instead of propagating. The constructors only pass
 * their arguments through.
 */
package com.alvevex.tmap.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevex.tmap.utils.LogManager;

/**
 * 捕获onLayoutChildren异常的自定义LinearLayoutManager
 **/

public class RecyclerViewLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "RecyclerViewLinearLayoutManager";

    public RecyclerViewLinearLayoutManager(Context context) {
        super(context);
    }

    public RecyclerViewLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RecyclerViewLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If super throws partway through, this layout pass ends early, so the list may show
            // partial or stale children until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            LogManager.errorTagged(TAG, "onLayoutChildren----err=" + e);
            e.printStackTrace();
        }
    }
}

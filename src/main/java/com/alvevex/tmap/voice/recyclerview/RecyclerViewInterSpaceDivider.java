/*
 * Spaces the rows of the destination select list around the adapter's selected position: that row
 * gets a 12dp top gap, the row right after it only a 4dp bottom gap, and every other row a 12dp
 * top gap. The draw overrides only defer to RecyclerView, so only the offsets change.
 */
package com.alvevex.tmap.voice.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.alvevex.tmap.voice.view.VoiceAssistantDestinationSelectView;

public class RecyclerViewInterSpaceDivider extends RecyclerView.ItemDecoration {

    private VoiceAssistantDestinationSelectView.DestinationSelectAdapter adapter;

    public void setAdapter(VoiceAssistantDestinationSelectView.DestinationSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // With no adapter, size stays -2 and size+1 is -1; neither matches a real adapter
        // position, so rows that have one take the default 12dp top gap.
        int size = -2;
        if (adapter != null) {
            size = adapter.getSelectItem();
        }
        if (parent.getChildAdapterPosition(view) == size) {
            outRect.set(0, ConvertUtils.dp2px(12.0F), 0, 0);
        } else if (parent.getChildAdapterPosition(view) == size+1) {
            outRect.set(0, 0, 0, ConvertUtils.dp2px(4.0F));
        } else {
            outRect.set(0, ConvertUtils.dp2px(12.0F), 0, ConvertUtils.dp2px(0.0F));
        }
    }
}

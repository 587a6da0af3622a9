/*
 * Grid layout manager whose measured height is always 109 dp, whatever the parent's height spec or
 * the number of rows. Width measurement is left unchanged. The stored context is used only to
 * convert those dp to pixels through VoiceUtils.dpToPx on each measure pass.
 */
package com.alvevex.tmap.view.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.utils.VoiceUtils

class MyGridLayoutManager(
    context: Context?,
    spanCount: Int,
    orientation: Int,
    reverseLayout: Boolean
) : GridLayoutManager(context, spanCount, orientation, reverseLayout) {
    var context: Context?

    init {
        this.context = context;
    }

    override fun setMeasuredDimension(
        childrenBounds: Rect,
        wSpec: Int,
        hSpec: Int
    ) {
        // Children bounds and the width spec pass through unchanged. hSpec is ignored and replaced
        // by an EXACTLY spec.
        super.setMeasuredDimension(
            childrenBounds,
            wSpec,
            View.MeasureSpec.makeMeasureSpec(VoiceUtils.dpToPx(context, 109f), View.MeasureSpec.EXACTLY)
        )
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }
}

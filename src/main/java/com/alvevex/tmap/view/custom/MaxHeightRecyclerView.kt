package com.alvevex.tmap.view.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.alvevex.tmap.R

class MaxHeightRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    /**
     * The type Max height recycler view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs!!)
    }

    /**
     * The type Max height recycler view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        readAttributes(context, attrs!!)
    }

    /**
     * The Max height.
     */
    private var maxHeight = 0

    /**
     * Index 0 is read as a layout dimension, so match_parent and wrap_content come back negative.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val attributes = /*Set Maximum pixel Height*/
            context.obtainStyledAttributes(
                attrs,
                R.styleable.MaxHeightRecyclerView
            )
        // 第一个属性为最大高度
        maxHeight = attributes.getLayoutDimension(0, maxHeight)
        // The TypedArray must be recycled once read.
        attributes.recycle()
    }

    override fun onMeasure(
        widthSpec: Int,
        heightSpec: Int
    ) {
        var heightSpec = heightSpec
        // A positive maxHeight replaces the parent's spec with AT_MOST maxHeight, so the list
        // grows with its content up to that cap. Zero or negative values keep the parent's spec.
        heightSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            )
        } else {
            heightSpec
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    fun noOp() {}
}

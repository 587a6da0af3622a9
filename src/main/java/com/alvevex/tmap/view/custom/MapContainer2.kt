/*
 * Works the same way as MapContainer, but for a NestedScrollView parent. Each touch routed through
 * this layout asks that scroll view not to intercept, and releases the request only on ACTION_UP.
 * This lets panning the map avoid scrolling the page, provided setScrollView has been called
 * first.
 */
package com.alvevex.tmap.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView

/**
 * 地图容器
 *
 * 在 onInterceptTouchEvent(MotionEvent ev) 中通知外层 NestedScrollView 是否拦截 Touch 事件：
 * 手指抬起时允许拦截，其余时候禁止拦截
 */
class MapContainer2 : RelativeLayout {
    private var scrollView: NestedScrollView? = null

    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    fun noOp() {}

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Returning true keeps unhandled touches inside this layout instead of passing them up to the
     * NestedScrollView.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollView != null) {
            // Only a plain ACTION_UP matches. ACTION_CANCEL and pointer-up events take the else
            // branch.
            if (ev.action == MotionEvent.ACTION_UP) {
                scrollView!!.requestDisallowInterceptTouchEvent(false)
            } else {
                scrollView!!.requestDisallowInterceptTouchEvent(true)
            }
        }
        // Never steals events from the children. The method only sets the parent's disallow flag
        // as a side effect.
        return false
    }
}

/*
 * Wraps a map inside a ScrollView and stops the scroll view from taking over a gesture while a
 * finger is on the map. setScrollView must be called before touches arrive. Until then the
 * intercept method only returns false and sends no request, so the parent behaves as usual.
 */
package com.alvevex.tmap.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.ScrollView

/**
 * 地图容器
 *
 * 在 onInterceptTouchEvent(MotionEvent ev) 中通知外层 ScrollView 是否拦截 Touch 事件：
 * 手指抬起时允许拦截，其余时候禁止拦截
 */
class MapContainer : RelativeLayout {
    private var scrollView: ScrollView? = null

    /**
     * Passing null turns the interception requests off again.
     */
    fun setScrollView(scrollView: ScrollView?) {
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
     * Consumes every touch that reaches this layout, so the gesture does not bubble up to the
     * parent when no child handles it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollView != null) {
            // Compared against action, not actionMasked, so a second finger's pointer-up falls
            // into the else branch and keeps interception disabled.
            if (ev.action == MotionEvent.ACTION_UP) {
                scrollView!!.requestDisallowInterceptTouchEvent(false)
            } else {
                scrollView!!.requestDisallowInterceptTouchEvent(true)
            }
        }
        // This layout never intercepts for itself, so the map children still receive every event.
        // Only the parent's flag is changed.
        return false
    }
}

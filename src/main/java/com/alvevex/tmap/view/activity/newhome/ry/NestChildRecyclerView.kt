/*
 * A RecyclerView placed inside a NestRecyclerView. When attached, it walks up the view tree to
 * find that ancestor and registers the ancestor's direct child that holds it. While touched, it
 * locks the gesture to one axis once movement passes the touch slop, and a vertical lock stops its
 * ancestors from intercepting. When scrolling stops at the top while the velocity is upward, the
 * outer list receives that velocity as a fling.
 */
package com.alvevex.tmap.view.activity.newhome.ry

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 嵌套在PagerContainer里的RecyclerView
 */
class NestChildRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRecyclerView(context, attrs, defStyleAttr) {

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    //手势方向
    private var direction = DIRECTION_NONE

    //记录最开始Down事件的横坐标
    private var downX: Float = 0.toFloat()
    //记录最开始Down事件的纵坐标
    private var downY: Float = 0.toFloat()
    //父容器RecyclerView
    private var parentRecyclerView: NestRecyclerView? = null

    override fun reset() {

    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            SCROLL_STATE_IDLE -> {
                val deltaY = velocityY
                if (deltaY < 0) {
                    //如果正在向上滑动
                    if (computeVerticalScrollOffset() == 0) {
                        // Only at offset 0 does the inner list hand over its remaining upward
                        // velocity, so the outer list continues the motion.
                        parentRecyclerView?.fling(0, deltaY)
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                //记录Down事件位置，重置手势方向
                direction = DIRECTION_NONE
                // Raw screen coordinates are used, so the origin stays comparable if this view
                // moves while it scrolls.
                downX = ev.rawX
                downY = ev.rawY
                resetDirection()
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_MOVE -> if (direction == DIRECTION_NONE) {
                val dx = abs(ev.rawX - downX)
                val dy = abs(ev.rawY - downY)
                when {
                    // The axis is chosen once per gesture, e.g. dx 20, dy 5 and slop 8 gives
                    // horizontal. Ties, or moves within the slop, leave it at none, so the next
                    // MOVE checks again.
                    dx > dy && dx > touchSlop // 处理slop
                    -> direction = DIRECTION_HORIZONTAL
                    dy > dx && dy > touchSlop // 处理slop
                    -> {
                        direction = DIRECTION_VERTICAL
                        // Only a vertical lock blocks interception, so horizontal swipes can still
                        // be taken by ancestors.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }

        return super.onTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findParentRecyclerView()
    }

    /**
     * 遍历找到父层的RecyclerView
     */
    private fun findParentRecyclerView() {
        var itemView: View = this
        var parentView: View? = parent as View?
        while (parentView != null) {
            //如果找到了NestRecyclerView
            if (parentView is NestRecyclerView) {
                // itemView is the ancestor's direct child that contains this view.
                parentView.setChildPagerContainer(itemView)
                parentRecyclerView = parentView
                return
            } else {
                //继续往上找
                itemView = parentView
                parentView = parentView.parent as View
            }
        }
    }

    companion object {
        //手势方向常量
        private val DIRECTION_NONE = 0
        private val DIRECTION_VERTICAL = 1
        private val DIRECTION_HORIZONTAL = 2
    }

}

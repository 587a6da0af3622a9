package com.alvevex.tmap.view.activity.newhome.ry

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.min

/**
 * Outer list of the home page whose last row holds a ViewPager of NestChildRecyclerViews (the
 * pager container). Scrolling up moves this list until the container reaches the top, then the
 * shown child list; scrolling down moves the child list back to its top first, then this list.
 * A fling that stops this list with the container at the top carries on in the shown child list;
 * the adapter names that list through ChildViewProvider.
 */
class NestRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseRecyclerView(context, attrs, defStyleAttr) {

    private var childPagerContainer: View? = null

    interface ChildViewProvider<T> {
        fun getCurrentView(): NestChildRecyclerView?
    }

    /**
     * Called by a child list once attached: view is this list's row that holds it.
     */
    fun setChildPagerContainer(view: View) {
        childPagerContainer = view
    }

    private fun attachedContainer(): View? = childPagerContainer?.takeIf { it.parent === this }

    private fun containerAtTop(): Boolean = attachedContainer()?.let { it.top <= 0 } ?: false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            resetDirection()
        }
        val container = attachedContainer()
        if (container != null && e.y >= container.top && e.y < container.bottom) {
            // Drags inside the pager belong to the child list (or the pager); nested scrolling
            // brings this list along.
            if (e.action == MotionEvent.ACTION_DOWN) {
                stopScroll()
            }
            return false
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return target is NestChildRecyclerView && nestedScrollAxes and View.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        val container = attachedContainer() ?: return
        val step = when {
            dy > 0 && !containerAtTop() -> min(dy, container.top)
            dy < 0 && !target.canScrollVertically(-1) && canScrollVertically(-1) -> dy
            else -> 0
        }
        if (step != 0) {
            scrollBy(0, step)
            consumed[1] = step
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE && velocityY > 0 && containerAtTop()) {
            (adapter as? ChildViewProvider<*>)?.getCurrentView()?.fling(0, velocityY)
            velocityY = 0
        }
    }
}

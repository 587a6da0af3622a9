package com.alvevex.tmap.view.activity.newhome.ry

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that remembers the vertical velocity of its last fling, so a nested list can hand a
 * fling that hits its edge on to the other list. A new gesture (resetDirection) forgets it.
 */
open class BaseRecyclerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Positive for a fling towards the end of the list, negative towards the start, 0 when the
     * last gesture was no fling.
     */
    protected var velocityY = 0

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        val flung = super.fling(velocityX, velocityY)
        this.velocityY = if (flung) velocityY else 0
        return flung
    }

    /**
     * Called when a touch gesture starts.
     */
    protected fun resetDirection() {
        velocityY = 0
        reset()
    }

    /**
     * Subclasses clear their own gesture state here.
     */
    open fun reset() {
    }
}

package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class ShowAnimationListener internal constructor(private val view: View) : Animation.AnimationListener {
    /**
     * The view becomes VISIBLE only when the animation ends. Start and repeat do nothing.
     */
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}

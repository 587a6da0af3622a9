package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class ShowAnimationListener internal constructor(private val view: View) : Animation.AnimationListener {
    /**
     * The view becomes VISIBLE when the animation starts and again when it ends. Repeat does nothing.
     */
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {
        view.visibility = View.VISIBLE
    }
}

/*
 * Sets the given view to GONE when an animation ends, so it stops taking layout space; start and
 * repeat do nothing.
 */
package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class HideAnimationListener internal constructor(private val view: View) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
    override fun onAnimationStart(animation: Animation?) {}
}

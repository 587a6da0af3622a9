/*
 * Hides the given view by setting it to GONE when the animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class AnimationHideListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animation?) {

    }

}

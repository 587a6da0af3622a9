package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class AnimationShowListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // VISIBLE is set when the animation starts and again when it ends.
        view.visibility = View.VISIBLE
    }

    override fun onAnimationStart(animation: Animation?) {
        view.visibility = View.VISIBLE
    }
}

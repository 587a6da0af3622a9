package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class AnimationShowListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // VISIBLE is set only when the animation ends, not when it starts.
        view.visibility = View.VISIBLE
    }

    override fun onAnimationStart(animation: Animation?) {

    }
}

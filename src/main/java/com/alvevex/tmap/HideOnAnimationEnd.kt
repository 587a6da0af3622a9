/*
 * Sets the given view to GONE when the attached animation ends. Start and repeat events leave the
 * view unchanged.
 */
package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

 class HideOnAnimationEnd(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.GONE
        }

    }

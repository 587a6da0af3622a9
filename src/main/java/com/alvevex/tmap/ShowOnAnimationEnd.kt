/*
 * Sets the given view to VISIBLE only once the attached animation ends. Start and repeat events
 * leave its visibility unchanged.
 */
package com.alvevex.tmap

import android.view.View
import android.view.animation.Animation

class ShowOnAnimationEnd(private val view: View) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationRepeat(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            view.visibility = View.VISIBLE
        }

    }

/*
 * Shows a round image that spins like a disc and can pause at the angle it reached. replay and
 * play build an endless SpinAnimation and post message 1, so the handler starts it and marks the
 * view playing. advanceRotation adds the animation's current sweep to angle and posts message 2,
 * which cancels the spin and marks the view paused. onDraw then rotates the canvas by angle, so a
 * later play carries on from there. stop returns the view to idle at angle 0.
 */
package com.alvevex.tmap.Music.widget

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import com.alvevex.tmap.utils.LogManager
import de.hdodenhof.circleimageview.CircleImageView

class CDFloatView : CircleImageView {
    private val tag = CDFloatView::class.java.name
    private val statePlaying = 1
    private val statePaused = 2
    private val stateIdle = 3
    /**
     * The current spin, replaced on each replay or play; the handler reads it, so a message must
     * be posted only after it is built.
     */
    private var animation: SpinAnimation? = null
    private var viewHeight = 0
    private var viewWidth = 0
    /**
     * Degrees turned in the running cycle, written on each frame by SpinAnimation.
     */
    private var sweepAngle = 0f
    /**
     * Resting angle that onDraw applies, kept between 0 and 360 by advanceRotation.
     */
    private var angle = 0f
    var state = 0

    constructor(context: Context) : super(context) {
        reset()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        reset()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        reset()
    }

    override fun onDraw(canvas: Canvas?) {
        LogManager.errorTagged(
            tag,
            "onDraw==============viewWidth=$viewWidth========viewHeight=$viewHeight========angle2=$angle"
        )
        if (viewHeight != 0 && viewWidth != 0) {
            // Turns about the centre found in onMeasure; before the view is measured, the image
            // draws unrotated.
            canvas?.rotate(angle, (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
            super.onDraw(canvas)
        } else {
            super.onDraw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        LogManager.errorTagged(
            tag,
            "onMeasure==============viewWidth=$viewWidth========viewHeight=$viewHeight"
        )

    }


    private fun reset() {
        state = stateIdle
        sweepAngle = 0f
        angle = 0f
        viewWidth = 0
        viewHeight = 0
    }

    fun replay() {
        sweepAngle = 0f
        angle = 0f
        LogManager.errorTagged(
            tag,
            "rePlayMusic==============viewWidth=$viewWidth========viewHeight=$viewHeight========angle2=$angle"
        )
        // Starts again from angle 0 whatever the state is; each cycle is one linear full turn in
        // 5000 ms, and a repeat count of -1 never ends.
        animation = SpinAnimation(0f, 360f, (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
        animation!!.duration = 5000
        animation!!.interpolator = LinearInterpolator()
        animation!!.repeatCount = -1
        handler.sendEmptyMessage(1)
    }

    fun play() {
        // Resumes only from paused and does nothing when idle or playing; angle is kept, so onDraw
        // adds it under the new spin.
        if (state == statePaused) {
            LogManager.errorTagged(
                tag,
                "playMusic==============viewWidth=$viewWidth========viewHeight=$viewHeight========angle2=$angle"
            )
            animation =
                SpinAnimation(0f, 360f, (viewWidth / 2).toFloat(), (viewHeight / 2).toFloat())
            animation!!.duration = 5000
            animation!!.interpolator = LinearInterpolator()
            animation!!.repeatCount = -1
            handler.sendEmptyMessage(1)
        }
    }

    fun advanceRotation() {
        if (state == statePlaying) {
            // Example: an angle of 300 and a sweep of 90 give 390 % 360 = 30.
            angle = (angle + sweepAngle) % 360
            handler.sendEmptyMessage(2)
        }
    }

    fun stop() {
        angle = 0f
        // With the spin cleared, the invalidate below draws the image at rest and unrotated.
        clearAnimation()
        state = stateIdle
        invalidate()
    }

    fun onPlayEnd() {}

    // Message 1 starts the spin animation, message 2 cancels it and keeps the reached angle
    private val handler: Handler = object : Handler() {
        // Handler() is bound to the looper of the thread that built the view, so messages run
        // there in the order they were posted.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    this@CDFloatView.startAnimation(animation)
                    state = statePlaying
                }
                2 -> {
                    animation!!.cancel()
                    state = statePaused
                    invalidate()
                }
            }

        }
    }

    /**
     * Pivots at the view centre through RELATIVE_TO_SELF 0.5 and records how far each frame has
     * turned.
     */
    inner class SpinAnimation
    (fromDegrees: Float, toDegrees: Float, pivotX: Float, pivotY: Float) : RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f) {

        override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
            super.applyTransformation(interpolatedTime, t)
            // From 0 to 360 this equals the frame's rotation; for example, an interpolatedTime of
            // 0.25 gives 90 degrees.
            sweepAngle = interpolatedTime * 360

        }
    }
}

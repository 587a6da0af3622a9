/*
 * Scales and nudges each ViewPager page by its offset from the current position, so the centered
 * page looks larger than its neighbours. The offset is first shifted by 0.15. Pages past 1 get the
 * minimum scale, and the rest get a scale that shrinks from 1.0 toward 0.85 as the shifted offset
 * moves away from zero.
 */
package com.alvevex.tmap.view.custom

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.viewpager.widget.ViewPager

class CardTransformer(var context: Context) : ViewPager.PageTransformer {
    val tag = "CardTransformer"
    //默认缩放比例
    private val minScale = 0.85f
    private val maxScale = 1.0f
    var animator: ObjectAnimator? = null

    override fun transformPage(page: View, position: Float) {
        var position = position
        // Example: the current page at 0 becomes -0.15, giving scale 0.85 + (1 - 0.15) * 0.15 =
        // 0.9775.
        position -= 0.15f
        if (!(position <= 1)) { // (1,+Infinity)
            // 此页面已超出屏幕。
            page.scaleX = minScale
            page.scaleY = minScale
        } else { // (-Infinity,1]
            // 根据与中心的接近程度修改比例
            val scaleFactor = minScale + (1 - Math.abs(position)) * (maxScale - minScale)

            page.scaleX = scaleFactor
            // translationX is set only in these two branches, so at exactly 0 or at -1 and below
            // the page keeps its previous translation.
            if (position > 0) { //右翻译
                page.translationX = -scaleFactor * 2
            } else if (position < 0 && position > -1) { //左翻译
                page.translationX = scaleFactor * 2
            }
            page.scaleY = scaleFactor
        }
    }
}

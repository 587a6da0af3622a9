/*
 * Collects font size and boldness settings for selected and unselected tabs through chained with*
 * calls, then applies them with applyStyle. bind must be called first; without it tabLayout stays
 * null and applyStyle does nothing. Styling replaces each tab's view with a TextView and registers
 * a selection listener. That listener restyles the TextViews as the selection moves.
 */
package com.alvevex.tmap.view.activity.community.style

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * TabLayout字体样式配置类
 */
open class TabTextStyle {
    /**
     * Defaults: both states are 14 and not bold, so unconfigured tabs look alike.
     * TextView.setTextSize(float) reads these as sp.
     */
    protected var unselectedBold: Boolean = false
    protected var selectedBold: Boolean = false
    protected var unselectedTextSize: Float = 14f
    protected var selectedTextSize: Float = 14f

    protected var tabLayout: TabLayout? = null
    protected var context: Context? = null

    fun bind(tabLayout: TabLayout) {
        this.tabLayout = tabLayout
        this.context = tabLayout.context
    }

    fun withUnselectedBold(bold: Boolean): TabTextStyle {
        this.unselectedBold = bold
        return this
    }

    fun withSelectedBold(bold: Boolean): TabTextStyle {
        this.selectedBold = bold
        return this
    }

    fun withUnselectedTextSize(size: Float): TabTextStyle {
        this.unselectedTextSize = size
        return this
    }

    fun withSelectedTextSize(size: Float): TabTextStyle {
        this.selectedTextSize = size
        return this
    }

    //所有配置完成后调用此方法
    fun applyStyle() {
        // Deferred through the view's message queue, so tabs added earlier on the same thread
        // already exist when styling runs.
        tabLayout?.post {
            styleTabs(this)
        }
    }

    private fun styleTabs(tabTextStyle: TabTextStyle) {
        val tabLayout = tabTextStyle.tabLayout ?: return
        val tabCount: Int = tabLayout.tabCount

        //通过在Tab的CustomView上用TextView实现
        for (i in 0 until tabCount) {
            val tab: TabLayout.Tab? = tabLayout.getTabAt(i)
            if (tab != null) {
                // A new TextView per tab replaces any custom view the tab already had.
                val textView = TextView(tabLayout.context)
                textView.text = tab.text
                // Example: selected 18, unselected 14, and tab 1 of 3 selected give tab 1 at 18sp
                // and tabs 0 and 2 at 14sp.
                textView.textSize =
                    if (tabLayout.selectedTabPosition == i) tabTextStyle.selectedTextSize else tabTextStyle.unselectedTextSize
                if (tabLayout.selectedTabPosition == i) {
                    // Bold is faked through the paint, so the typeface itself is left unchanged.
                    textView.paint?.isFakeBoldText = tabTextStyle.selectedBold
                } else {
                    textView.paint?.isFakeBoldText = tabTextStyle.unselectedBold
                }
                textView.gravity = Gravity.CENTER
                //动态设置文字颜色
                textView.setTextColor(tabLayout.tabTextColors)
                tab.customView = textView
            }
        }

        // The cast skips tabs whose custom view is not a TextView, such as tabs added after
        // styling ran. Reselecting applies the selected style again.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val textView = tab?.customView as? TextView
                textView?.textSize = tabTextStyle.selectedTextSize
                textView?.paint?.isFakeBoldText = tabTextStyle.selectedBold
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView as? TextView
                textView?.textSize = tabTextStyle.unselectedTextSize
                textView?.paint?.isFakeBoldText = tabTextStyle.unselectedBold
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val textView = tab?.customView as? TextView
                textView?.textSize = tabTextStyle.selectedTextSize
                textView?.paint?.isFakeBoldText = tabTextStyle.selectedBold
            }
        })
    }

}

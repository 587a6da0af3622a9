/*
 * Turns ViewPager movement into the "my_street_list_refresh" bus event so subscribed lists reload.
 * A post happens on every onPageScrolled callback and on every scroll-state change, so a single
 * swipe can post many times. Page selection posts nothing.
 */
package com.alvevex.tmap.view.activity.community

import androidx.viewpager.widget.ViewPager
import com.alvevex.tmap.utils.BusUtils

/**
 * 函数：CommunityActivity内ViewPage的滑动监听器
 */
class CommunityPageChangeListener internal constructor() : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        //状态改变时，比如点击事件或滑动等
        BusUtils.post("my_street_list_refresh")
    }

    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {
        //滑动时刷新
        BusUtils.post("my_street_list_refresh")
    }
}

/*
 * Pages a fixed list of prebuilt views in a ViewPager, using each view itself as the page key, so
 * isViewFromObject is a plain equality check and pages are added and removed by position.
 */
package com.alvevex.tmap.view.adapter

import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class MyActivityPagerAdapter(var views: List<View>) : PagerAdapter() {
    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {
        (container as ViewPager).removeView(views[position])
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position], 0)
        return views[position]
    }


}

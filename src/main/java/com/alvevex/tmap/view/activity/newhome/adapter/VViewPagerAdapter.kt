/*
 * Pages through a fixed list of views that already exist. Views are only attached to the container
 * and are never rebuilt, and the list can be replaced from outside. Page titles are optional.
 */
package com.alvevex.tmap.view.activity.newhome.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class VViewPagerAdapter(
    var mTitles: ArrayList<String>? = null,
    var viewList: ArrayList<View>
) : PagerAdapter() {

    override fun getCount(): Int {
        return viewList.size
    }

    /**
     * instantiateItem returns the view itself as the key, so comparing identity is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // 页面view保留在viewList中，这里不移除
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        // 父view先移除child再重新添加
        if (container == view.parent) {
            container.removeView(view)
        }
        container.addView(view)
        return view
    }

    /**
     * When titles are given, they must cover every page index.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (mTitles == null) {
            return ""
        }
        return mTitles!![position]
    }

}

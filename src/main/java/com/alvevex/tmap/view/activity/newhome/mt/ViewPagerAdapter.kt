/*
 * Supplies a fixed list of fragments to a ViewPager. The page count is the list size, and each
 * page is the fragment at its index.
 */
package com.alvevex.tmap.view.activity.newhome.mt

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ViewPagerAdapter(manager: FragmentManager, var fragments: List<Fragment>) :
    FragmentStatePagerAdapter(manager) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}

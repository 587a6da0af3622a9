/*
 * Feeds a list of fragments to a ViewPager and returns a parallel array of titles for the tabs.
 * The page count comes only from the fragment list, so titles needs at least as many entries.
 */
package com.alvevex.tmap.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 *  tab 与 viewpager 联动Adapter
 */
public class MyTabFragAdapter extends FragmentPagerAdapter {
    private String[] titles = new String[3];
    private List<Fragment> fragments;

    public MyTabFragAdapter(FragmentManager fm, List<Fragment> fragmentList, String[]  titles) {
        super(fm);
        this.fragments = fragmentList;
        this.titles = titles;
    }

    //得到每个页面
    @Override
    public Fragment getItem(int position) {

        return fragments.get(position);
    }

    //页面的总个数
    @Override
    public int getCount() {
        return fragments.size();
    }

    //选项卡标题
    @Override
    public CharSequence getPageTitle(int position) {
        // An index past the end of titles throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}

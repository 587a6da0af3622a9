/*
 * Supplies pager pages from fragments and titles registered in order through addFragment, so page
 * n shows the n-th fragment with the n-th title.
 */
package com.alvevex.tmap.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImgTabFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments and titles are parallel lists; addFragment appends to both, which keeps their
     * indexes aligned.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<CharSequence> mFragmentTitles = new ArrayList<>();

    public ImgTabFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the last added fragment returns null instead of throwing.
        if (mFragments == null || mFragments.size() <= position) {
            return null;
        } else {
            return mFragments.get(position);
        }
    }

    @Override
    public int getCount() {
        if (null == mFragments)
            return 0;

        return mFragments.size();
    }

    public void addFragment(Fragment fragment, CharSequence title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    /**
     * Gives the same count as getCount.
     */
    public int fragmentCount() {
        if (null == mFragments)
            return 0;

        return mFragments.size();
    }




    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }


}

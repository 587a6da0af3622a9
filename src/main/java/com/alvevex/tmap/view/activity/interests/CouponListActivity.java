/*
 * Shows the user's coupons in three swipeable tabs: available, used and expired. initViews builds
 * an ImgTabFragmentPagerAdapter on the support fragment manager and registers one fragment per
 * coupon state with its tab title. It then links the TabLayout to the ViewPager so the tabs follow
 * the pages.
 */
package com.alvevex.tmap.view.activity.interests;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.view.adapter.ImgTabFragmentPagerAdapter;
import com.alvevex.tmap.view.fragment.coupon.CouponAvailableFragment;
import com.alvevex.tmap.view.fragment.coupon.CouponExpiredFragment;
import com.alvevex.tmap.view.fragment.coupon.CouponUsedFragment;

public class CouponListActivity extends BaseActivity  {

    TabLayout tabLayout;
    ViewPager viewPager;

    private ImgTabFragmentPagerAdapter pagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_coupon_list);

        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tl_coupon);
        viewPager = findViewById(R.id.vp_coupon);

        pagerAdapter = new ImgTabFragmentPagerAdapter(getSupportFragmentManager());
        CouponAvailableFragment fragmentAvailable = new CouponAvailableFragment();
        CouponUsedFragment fragmentUsed = new CouponUsedFragment();
        CouponExpiredFragment fragmentExpired = new CouponExpiredFragment();
        // The order of the addFragment calls sets the tab order: position 0 is available, 1 is
        // used and 2 is expired.
        pagerAdapter.addFragment(fragmentAvailable, "可使用");
        pagerAdapter.addFragment(fragmentUsed, "已使用");
        pagerAdapter.addFragment(fragmentExpired, "已过期");
        viewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter, so the tabs are built from the adapter's three pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void recordingContent(String content) {

    }
}

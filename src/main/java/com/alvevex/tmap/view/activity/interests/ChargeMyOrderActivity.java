/*
 * Shows charge orders in four tabs over a ViewPager. initViews fills the titles, adds one tab per
 * title, builds the four fragments in the same order and gives both to OrderPagerAdapter. The
 * pager and tab layout are linked both ways: page swipes move the tab indicator, and tab selection
 * goes through setupWithViewPager. The back icon finishes the screen.
 */
package com.alvevex.tmap.view.activity.interests;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.view.custom.EnhanceTabLayout;
import com.alvevex.tmap.view.fragment.charge.ChargeAllOrderFragment;
import com.alvevex.tmap.view.fragment.charge.ChargeDaiPayOrderFragment;
import com.alvevex.tmap.view.fragment.charge.ChargeStopOrderFragment;
import com.alvevex.tmap.view.fragment.charge.ChargeYiPayOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class ChargeMyOrderActivity extends BaseActivity implements View.OnClickListener {
    /***
     * fragments fragment 列表
     * titles 标题数组
     */

    ImageView back;
    EnhanceTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * titles and fragments are index-aligned, so title i names fragment i and both must change
     * together.
     */
    private String[] titles = new String[4];
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_charge_my_order);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        /************Tablayout*/
        tabLayout = (EnhanceTabLayout) findViewById(R.id.tablayout_order);
        viewPager = (ViewPager) findViewById(R.id.tab_viewpager_order);
        titles[0] = "全部";
        titles[1] = "待支付";
        titles[2] = "已支付";
        titles[3] = "停止充电";

        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(titles[i]);
        }

        fragments.add(new ChargeAllOrderFragment());
        fragments.add(new ChargeDaiPayOrderFragment());
        fragments.add(new ChargeYiPayOrderFragment());
        fragments.add(new ChargeStopOrderFragment());

        // The adapter keeps references to this activity's list and array, so it serves the same
        // fragment instances and titles.
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);
        /**************Tablayout*/



    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_back){
            finish();
        }
    }

    @Override
    public void recordingContent(String recordingContent) {

    }

    /**
     * Serves fragments and titles by position. getCount comes from the fragment list, so titles
     * needs at least as many entries as there are fragments for getPageTitle to stay in range.
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles = new String[4];

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet, and the same list instance is returned each time.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

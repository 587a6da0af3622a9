/*
 * Shows the user's orders as four swipeable fragment pages with a tab strip kept in step with the
 * pager. initViews fills the tab titles and the fragment list in the same order and hands both to
 * OrderPagerAdapter, so page i shows fragment i under title i. An optional "type" extra picks the
 * page that opens first. toPay opens a given URL in WebActivity.
 */
package com.alvevex.tmap.view.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.view.activity.setting.WebActivity;
import com.alvevex.tmap.view.custom.EnhanceTabLayout;
import com.alvevex.tmap.view.fragment.shop.ShopAllFragment;
import com.alvevex.tmap.view.fragment.shop.ShopFinishedFragment;
import com.alvevex.tmap.view.fragment.shop.ShopWaitPostFragment;
import com.alvevex.tmap.view.fragment.shop.ShopWaitReceiveFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitle;
    private EnhanceTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Fixed at four entries, one per fragment added in initViews; the adapter indexes this array
     * with the same positions it uses for the fragment list.
     */
    private String[] titles = new String[4];
    private List<Fragment> fragments = new ArrayList<>();

    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayout(R.layout.activity_my_order);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void recordingContent(String content) {

    }

    private void initViews() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, which keeps the first page; for example, type 2
        // opens the third page.
        type = intent.getIntExtra("type", 0);

        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的订单");

        tabLayout = findViewById(R.id.tablayout_order);
        viewPager = findViewById(R.id.tab_viewpager_order);

        // The order here must match the order of the fragments added below, because getPageTitle
        // and getItem use the same index.
        titles[0] = "全部";
        titles[1] = "待发货";
        titles[2] = "待收货";
        titles[3] = "已完成";
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("log", "onTabSelected");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(titles[i]);
        }

        fragments.add(new ShopAllFragment());
        fragments.add(new ShopWaitPostFragment());
        fragments.add(new ShopWaitReceiveFragment());
        fragments.add(new ShopFinishedFragment());
        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), fragments, titles);

        viewPager.setAdapter(adapter);
        // Page swipes push the selected position into the wrapped TabLayout, so the highlighted
        // tab follows the visible page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.setupWithViewPager(viewPager);

        ivBack.setOnClickListener(this);

        // Only positive values move the pager, so 0 and negative values stay on the first page.
        // This runs after setAdapter because the pager needs its adapter before it can jump to a
        // page.
        if (type > 0) {
            viewPager.setCurrentItem(type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps references to the activity's fragment list and title array rather than copies, so both
     * must stay the same length (four).
     */
    class OrderPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private String[] titles = new String[4];

        public OrderPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] titleList) {
            super(fm);
            fragments = fragmentList;
            titles = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Uses the same position as getItem, so position 1 gives the second title and the
            // second fragment.
            return titles[position]; // 顶部的标题
        }

    }

    public void toPay(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        // from is set to 28 and the target page is passed as linkUrl.
        intent.putExtra("from", 28);
        intent.putExtra("linkUrl", url);
        startActivity(intent);
    }
}

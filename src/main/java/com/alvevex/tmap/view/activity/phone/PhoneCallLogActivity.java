/*
 * Two-tab screen over a ViewPager, with recent calls at page 0 and the contact list at page 1.
 * Tapping a tab header and swiping both end in showTab, which shows the underline of the chosen
 * tab, hides the other one and sets the pager page. This keeps the headers and the pager in step.
 * The back button closes the activity.
 */
package com.alvevex.tmap.view.activity.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;
import com.alvevex.tmap.base.BaseActivity;
import com.alvevex.tmap.view.adapter.PhoneFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallLogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private RelativeLayout recentCallsLayout;
    private TextView recentCallsText;
    private View recentCallsLine;
    private RelativeLayout mailListLayout;
    private TextView mailListText;
    private View mailListLine;
    private ViewPager pager;
    private List<Fragment> fragments;
    private PhoneFragmentPagerAdapter pagerAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept in this order: setLayout, then super.onCreate, then initViews, which looks up views
        // by id.
        setLayout(R.layout.activity_phone_call_logs);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews(){
        backButton = (ImageView) findViewById(R.id.iv_back);
        recentCallsLayout = (RelativeLayout) findViewById(R.id.rl_recent_calls);
        recentCallsText = (TextView) findViewById(R.id.tv_recent_calls);
        recentCallsLine = findViewById(R.id.v_recent_calls);
        mailListLayout = (RelativeLayout) findViewById(R.id.rl_mail_list);
        mailListText = (TextView) findViewById(R.id.tv_mail_list);
        mailListLine = findViewById(R.id.v_mail_list);
        pager = (ViewPager) findViewById(R.id.vPager);

        backButton.setOnClickListener(this);
        mailListLayout.setOnClickListener(this);
        recentCallsLayout.setOnClickListener(this);
        // Swipes reach showTab through this listener, so the underline follows the page as well as
        // taps.
        pager.setOnPageChangeListener(new MyPagerChangeListener());

        // List order fixes the page indices that showTab's cases use: 0 is recent calls, 1 is the
        // contact list. The recent-calls fragment is on the first page, so its permission request
        // comes first.
        fragments = new ArrayList<Fragment>();
        fragments.add(new RecentCallsFragment());
        fragments.add(new MailListFragment());

        pagerAdapter = new PhoneFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }


    @Override
    public void onClick(View view) {
        // Clicks from views with other ids fall through and do nothing.
        switch (view.getId()){
            case R.id.rl_recent_calls:
                showTab(0);
                break;

            case R.id.rl_mail_list:
                showTab(1);
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }


    public class MyPagerChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // showTab then sets the current item to the page the pager has just selected.
            showTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Any index other than 0 or 1 leaves both underlines and the page unchanged.
     */
    private void showTab(int index){
        switch (index){
            case 0:
                recentCallsLine.setVisibility(View.VISIBLE);
                mailListLine.setVisibility(View.GONE);
                pager.setCurrentItem(0);
                break;

            case 1:
                recentCallsLine.setVisibility(View.GONE);
                mailListLine.setVisibility(View.VISIBLE);
                pager.setCurrentItem(1);
                break;
        }

    }


    /**
     * Override of a BaseActivity method; this screen does nothing with the contents.
     */
    @Override
    public void recordingContent(String contents) {

    }
}

package com.alvevex.tmap;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.tmap.state.GlobalState;
import com.alvevex.tmap.view.fragment.music.TabFragmentBroadcast;
import com.alvevex.tmap.view.fragment.music.TabFragmentComic;
import com.alvevex.tmap.view.fragment.music.TabFragmentListenBook;
import com.alvevex.tmap.view.fragment.music.TabFragmentListenHis;
import com.alvevex.tmap.view.fragment.music.TabFragmentMusic;

/**
 * 发现音乐：历史、相声评书、有声书、广播、音乐五个标签页。当前标签号放在 GlobalState.musicPage，
 * 各标签页只响应自己那一号的方控按键。
 */
public class MainActivityNew extends AppCompatActivity {

    private final String[] tabTitles = {"历史", "相声评书", "有声书", "广播", "音乐"};
    private final Fragment[] fragments = {new TabFragmentListenHis(), new TabFragmentComic(),
            new TabFragmentListenBook(), new TabFragmentBroadcast(), new TabFragmentMusic()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        findViewById(R.id.main_new_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = findViewById(R.id.main_new_viewpager);
        TabLayout tabLayout = findViewById(R.id.main_new_tab_layout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                GlobalState.musicPage = position;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        GlobalState.musicPage = 0;
    }
}

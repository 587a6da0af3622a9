package com.alvevex.tmap.view.activity.community.indicator;

import com.google.android.material.tabs.TabLayout;

/**
 * Base for a TabLayout indicator set-up made by TabLayout.createIndicator(): the new instance is
 * bound to the TabLayout it will configure.
 */
public abstract class IndicatorBuilder {
    protected TabLayout tabLayout;

    public void bind(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }
}

/*
 * Wraps a Material TabLayout so each tab shows an inflated custom view with a text label and an
 * indicator bar, styled from XML attributes read once at construction. addTab appends tabs to
 * mCustomViewList in the same order as the TabLayout's tabs. On every selection, both the internal
 * listener and ViewPagerTabSelectedListener walk the tabs by index, giving the selected one the
 * selected text and indicator colours and hiding the other indicators. setupWithViewPager makes
 * tab selection drive a ViewPager.
 */
package com.alvevex.tmap.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvevex.tmap.R;
import com.alvevex.tmap.utils.LogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EnhanceTabLayout extends FrameLayout {
    private List<String> mTabList;
    /**
     * Custom tab views in tab order; index i belongs to tab i, which the selection listeners rely
     * on.
     */
    private List<View> mCustomViewList;
    private TabLayout mTabLayout;

    private int mSelectIndicatorColor;
    private int mUnSelectTextColor;
    private int mSelectTextColor;
    private int mIndicatorHeight;
    private int mIndicatorWidth;
    private int mTabTextSize;
    private int mTabMode;

    public EnhanceTabLayout(@NonNull Context context) {
        super(context);
        init(context,null);
    }

    public EnhanceTabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public EnhanceTabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void readAttr(Context context, AttributeSet attrs){
        // Attributes are read by position, so indices 0 to 6 must follow the declaration order of
        // the EnhanceTabLayout styleable.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);

        mSelectIndicatorColor = ta.getColor(0, context.getResources().getColor(R.color.colorAccent));
        mUnSelectTextColor = ta.getColor(4, Color.parseColor("#ffffff"));
        mSelectTextColor = ta.getColor(3, context.getResources().getColor(R.color.colorAccent));
        // Indicator height defaults to 1 px and width to 0, which leaves the indicator at its
        // layout size; text size defaults to 13.
        mIndicatorHeight = ta.getDimensionPixelSize(1,1);
        mIndicatorWidth = ta.getDimensionPixelSize(2,0);
        mTabTextSize = ta.getDimensionPixelSize(5,13);
        mTabMode = ta.getInt(6,1);

        ta.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        readAttr(context, attrs);

        mTabList = new ArrayList<>();
        mCustomViewList = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the returned view is this layout itself, so findViewById
        // searches the freshly inflated content.
        View root = inflater.inflate(R.layout.enhance_tab_layout, this, true);

        mTabLayout = root.findViewById(R.id.enhance_tab_view);


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    View customView = mTabLayout.getTabAt(i).getCustomView();

                    // A tab without a custom view ends the whole pass, so later tabs keep their
                    // old styling.
                    if (customView == null) return;

                    TextView text = customView.findViewById(R.id.tab_item_text);
                    View indicator = customView.findViewById(R.id.tab_item_indicator);
                    // Unselected tabs use INVISIBLE, so their indicators keep their space and tab
                    // heights do not change; their indicator colour is left as it was.
                    if (i == tab.getPosition()) {
                        text.setTextColor(mSelectTextColor);
                        indicator.setBackgroundColor(mSelectIndicatorColor);
                        indicator.setVisibility(VISIBLE);
                    } else {
                        LogManager.error("是否是选中状态");
                        text.setTextColor(mUnSelectTextColor);
                        indicator.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    public List<View> getCustomViewList(){
        return  mCustomViewList;
    }


    /**
     * Listeners added here run alongside the restyling listener registered in init.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }


    /**
     * Only tab selection drives the pager; no page change listener is registered, so swiping pages
     * does not move the tab selection.
     */
    public void setupWithViewPager(ViewPager viewPager) {

        mTabLayout.addOnTabSelectedListener(new ViewPagerTabSelectedListener(viewPager, this));
    }



    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Tabs must be added here to get a custom view; the title, the view and the tab are appended
     * together so their indices stay aligned.
     */
    public void addTab(String tabTitle) {
        mTabList.add(tabTitle);

        View customIcon = getTabView(getContext(), tabTitle, mIndicatorWidth, mIndicatorHeight, mTabTextSize);
        mCustomViewList.add(customIcon);
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(customIcon));
    }

    public static View getTabView(Context context, String tabTitle, int indicatorWidth, int indicatorHeight, int tabTextSize) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View customIcon = inflater.inflate(R.layout.tab_item_layout, null);

        TextView text = customIcon.findViewById(R.id.tab_item_text);
        // A width of 0 or less skips resizing, and then indicatorHeight is ignored too.
        if (indicatorWidth > 0) {
            View indicator = customIcon.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams params = indicator.getLayoutParams();

            params.width = indicatorWidth;
            params.height = indicatorHeight;

            indicator.setLayoutParams(params);
        }

        text.setTextSize(tabTextSize);
        text.setText(tabTitle);

        return customIcon;
    }

    /**
     * Sets the current item of the supplied View pager from the selected tab and updates the tab views.
     */
    public static class ViewPagerTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager viewPager;
        /**
         * Held weakly so this listener, registered on the inner TabLayout, does not by itself keep
         * the EnhanceTabLayout reachable.
         */
        private final WeakReference<EnhanceTabLayout> layoutRef;

        /**
         * @param viewPager supply the view pager.
         * @param layout supply the layout.
         */
        public ViewPagerTabSelectedListener(ViewPager viewPager, EnhanceTabLayout layout) {
            this.viewPager = viewPager;
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());

            EnhanceTabLayout layout = layoutRef.get();
            if (layoutRef != null) {
                List<View> customViewList = layout.getCustomViewList();

                if (customViewList == null || customViewList.size() == 0) return;
                // List index and tab position match because addTab appends each view as it adds
                // its tab; a null entry stops the pass.
                for (int i = 0; i < customViewList.size(); i++) {
                    View view = customViewList.get(i);

                    if (view == null) return;

                    TextView text = view.findViewById(R.id.tab_item_text);
                    View indicator = view.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        text.setTextColor(layout.mSelectTextColor);
                        indicator.setBackgroundColor(layout.mSelectIndicatorColor);
                        indicator.setVisibility(VISIBLE);
                    } else {
                        text.setTextColor(layout.mUnSelectTextColor);
                        indicator.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // No-op
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // No-op
        }
    }
}

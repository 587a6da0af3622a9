/*
 * Extends ViewPager so that several pagers can be linked and move together. Touch, intercept and
 * key events, current-item changes and the scrollable flag go to every pager in the linked list
 * before this pager handles them itself. Linking is one-way: an added pager does not learn about
 * this one, and each linked pager passes calls on to its own list. Touch handling declines events
 * when scrolling is off or when the pager is still empty at item 0.
 */
package com.pridelix.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.pridelix.banner.util.Logger2;

import java.util.ArrayList;

public class BannerViewPager extends ViewPager {

    /**
     * When false, both touch methods return false, so the pager neither intercepts nor consumes
     * drags; it is changed through setScrollable.
     */
    private boolean scrollable = true;
    // Linked pagers that mirror this pager's touch, key and position changes
    private final ArrayList<BannerViewPager> pagers = new ArrayList<>();

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPager(BannerViewPager pager) {
        pagers.add(pager);
    }

    public void removePager(BannerViewPager pager) {
        pagers.remove(pager);
    }

    public void clearPagers() {
        pagers.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Linked pagers see the event first, and their return values are ignored, so only this
        // pager's result decides whether the event is consumed.
        for (BannerViewPager pager : pagers) {
            pager.onTouchEvent(ev);
        }
        if (scrollable) {
            // An empty pager at item 0 has nothing to swipe, so the event is declined instead of
            // being passed to ViewPager.
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                Logger2.d("viewPager=onTouchEvent", "false");
                return false;
            } else {
                Logger2.d("viewPager=onTouchEvent", "super");
                return super.onTouchEvent(ev);
            }
        } else {
            Logger2.d("viewPager=onTouchEvent", "false2");
            return false;
        }

    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        for (BannerViewPager pager : pagers) pager.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        for (BannerViewPager pager : pagers) pager.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        for (BannerViewPager pager : pagers) pager.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        for (BannerViewPager pager : pagers) pager.onInterceptTouchEvent(ev);
        if (scrollable) {
            if (getCurrentItem() == 0 && getChildCount() == 0) {
                Logger2.d("viewPager=onInterceptTouchEvent", "false");
                return false;
            } else {
                Logger2.d("viewPager=onInterceptTouchEvent", "super");
                return super.onInterceptTouchEvent(ev);
            }
        } else {
            Logger2.d("viewPager=onInterceptTouchEvent", "false2");
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        // Only the fields of the direct linked pagers are set; the change does not reach those
        // pagers' own linked lists.
        for (BannerViewPager pager : pagers) {
            pager.scrollable = scrollable;
        }
        this.scrollable = scrollable;
    }
}

package com.alvevex.tmap.view.activity.community.indicator;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * Replaces a TabLayout's selected-tab indicator with a picture of a fixed size, centred under the
 * selected tab and lifted by an offset from the bottom. Configure it after bind, then call build.
 */
public class DrawableTabIndicator {
    private TabLayout tabLayout;
    private Drawable drawable;
    private int width;
    private int height;
    private int offset;

    public void bind(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public DrawableTabIndicator setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public DrawableTabIndicator withDrawable(Drawable drawable) {
        return setDrawable(drawable);
    }

    public DrawableTabIndicator setWidth(int width) {
        this.width = width;
        return this;
    }

    public DrawableTabIndicator withWidth(int width) {
        return setWidth(width);
    }

    public DrawableTabIndicator setHeight(int height) {
        this.height = height;
        return this;
    }

    public DrawableTabIndicator withHeight(int height) {
        return setHeight(height);
    }

    public DrawableTabIndicator setMargin(int offset) {
        this.offset = offset;
        return this;
    }

    public DrawableTabIndicator withOffset(int offset) {
        return setMargin(offset);
    }

    public void build() {
        if (tabLayout == null || drawable == null) {
            return;
        }
        tabLayout.setSelectedTabIndicator(new CenteredDrawable(drawable, width, height));
        tabLayout.setSelectedTabIndicatorHeight(height + offset);
    }

    /**
     * Draws the picture at its fixed size in the top part of the bounds TabLayout gives the
     * indicator, centred horizontally.
     */
    private static class CenteredDrawable extends Drawable {
        private final Drawable inner;
        private final int width;
        private final int height;

        CenteredDrawable(Drawable inner, int width, int height) {
            this.inner = inner;
            this.width = width;
            this.height = height;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            int w = width > 0 ? width : getBounds().width();
            int left = getBounds().centerX() - w / 2;
            inner.setBounds(left, getBounds().top, left + w, getBounds().top + height);
            inner.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

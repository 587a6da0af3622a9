/*
 * Shows a help dialog whose body is a ViewPager over a fixed list of pre-inflated pages, here the
 * single view_ble_forth page. initViews builds the page list, wires that page's img_ble_help_know
 * image to dismiss the dialog, and hands the list to VPAdapter. The dialog also registers itself
 * as the page-change listener. VPAdapter attaches and detaches those same View objects rather than
 * creating new ones, so each page keeps its click listeners across paging.
 */
package com.alvevex.tmap.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvevex.tmap.R;

import java.util.ArrayList;

public class BleDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private ImageView knowImage;

    public BleDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BleDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_help_dialog);
        initViews();
    }


    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_ble_help);

        ArrayList<View> pics = new ArrayList<>();
        // Inflated with no parent so that VPAdapter.instantiateItem can attach it to the pager.
        // The know image is looked up on this page, not on the dialog.
        View page = getLayoutInflater().inflate(R.layout.view_ble_forth, null);
        pics.add(page);
        knowImage = (ImageView) page.findViewById(R.id.img_ble_help_know);
        knowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        viewPager.setAdapter(new VPAdapter(pics, context));
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Pager adapter over views the caller has already inflated; each page's key object is the View
     * itself.
     */
    public class VPAdapter extends PagerAdapter {

        private ArrayList<View> views;
        private Context context;

        public VPAdapter(ArrayList<View> views, Context context) {
            this.views = views;
            this.context = context;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // An identity check is enough because instantiateItem returns the page view as its
            // key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view must have no parent when this runs. destroyItem removes it again, so it can
            // be re-added when the page comes back.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }
    }

}

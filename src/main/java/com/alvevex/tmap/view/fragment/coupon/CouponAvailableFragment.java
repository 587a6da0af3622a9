/*
 * Inflates fragment_coupon_available without attaching it to the container and keeps the view in
 * rootView; no data is loaded or bound, and onViewCreated adds nothing beyond the superclass.
 */
package com.alvevex.tmap.view.fragment.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alvevex.tmap.R;

public class CouponAvailableFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_coupon_available, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

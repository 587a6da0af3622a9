package com.alvevex.tmap.view.fragment.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.ui.EaseBaseFragment;
import com.alvevex.tmap.R;

/**
 * 社区车品
 */

public class CarProductsFragment extends EaseBaseFragment {

    /**
     * The view handed back is inflated from R.layout.frag_commond, and both setup hooks below
     * are empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_commond, container, false);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setUpView() {

    }

}
